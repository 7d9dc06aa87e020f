/*
 * Queries the NF-e destination consultation service for the configured CNPJ. It fills a
 * TConsNFeDest request from the parameter object, marshals it to an XML string and parses that
 * into an Axiom element for the stub body. It then adds a header, calls the stub and unmarshals
 * the returned element into TRetConsNFeDest. Only local variables are used, so calls share no
 * state.
 */
package br.com.prisanor.manifestacao.destinatario.ws;

import br.com.prisanor.manifestacao.destinatario.enums.ServicoEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.URLServicosEnum;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;
import br.com.prisanor.manifestacao.destinatario.util.AssinaturaUtil;
import br.com.prisanor.manifestacao.destinatario.util.JAXBContextUtil;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.TConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.nfeconsultadest.NFeConsultaDestStub;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;

public class ConsNFeDestServiceWS {

	public TRetConsNFeDest sendConsNfeDest(ManifestacaoDestinatarioParam config) throws Exception {
		
		// Runs before any request object is built, so the configuration it applies is already in
		// place when the stub is created and called.
		AssinaturaUtil.setaConfiguracoes(config);
		
		// Cria XML
		ObjectFactory objectFactory = new ObjectFactory();
		TConsNFeDest tConsNFeDest = objectFactory.createTConsNFeDest();
		tConsNFeDest.setVersao(config.getVersaoDadosEnum().versao());
		tConsNFeDest.setTpAmb(config.getTpAmbEnum().valor());
		tConsNFeDest.setCNPJ(config.getCnpj());
		tConsNFeDest.setIndNFe(config.getIndNFeEnum().value());
		tConsNFeDest.setIndEmi(config.getIndEmiEnum().value());
		tConsNFeDest.setUltNSU(config.getUltNSU());
		// The service code comes from ServicoEnum rather than from config, so every request made
		// here asks for the same operation.
		tConsNFeDest.setXServ(ServicoEnum.CONSULTAR_NFE_DEST.servico());
		
		// HOMOLOGACAO_NFECONSULTADEST is the default; only TpAmbEnum.PRODUCAO switches the
		// address, so any other environment value keeps the default.
		URLServicosEnum url = URLServicosEnum.HOMOLOGACAO_NFECONSULTADEST;
		if(config.getTpAmbEnum() == TpAmbEnum.PRODUCAO) {
			url = URLServicosEnum.PRODUCAO_NFECONSULTADEST;
		}
		
		// AxiomOMElement
		String xml =  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + JAXBContextUtil.toXML(tConsNFeDest);
		// The XML declaration is prepended to the marshalled text before it is parsed into the
		// Axiom tree that the body carries as its extra element.
		OMElement ome = AXIOMUtil.stringToOM(xml);
		
		// Stub
		NFeConsultaDestStub.NfeDadosMsg nfeDadosMsg = new NFeConsultaDestStub.NfeDadosMsg();
		nfeDadosMsg.setExtraElement(ome);
		NFeConsultaDestStub.NfeCabecMsg nfeCabecMsgLocalVar = new NFeConsultaDestStub.NfeCabecMsg();
		nfeCabecMsgLocalVar.setCUF(config.getUf().codigoIbge());
		// The header version is read back from the built request, so header and body always
		// declare the same versao.
		nfeCabecMsgLocalVar.setVersaoDados(tConsNFeDest.getVersao());
		NFeConsultaDestStub.NfeCabecMsgE nfeConsultaNFDestMsgHeader = new NFeConsultaDestStub.NfeCabecMsgE();
		nfeConsultaNFDestMsgHeader.setNfeCabecMsg(nfeCabecMsgLocalVar);
		
		NFeConsultaDestStub stub = new NFeConsultaDestStub(url.valor());
		NFeConsultaDestStub.NfeConsultaNFDestResult result = stub.nfeConsultaNFDest(nfeDadosMsg, nfeConsultaNFDestMsgHeader, config.getProxyConfig());
		
		// The response payload is serialized with toString and handed to parseResultToObj; nothing
		// here catches failures, so they propagate as the declared Exception.
		return JAXBContextUtil.parseResultToObj(result.getExtraElement().toString());
	}
}
