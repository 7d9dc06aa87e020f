/*
 * JAXB binding for the retDownloadNFe reply, read through getters only. The top-level cStat and
 * xMotivo report the whole request, while each RetNFe in getRetNFe reports one key with its own
 * cStat and xMotivo and, when present, the document inside ProcNFe as a DOM element.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRetDownloadNFe", propOrder = {
    "cStat",
    "xMotivo",
    "retNFe"
})
public class TRetDownloadNFe {

    @XmlElement(required = true)
    protected String cStat;
    @XmlElement(required = true)
    protected String xMotivo;
    // One entry per repeated retNFe element; getRetNFe returns an empty list instead of null when
    // none came.
    protected List<TRetDownloadNFe.RetNFe> retNFe;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public String getCStat() {
        return cStat;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public List<TRetDownloadNFe.RetNFe> getRetNFe() {
        if (retNFe == null) {
            retNFe = new ArrayList<>();
        }
        return this.retNFe;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "chNFe",
        "cStat",
        "xMotivo",
        "procNFe"
    })
    public static class RetNFe {

        @XmlElement(required = true)
        protected String chNFe;
        @XmlElement(required = true)
        protected String cStat;
        @XmlElement(required = true)
        protected String xMotivo;
        // Optional: null when the entry has no procNFe child, so check it before calling getAny.
        protected TRetDownloadNFe.RetNFe.ProcNFe procNFe;

        public String getChNFe() {
            return chNFe;
        }

        public String getCStat() {
            return cStat;
        }

        public String getXMotivo() {
            return xMotivo;
        }

        public TRetDownloadNFe.RetNFe.ProcNFe getProcNFe() {
            return procNFe;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "any"
        })
        public static class ProcNFe {

            // Whatever element sits inside procNFe is kept unbound as a DOM tree, so its content
            // is read with DOM calls.
            @XmlAnyElement
            protected Element any;

            public Element getAny() {
                return any;
            }

        }

    }

}
