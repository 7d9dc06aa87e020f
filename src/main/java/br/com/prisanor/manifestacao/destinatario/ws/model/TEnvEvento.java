/*
 * JAXB binding for the envEvento batch: an idLote, a list of TEvento written as repeated evento
 * elements in list order, and the versao attribute.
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
@XmlType(name = "TEnvEvento", propOrder = {
    "idLote",
    "evento"
})
public class TEnvEvento {

    @XmlElement(required = true)
    protected String idLote;
    @XmlElement(required = true)
    protected List<TEvento> evento;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public void setIdLote(String value) {
        this.idLote = value;
    }

    // Never returns null; the list is created on first call and callers add events to it directly,
    // as no setter exists.
    public List<TEvento> getEvento() {
        if (evento == null) {
            evento = new ArrayList<>();
        }
        return this.evento;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

}
