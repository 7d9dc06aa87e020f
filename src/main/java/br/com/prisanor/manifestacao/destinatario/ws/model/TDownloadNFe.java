/*
 * JAXB binding for the downloadNFe request: tpAmb, xServ and CNPJ are set directly, one or more
 * keys go into the list that getChNFe returns, and versao is an attribute.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TDownloadNFe", propOrder = {
    "tpAmb",
    "xServ",
    "cnpj",
    "chNFe"
})
public class TDownloadNFe {

    @XmlElement(required = true)
    protected String tpAmb;
    @XmlElement(required = true)
    protected String xServ;
    @XmlElement(name = "CNPJ", required = true)
    protected String cnpj;
    // Each string in the list becomes its own chNFe element, in list order; a list never created
    // produces none.
    @XmlElement(required = true)
    protected List<String> chNFe;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public void setTpAmb(String value) {
        this.tpAmb = value;
    }

    public void setXServ(String value) {
        this.xServ = value;
    }

    public void setCNPJ(String value) {
        this.cnpj = value;
    }

    // Creates the list on first use and returns the live list, so callers add keys to it instead
    // of calling a setter.
    public List<String> getChNFe() {
        if (chNFe == null) {
            chNFe = new ArrayList<>();
        }
        return this.chNFe;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

}
