/*
 * Client for the RecepcaoEvento service: nfeRecepcaoEvento wraps the payload in nfeDadosMsg, calls
 * chamar with header and proxy, and returns the first child of the response element as the result.
 */
package br.com.prisanor.manifestacao.destinatario.ws.recepcaoevento;

import br.com.prisanor.manifestacao.destinatario.param.ProxyConfig;
import br.com.prisanor.manifestacao.destinatario.ws.SoapStub;

import org.apache.axis2.AxisFault;

public class RecepcaoEventoStub extends SoapStub {

	public RecepcaoEventoStub(String url) {
		super(url, "RecepcaoEvento");
	}

	public NfeRecepcaoEventoResult nfeRecepcaoEvento(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, ProxyConfig proxyConfig) throws AxisFault {
		return new NfeRecepcaoEventoResult(chamar("nfeRecepcaoEvento", elemento("nfeDadosMsg", nfeDadosMsg.getExtraElement()), nfeCabecMsg, proxyConfig).getFirstElement());
	}

	public void startnfeRecepcaoEvento(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, RecepcaoEventoCallbackHandler callback) {
		// Runs the same call on a new thread with a null proxy; the callback gets either the
		// result or the exception.
		iniciar(() -> nfeRecepcaoEvento(nfeDadosMsg, nfeCabecMsg, null), callback::receiveResultnfeRecepcaoEvento, callback::receiveErrornfeRecepcaoEvento);
	}

	public static class NfeRecepcaoEventoResult extends ExtraElement {

		NfeRecepcaoEventoResult(org.apache.axiom.om.OMElement extraElement) {
			super(extraElement);
		}

	}

}
