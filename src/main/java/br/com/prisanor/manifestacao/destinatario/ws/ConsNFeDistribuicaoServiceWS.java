/*
 * Asks the DF-e distribution service for documents of interest to one CPF or CNPJ. It either
 * continues from the last NSU or fetches a single document by access key. The DistDFeInt request
 * is filled from the parameter object, serialized to XML, parsed into an Axiom element, wrapped in
 * the stub's request type and sent. The response payload is then parsed back into RetDistDFeInt,
 * and only locals are used, so calls share no state.
 */
package br.com.prisanor.manifestacao.destinatario.ws;

import br.com.projetusinformatica.novelty2.commons.utility.TextUtil;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.URLServicosEnum;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;
import br.com.prisanor.manifestacao.destinatario.util.AssinaturaUtil;
import br.com.prisanor.manifestacao.destinatario.util.JAXBContextUtil;
import br.com.prisanor.manifestacao.destinatario.ws.model.DistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.RetDistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.nfedistribuicaodfe.NFeDistribuicaoDFeStub;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;

public class ConsNFeDistribuicaoServiceWS {
	
	public RetDistDFeInt sendDistDFeInteresse(ManifestacaoDestinatarioParam config) throws Exception {
		
		AssinaturaUtil.setaConfiguracoes(config);
		
		// Cria XML
		ObjectFactory objectFactory = new ObjectFactory();
		DistDFeInt distDFeInt = objectFactory.createDistDFeInt();
		distDFeInt.setVersao(config.getVersaoDadosEnum().versao());
		distDFeInt.setTpAmb(config.getTpAmbEnum().valor());
		// The CPF is used only when the CNPJ is empty, so exactly one of the two elements is set.
		// Each value goes through completeRight with fill '0' and width 11 or 14 respectively.
		if(TextUtil.isEmpty(config.getCnpj())) 
			distDFeInt.setCPF(TextUtil.completeRight(config.getCpf(), '0', 11));
		else 
			distDFeInt.setCNPJ(TextUtil.completeRight(config.getCnpj(), '0', 14));
		// Unlike the other requests, which send the UF code only in the header, this one carries
		// cUFAutor in the body.
		distDFeInt.setCUFAutor(config.getUf().codigoIbge());
		// An empty access key selects the distNSU choice and a present key selects consChNFe, so
		// the request never carries both; consNSU is never set here.
		if (TextUtil.isEmpty(config.getChaveAcesso())) {
			DistDFeInt.DistNSU distNSULocalVar = new ObjectFactory().createDistDFeIntDistNSU();
			// ultNSU goes through completeRight with fill '0' and width 15 before being set.
			distNSULocalVar.setUltNSU(TextUtil.completeRight(config.getUltNSU(), '0', 15));
			distDFeInt.setDistNSU(distNSULocalVar);
		}else {
			DistDFeInt.ConsChNFe consChNFe = new ObjectFactory().createDistDFeIntConsChNFe();
			// The key goes through completeRight with fill '0' and width 44.
			consChNFe.setChNFe(TextUtil.completeRight(config.getChaveAcesso(), '0', 44));
			distDFeInt.setConsChNFe(consChNFe);
		}
		
		// The address starts at HOMOLOGACAO_NFEDISTRIBUICAODFE and changes only for
		// TpAmbEnum.PRODUCAO.
		URLServicosEnum url = URLServicosEnum.HOMOLOGACAO_NFEDISTRIBUICAODFE;
		if(config.getTpAmbEnum() == TpAmbEnum.PRODUCAO) {
			url = URLServicosEnum.PRODUCAO_NFEDISTRIBUICAODFE;
		}
		
		// AxiomOMElement
		String xml =  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + JAXBContextUtil.toXML(distDFeInt);
		OMElement ome = AXIOMUtil.stringToOM(xml);
		
		// Stub
		NFeDistribuicaoDFeStub.NfeDadosMsg_type0 nfeDadosMsgRequest = new NFeDistribuicaoDFeStub.NfeDadosMsg_type0();
		nfeDadosMsgRequest.setExtraElement(ome);
		NFeDistribuicaoDFeStub.NfeDistDFeInteresse nfeDistDFeInteresse = new NFeDistribuicaoDFeStub.NfeDistDFeInteresse();
		nfeDistDFeInteresse.setNfeDadosMsg(nfeDadosMsgRequest);
		NFeDistribuicaoDFeStub stub = new NFeDistribuicaoDFeStub(url.valor());
		// The call passes only the wrapped body; no header object or proxy setting is given to
		// this stub.
		NFeDistribuicaoDFeStub.NfeDistDFeInteresseResponse response = stub.nfeDistDFeInteresse(nfeDistDFeInteresse);
		NFeDistribuicaoDFeStub.NfeDistDFeInteresseResult_type0 result = response.getNfeDistDFeInteresseResult();
		
		return JAXBContextUtil.parseResultToObj(result.getExtraElement().toString());
		
	}
	
}
