/*
 * JAXB binding for the retConsNFeDest reply, read through getters only. cStat and xMotivo give the
 * outcome, indCont and ultNSU may be absent, and getRet lists one Ret per returned entry, each
 * holding a ResNFe summary with its NSU attribute.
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
@XmlType(name = "TRetConsNFeDest", propOrder = {
    "cStat",
    "xMotivo",
    "indCont",
    "ultNSU",
    "ret"
})
public class TRetConsNFeDest {

    @XmlElement(required = true)
    protected String cStat;
    @XmlElement(required = true)
    protected String xMotivo;
    // Not marked required, so both may be null when the reply leaves them out.
    protected String indCont;
    protected String ultNSU;
    // Each entry is read from a repeated ret element; getRet creates an empty list when none came,
    // so callers can loop without a null check.
    protected List<TRetConsNFeDest.Ret> ret;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public String getCStat() {
        return cStat;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public String getIndCont() {
        return indCont;
    }

    public String getUltNSU() {
        return ultNSU;
    }

    public List<TRetConsNFeDest.Ret> getRet() {
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return this.ret;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "resNFe"
    })
    public static class Ret {

        // May be null if a ret element carries no resNFe child.
        protected TRetConsNFeDest.Ret.ResNFe resNFe;

        public TRetConsNFeDest.Ret.ResNFe getResNFe() {
            return resNFe;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "chNFe",
            "cnpj",
            "xNome",
            "vNF",
            "cSitConf"
        })
        public static class ResNFe {

            @XmlElement(required = true)
            protected String chNFe;
            // Optional and read from the upper-case CNPJ element.
            @XmlElement(name = "CNPJ")
            protected String cnpj;
            @XmlElement(required = true)
            protected String xNome;
            // Kept as text like every field here; no number is parsed, so callers convert it
            // themselves.
            @XmlElement(required = true)
            protected String vNF;
            @XmlElement(required = true)
            protected String cSitConf;
            // NSU comes from an attribute on the resNFe element, not from a child element.
            @XmlAttribute(name = "NSU")
            protected String nsu;

            public String getChNFe() {
                return chNFe;
            }

            public String getCNPJ() {
                return cnpj;
            }

            public String getXNome() {
                return xNome;
            }

            public String getVNF() {
                return vNF;
            }

            public String getCSitConf() {
                return cSitConf;
            }

            public String getNSU() {
                return nsu;
            }

        }

    }

}
