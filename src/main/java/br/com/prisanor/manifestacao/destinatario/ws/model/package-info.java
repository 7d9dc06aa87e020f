/**
 * Places every type in this package in one XML namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://www.portalfiscal.inf.br/nfe", elementFormDefault = XmlNsForm.QUALIFIED)
package br.com.prisanor.manifestacao.destinatario.ws.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
