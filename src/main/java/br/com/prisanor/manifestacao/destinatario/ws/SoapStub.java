/*
 * Sends SOAP 1.2 requests through an Axis2 ServiceClient and returns the parsed response element.
 * A subclass fixes the endpoint and service name, builds its payload with elemento inside the
 * service's WSDL namespace and calls chamar with an optional header and proxy; iniciar runs such a
 * call on a new thread for the callback variants. The nested holders carry payload, result and
 * header values between callers and chamar.
 */
package br.com.prisanor.manifestacao.destinatario.ws;

import br.com.prisanor.manifestacao.destinatario.param.ProxyConfig;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties;

/**
 * Chamada SOAP 1.2 aos web services da SEFAZ pelo ServiceClient do Axis2, comum aos quatro stubs.
 */
public abstract class SoapStub {

	/**
	 * Shared by all instances; every element this class creates comes from it.
	 */
	private static final OMFactory FACTORY = OMAbstractFactory.getOMFactory();

	private final String url;
	/**
	 * Empty prefix, so built elements carry the service namespace as the default namespace.
	 */
	private final OMNamespace namespace;

	protected SoapStub(String url, String servico) {
		this.url = url;
		this.namespace = FACTORY.createOMNamespace("http://www.portalfiscal.inf.br/nfe/wsdl/" + servico, "");
	}

	/** Envia o corpo e devolve o primeiro elemento do corpo da resposta. */
	protected OMElement chamar(String operacao, OMElement corpo, NfeCabecMsgE cabecalho, ProxyConfig proxyConfig) throws AxisFault {
		// A new configuration context for each call, with no repository or config path, so calls
		// do not share a context.
		ConfigurationContext contexto = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
		try {
			// o SSLContext com o certificado do cliente, que AssinaturaUtil definiu
			contexto.setProperty(SSLContext.class.getName(), SSLContext.getDefault());
		} catch (NoSuchAlgorithmException e) {
			throw AxisFault.makeFault(e);
		}
		ServiceClient cliente = new ServiceClient(contexto, null);
		Options opcoes = cliente.getOptions();
		opcoes.setTo(new EndpointReference(url));
		// The SOAP action is the namespace URI, a slash and the operation, e.g. service
		// NFeConsultaDest with operation nfeConsultaNFDest ends in
		// NFeConsultaDest/nfeConsultaNFDest.
		opcoes.setAction(namespace.getNamespaceURI() + "/" + operacao);
		opcoes.setSoapVersionURI(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI);
		if (proxyConfig != null) {
			HttpTransportProperties.ProxyProperties proxy = new HttpTransportProperties.ProxyProperties();
			proxy.setProxyName(proxyConfig.getHost());
			proxy.setProxyPort(proxyConfig.getPorta());
			// o Axis2 1.8 só aplica o proxy quando há credenciais: usuário vazio, sem autenticação
			proxy.setUserName("");
			opcoes.setProperty(HTTPConstants.PROXY, proxy);
		}
		// A non-null cabecalho must hold a non-null NfeCabecMsg; its cUF and versaoDados become
		// child elements of nfeCabecMsg in the SOAP header.
		if (cabecalho != null) {
			OMElement nfeCabecMsg = elemento("nfeCabecMsg");
			nfeCabecMsg.addChild(elemento("cUF", cabecalho.nfeCabecMsg.cUF));
			nfeCabecMsg.addChild(elemento("versaoDados", cabecalho.nfeCabecMsg.versaoDados));
			cliente.addHeader(nfeCabecMsg);
		}
		try {
			OMElement resposta = cliente.sendReceive(corpo);
			// Axiom parses lazily, so the whole tree is read here, before cleanupTransport
			// releases the connection it would still be reading from.
			resposta.build();
			return resposta;
		} finally {
			cliente.cleanupTransport();
		}
	}

	/** Elemento no namespace do WSDL do serviço, com os filhos dados. */
	protected OMElement elemento(String nome, OMElement... filhos) {
		OMElement elemento = FACTORY.createOMElement(nome, namespace);
		for (OMElement filho : filhos) {
			elemento.addChild(filho);
		}
		return elemento;
	}

	/**
	 * Chosen over the varargs overload when the second argument is a String, as for the header
	 * children above.
	 */
	private OMElement elemento(String nome, String texto) {
		OMElement elemento = elemento(nome);
		elemento.setText(texto);
		return elemento;
	}

	/** Faz a chamada em outra thread e entrega o resultado ou o erro ao callback. */
	protected static <T> void iniciar(Callable<T> chamada, Consumer<T> resultado, Consumer<Exception> erro) {
		// One new thread per call; an exception from chamada reaches erro and skips resultado,
		// while an exception thrown by resultado itself is outside the try and does not reach
		// erro.
		new Thread(() -> {
			T retorno;
			try {
				retorno = chamada.call();
			} catch (Exception e) {
				erro.accept(e);
				return;
			}
			resultado.accept(retorno);
		}).start();
	}

	/**
	 * Holds one OMElement: the payload going in or the result coming back.
	 */
	public static class ExtraElement {

		protected OMElement extraElement;

		public ExtraElement() {
		}

		protected ExtraElement(OMElement extraElement) {
			this.extraElement = extraElement;
		}

		public OMElement getExtraElement() {
			return extraElement;
		}

		public void setExtraElement(OMElement extraElement) {
			this.extraElement = extraElement;
		}

	}

	public static class NfeDadosMsg extends ExtraElement {
	}

	public static class NfeCabecMsg {

		protected String cUF;
		protected String versaoDados;

		public void setCUF(String cUF) {
			this.cUF = cUF;
		}

		public void setVersaoDados(String versaoDados) {
			this.versaoDados = versaoDados;
		}

	}

	public static class NfeCabecMsgE {

		protected NfeCabecMsg nfeCabecMsg;

		public void setNfeCabecMsg(NfeCabecMsg nfeCabecMsg) {
			this.nfeCabecMsg = nfeCabecMsg;
		}

	}

}
