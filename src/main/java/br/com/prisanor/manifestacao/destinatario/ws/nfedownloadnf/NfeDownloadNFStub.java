/*
 * Client for the NfeDownloadNF service: nfeDownloadNF wraps the payload in nfeDadosMsg, sends it
 * with header and proxy through chamar, and keeps the first child of the response element;
 * startnfeDownloadNF does the same on a new thread with a null proxy, reporting to the callback.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfedownloadnf;

import br.com.prisanor.manifestacao.destinatario.param.ProxyConfig;
import br.com.prisanor.manifestacao.destinatario.ws.SoapStub;

import org.apache.axis2.AxisFault;

public class NfeDownloadNFStub extends SoapStub {

	public NfeDownloadNFStub(String url) {
		super(url, "NfeDownloadNF");
	}

	public NfeDownloadNFResult nfeDownloadNF(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, ProxyConfig proxyConfig) throws AxisFault {
		return new NfeDownloadNFResult(chamar("nfeDownloadNF", elemento("nfeDadosMsg", nfeDadosMsg.getExtraElement()), nfeCabecMsg, proxyConfig).getFirstElement());
	}

	public void startnfeDownloadNF(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg, NfeDownloadNFCallbackHandler callback) {
		iniciar(() -> nfeDownloadNF(nfeDadosMsg, nfeCabecMsg, null), callback::receiveResultnfeDownloadNF, callback::receiveErrornfeDownloadNF);
	}

	public static class NfeDownloadNFResult extends ExtraElement {

		NfeDownloadNFResult(org.apache.axiom.om.OMElement extraElement) {
			super(extraElement);
		}

	}

}
