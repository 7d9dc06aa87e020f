/*
 * Read-side JAXB binding for nfeProc: the nFe content is kept as a raw DOM element while the
 * protocol part is bound down to InfProt, whose chNFe, nProt and cStat are exposed through getters
 * only.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNfeProc", propOrder = {
    "nFe",
    "protNFe"
})
public class TNfeProc {

    // @XmlAnyElement takes the element as a DOM tree instead of mapping its children to fields, so
    // the caller reads it with DOM calls; it is null if no such element came in.
    @XmlAnyElement
    protected Element nFe;
    @XmlElement(required = true)
    protected TNfeProc.ProtNFe protNFe;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public Element getNFe() {
        return nFe;
    }

    public TNfeProc.ProtNFe getProtNFe() {
        return protNFe;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "infProt"
    })
    public static class ProtNFe {

        @XmlElement(required = true)
        protected TNfeProc.ProtNFe.InfProt infProt;
        // The protocol block carries its own versao attribute, separate from the one on nfeProc.
        @XmlAttribute(name = "versao", required = true)
        protected String versao;

        public TNfeProc.ProtNFe.InfProt getInfProt() {
            return infProt;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "chNFe",
            "nProt",
            "cStat"
        })
        public static class InfProt {

            @XmlElement(required = true)
            protected String chNFe;
            // Optional in the binding, so callers should expect null here.
            protected String nProt;
            @XmlElement(required = true)
            protected String cStat;

            public String getChNFe() {
                return chNFe;
            }

            public String getNProt() {
                return nProt;
            }

            public String getCStat() {
                return cStat;
            }

        }

    }

}
