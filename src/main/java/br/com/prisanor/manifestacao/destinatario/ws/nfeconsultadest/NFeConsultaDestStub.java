/*
 * Client for the NFeConsultaDest service: nfeConsultaNFDest wraps the payload in an nfeDadosMsg
 * element, calls chamar with header and proxy, and keeps the first child of the response element
 * as the result; startnfeConsultaNFDest runs the same call on a new thread and reports to the
 * callback.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfeconsultadest;

import br.com.prisanor.manifestacao.destinatario.param.ProxyConfig;
import br.com.prisanor.manifestacao.destinatario.ws.SoapStub;

import org.apache.axis2.AxisFault;

public class NFeConsultaDestStub extends SoapStub {

	public NFeConsultaDestStub(String url) {
		super(url, "NFeConsultaDest");
	}

	public NfeConsultaNFDestResult nfeConsultaNFDest(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, ProxyConfig proxyConfig) throws AxisFault {
		return new NfeConsultaNFDestResult(chamar("nfeConsultaNFDest", elemento("nfeDadosMsg", nfeDadosMsg.getExtraElement()), nfeCabecMsg, proxyConfig).getFirstElement());
	}

	public void startnfeConsultaNFDest(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, NFeConsultaDestCallbackHandler callback) {
		// The threaded variant passes a null proxy.
		iniciar(() -> nfeConsultaNFDest(nfeDadosMsg, nfeCabecMsg, null), callback::receiveResultnfeConsultaNFDest, callback::receiveErrornfeConsultaNFDest);
	}

	public static class NfeConsultaNFDestResult extends ExtraElement {

		NfeConsultaNFDestResult(org.apache.axiom.om.OMElement extraElement) {
			super(extraElement);
		}

	}

}
