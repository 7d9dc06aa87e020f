/*
 * JAXB binding for one retEvento: its InfEvento child carries the status cStat, the text xMotivo
 * and an optional nProt, all read through getters.
 */
package br.com.prisanor.manifestacao.destinatario.ws.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TRetEvento", propOrder = {
    "infEvento"
})
public class TRetEvento {

    @XmlElement(required = true)
    protected TRetEvento.InfEvento infEvento;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    // May be null when the reply has no infEvento child despite the required flag, since JAXB does
    // not check it on unmarshal.
    public TRetEvento.InfEvento getInfEvento() {
        return infEvento;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "cStat",
        "xMotivo",
        "nProt"
    })
    public static class InfEvento {

        @XmlElement(required = true)
        protected String cStat;
        @XmlElement(required = true)
        protected String xMotivo;
        // Not marked required, so callers should expect null when the reply omits it.
        protected String nProt;

        public String getCStat() {
            return cStat;
        }

        public String getXMotivo() {
            return xMotivo;
        }

        public String getNProt() {
            return nProt;
        }

    }

}
