/*
 * Client for the NFeDistribuicaoDFe service, sent with no SOAP header and no proxy. The payload is
 * wrapped twice, nfeDistDFeInteresse around nfeDadosMsg, and the reply is unwrapped one level
 * deeper than in the other stubs, so the result holder keeps the content inside the result element
 * rather than the result element itself.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfedistribuicaodfe;

import br.com.prisanor.manifestacao.destinatario.ws.SoapStub;

import org.apache.axis2.AxisFault;

public class NFeDistribuicaoDFeStub extends SoapStub {

	public NFeDistribuicaoDFeStub(String url) {
		super(url, "NFeDistribuicaoDFe");
	}

	/**
	 * nfeDadosMsg must be set on the argument; chamar returns the response element, the first
	 * getFirstElement reaches the result element and the second its first child.
	 */
	public NfeDistDFeInteresseResponse nfeDistDFeInteresse(NfeDistDFeInteresse nfeDistDFeInteresse) throws AxisFault {
		NfeDistDFeInteresseResponse response = new NfeDistDFeInteresseResponse();
		response.nfeDistDFeInteresseResult = new NfeDistDFeInteresseResult_type0();
		response.nfeDistDFeInteresseResult.setExtraElement(chamar("nfeDistDFeInteresse",
				elemento("nfeDistDFeInteresse", elemento("nfeDadosMsg", nfeDistDFeInteresse.nfeDadosMsg.getExtraElement())), null, null)
				.getFirstElement().getFirstElement());
		return response;
	}

	public void startnfeDistDFeInteresse(NfeDistDFeInteresse nfeDistDFeInteresse, NFeDistribuicaoDFeCallbackHandler callback) {
		iniciar(() -> nfeDistDFeInteresse(nfeDistDFeInteresse), callback::receiveResultnfeDistDFeInteresse, callback::receiveErrornfeDistDFeInteresse);
	}

	public static class NfeDadosMsg_type0 extends ExtraElement {
	}

	public static class NfeDistDFeInteresseResult_type0 extends ExtraElement {
	}

	public static class NfeDistDFeInteresse {

		protected NfeDadosMsg_type0 nfeDadosMsg;

		public void setNfeDadosMsg(NfeDadosMsg_type0 nfeDadosMsg) {
			this.nfeDadosMsg = nfeDadosMsg;
		}

	}

	public static class NfeDistDFeInteresseResponse {

		protected NfeDistDFeInteresseResult_type0 nfeDistDFeInteresseResult;

		public NfeDistDFeInteresseResult_type0 getNfeDistDFeInteresseResult() {
			return nfeDistDFeInteresseResult;
		}

	}

}
