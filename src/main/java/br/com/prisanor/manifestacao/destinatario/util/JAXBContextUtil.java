/*
 * Converts web-service model objects to and from XML strings with JAXB, building a new context
 * from the model package on each call. toXML wraps the object in its root JAXBElement through
 * createFromObject and marshals it as an unformatted fragment, optionally stripping one xmldsig
 * namespace declaration. parseResultToObj reads a string through a StAX reader and returns the
 * unwrapped value.
 */
package br.com.prisanor.manifestacao.destinatario.util;

import br.com.prisanor.manifestacao.destinatario.ws.model.DistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.RetDistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.TConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TEnvEvento;
import br.com.prisanor.manifestacao.destinatario.ws.model.TNfeProc;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetEnvEvento;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class JAXBContextUtil {
	
	/**
	 * Context path given to JAXBContext.newInstance; it must name the package that holds the model
	 * ObjectFactory.
	 */
	public static final String BR_COM_PRISANOR_MANIFESTACAO_DESTINATARIO_WS_MODEL = "br.com.prisanor.manifestacao.destinatario.ws.model";
	

	/**
	 * Strips the xmldsig namespace declaration by default.
	 */
	public static <T> String toXML(T obj) throws JAXBException {
		return toXML(obj, true);
	}
	
	public static <T> String toXML(T obj, boolean removerXmldsig) throws JAXBException {
		String aux = null;
		
		JAXBContext jaxbContext = JAXBContext.newInstance(BR_COM_PRISANOR_MANIFESTACAO_DESTINATARIO_WS_MODEL);
		Marshaller marshaller = jaxbContext.createMarshaller();
		JAXBElement<T> jaxbElement = createFromObject(obj);
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.FALSE);
		// As a fragment, the output carries no XML declaration.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		StringWriter sw = new StringWriter();		
		marshaller.marshal(jaxbElement, sw);
		aux = sw.toString();
		
		if(removerXmldsig) {
			// Matches only this exact text with the ns2 prefix and double quotes; a declaration
			// written another way is left in place.
			aux = aux.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
		}
		
		return aux;
		
	}
	
	/**
	 * The caller's T is an unchecked cast, so a mismatch between T and the root element's type
	 * surfaces as a ClassCastException where the result is used.
	 */
	public static <T> T parseResultToObj(String result) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(BR_COM_PRISANOR_MANIFESTACAO_DESTINATARIO_WS_MODEL);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// DTDs and external entities are disabled before the XML reaches JAXB
		XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		JAXBElement<T> jaxbElement;
		try {
			jaxbElement = (JAXBElement<T>)unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(new StringReader(result)));
		} catch (XMLStreamException e) {
			// Stream setup errors are rethrown as JAXBException, so callers handle a single
			// exception type.
			throw new JAXBException(e);
		}
    	return jaxbElement.getValue();
	}
	
	
	/**
	 * Picks the ObjectFactory method for the object's type, with the first matching instanceof
	 * check winning; any other type, or null, gives null, which marshal then rejects.
	 */
	private static <T> JAXBElement<T> createFromObject(T obj){
		if (obj instanceof TEnvEvento) {
			return (JAXBElement<T>) (new ObjectFactory()).createEnvEvento((TEnvEvento)obj);
		}else if (obj instanceof TRetEnvEvento) {
			return (JAXBElement<T>) (new ObjectFactory()).createRetEnvEvento((TRetEnvEvento)obj);
		}else if (obj instanceof TConsNFeDest) {
			return (JAXBElement<T>) (new ObjectFactory()).createConsNFeDest((TConsNFeDest)obj);
		}else if (obj instanceof TRetConsNFeDest) {
			return (JAXBElement<T>) (new ObjectFactory()).createRetConsNFeDest((TRetConsNFeDest)obj);
		}else if (obj instanceof TDownloadNFe) {
			return (JAXBElement<T>) (new ObjectFactory()).createDownloadNFe((TDownloadNFe)obj);
		}else if (obj instanceof TRetDownloadNFe) {
			return (JAXBElement<T>) (new ObjectFactory()).createRetDownloadNFe((TRetDownloadNFe)obj);
		}else if (obj instanceof TNfeProc) {
			return (JAXBElement<T>) (new ObjectFactory()).createNfeProc((TNfeProc)obj);
		}else if (obj instanceof DistDFeInt) {
			return (JAXBElement<T>) (new ObjectFactory()).createDistDFeInt((DistDFeInt)obj);
		}else if (obj instanceof RetDistDFeInt) {
			return (JAXBElement<T>) (new ObjectFactory()).createRetDistDFeInt((RetDistDFeInt)obj);
		}
		
		return null;
	}

}
