/*
 * JAXB registry for the NF-e message types. The no-argument create methods give new instances of
 * the bound classes, including the nested DistDFeInt and TEvento types, and each @XmlElementDecl
 * method pairs a global element name in the NFE namespace with its type, so a value can be
 * marshalled as that root element or unmarshalled from it.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Namespace shared by every element declaration below; request and response root names must
     * match it exactly for unmarshalling to pick the right type.
     */
    private static final String NFE = "http://www.portalfiscal.inf.br/nfe";

    public TConsNFeDest createTConsNFeDest() {
        return new TConsNFeDest();
    }

    public TDownloadNFe createTDownloadNFe() {
        return new TDownloadNFe();
    }

    public DistDFeInt createDistDFeInt() {
        return new DistDFeInt();
    }

    public DistDFeInt.DistNSU createDistDFeIntDistNSU() {
        return new DistDFeInt.DistNSU();
    }

    public DistDFeInt.ConsChNFe createDistDFeIntConsChNFe() {
        return new DistDFeInt.ConsChNFe();
    }

    public TEnvEvento createTEnvEvento() {
        return new TEnvEvento();
    }

    public TEvento createTEvento() {
        return new TEvento();
    }

    public TEvento.InfEvento createTEventoInfEvento() {
        return new TEvento.InfEvento();
    }

    public TEvento.InfEvento.DetEvento createTEventoInfEventoDetEvento() {
        return new TEvento.InfEvento.DetEvento();
    }

    @XmlElementDecl(namespace = NFE, name = "envEvento")
    public JAXBElement<TEnvEvento> createEnvEvento(TEnvEvento value) {
        // A null scope makes the declaration global, so the element is recognised as a document
        // root rather than only inside some other type.
        return new JAXBElement<>(new QName(NFE, "envEvento"), TEnvEvento.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "retEnvEvento")
    public JAXBElement<TRetEnvEvento> createRetEnvEvento(TRetEnvEvento value) {
        return new JAXBElement<>(new QName(NFE, "retEnvEvento"), TRetEnvEvento.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "consNFeDest")
    public JAXBElement<TConsNFeDest> createConsNFeDest(TConsNFeDest value) {
        return new JAXBElement<>(new QName(NFE, "consNFeDest"), TConsNFeDest.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "retConsNFeDest")
    public JAXBElement<TRetConsNFeDest> createRetConsNFeDest(TRetConsNFeDest value) {
        return new JAXBElement<>(new QName(NFE, "retConsNFeDest"), TRetConsNFeDest.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "downloadNFe")
    public JAXBElement<TDownloadNFe> createDownloadNFe(TDownloadNFe value) {
        return new JAXBElement<>(new QName(NFE, "downloadNFe"), TDownloadNFe.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "retDownloadNFe")
    public JAXBElement<TRetDownloadNFe> createRetDownloadNFe(TRetDownloadNFe value) {
        return new JAXBElement<>(new QName(NFE, "retDownloadNFe"), TRetDownloadNFe.class, null, value);
    }

    /**
     * nfeProc is declared at root like the messages, so a nfeProc document can be unmarshalled
     * into TNfeProc directly.
     */
    @XmlElementDecl(namespace = NFE, name = "nfeProc")
    public JAXBElement<TNfeProc> createNfeProc(TNfeProc value) {
        return new JAXBElement<>(new QName(NFE, "nfeProc"), TNfeProc.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "distDFeInt")
    public JAXBElement<DistDFeInt> createDistDFeInt(DistDFeInt value) {
        return new JAXBElement<>(new QName(NFE, "distDFeInt"), DistDFeInt.class, null, value);
    }

    @XmlElementDecl(namespace = NFE, name = "retDistDFeInt")
    public JAXBElement<RetDistDFeInt> createRetDistDFeInt(RetDistDFeInt value) {
        return new JAXBElement<>(new QName(NFE, "retDistDFeInt"), RetDistDFeInt.class, null, value);
    }

}
