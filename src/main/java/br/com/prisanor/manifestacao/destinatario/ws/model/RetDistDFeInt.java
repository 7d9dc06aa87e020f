/*
 * JAXB binding for the retDistDFeInt reply, read through getters only. It holds the root status
 * fields, an optional loteDistDFeInt and its docZip entries, each with an NSU, a schema name and
 * base64 content.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Fields are bound directly. Reply elements that have no field, such as tpAmb, are skipped when
 * unmarshalling, as JAXBContextUtilTest shows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cStat",
    "xMotivo",
    "ultNSU",
    "maxNSU",
    "loteDistDFeInt"
})
public class RetDistDFeInt {

    @XmlElement(required = true)
    protected String cStat;
    @XmlElement(required = true)
    protected String xMotivo;
    @XmlElement(required = true)
    protected String ultNSU;
    @XmlElement(required = true)
    protected String maxNSU;
    // Not required, and null when the reply carries no lote, so callers check it before reading
    // docZip.
    protected RetDistDFeInt.LoteDistDFeInt loteDistDFeInt;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public String getCStat() {
        return cStat;
    }

    public String getXMotivo() {
        return xMotivo;
    }

    public String getUltNSU() {
        return ultNSU;
    }

    public String getMaxNSU() {
        return maxNSU;
    }

    public RetDistDFeInt.LoteDistDFeInt getLoteDistDFeInt() {
        return loteDistDFeInt;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "docZip"
    })
    public static class LoteDistDFeInt {

        @XmlElement(required = true)
        protected List<RetDistDFeInt.LoteDistDFeInt.DocZip> docZip;

        // Creates the list on the first call, so it never returns null, even for an empty lote.
        public List<RetDistDFeInt.LoteDistDFeInt.DocZip> getDocZip() {
            if (docZip == null) {
                docZip = new ArrayList<>();
            }
            return this.docZip;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class DocZip {

            // With @XmlValue on byte[], the element text is read as base64 and this field holds
            // the decoded bytes; JAXBContextUtilTest checks that mapping.
            @XmlValue
            protected byte[] value;
            @XmlAttribute(name = "NSU", required = true)
            protected String nsu;
            @XmlAttribute(name = "schema", required = true)
            protected String schema;

            public byte[] getValue() {
                return value;
            }

            public String getNSU() {
                return nsu;
            }

            public String getSchema() {
                return schema;
            }

        }

    }

}
