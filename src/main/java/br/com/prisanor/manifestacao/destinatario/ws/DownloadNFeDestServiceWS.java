/*
 * Downloads NF-e documents for a CNPJ by access key, and also turns an nfeProc DOM element into a
 * TNfeProc. sendDownloadNfeDest builds a TDownloadNFe, serializes it and wraps it with a header in
 * the stub's message types. It then unmarshals the response into TRetDownloadNFe. getTNfeProc is
 * static and does not depend on that call, and the logger is the only state the class holds.
 */
package br.com.prisanor.manifestacao.destinatario.ws;

import br.com.prisanor.manifestacao.destinatario.enums.ServicoEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.URLServicosEnum;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;
import br.com.prisanor.manifestacao.destinatario.util.AssinaturaUtil;
import br.com.prisanor.manifestacao.destinatario.util.JAXBContextUtil;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.TDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TNfeProc;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.nfedownloadnf.NfeDownloadNFStub;

import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.w3c.dom.Element;

public class DownloadNFeDestServiceWS {
	
	protected final static Logger LOGGER = Logger.getLogger(DownloadNFeDestServiceWS.class.getName());

	/**
	 * Returns null for any element whose local name is not nfeProc, and also when unmarshalling
	 * fails, after logging a warning. Otherwise the element is bound as TNfeProc, using a new
	 * JAXBContext built on every call.
	 */
	public static TNfeProc getTNfeProc(Element nfeProcElement) {
		TNfeProc jaxbElement = null;
		// A DOM node created without namespace awareness has a null local name, which also takes
		// this early return.
		if (!"nfeProc".equals(nfeProcElement.getLocalName())) {
			return null;
		}
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(TNfeProc.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			jaxbElement = jaxbUnmarshaller.unmarshal(nfeProcElement, TNfeProc.class).getValue();
		} catch (JAXBException e) {
			LOGGER.warning("Error at getTNfeProc" + e.getMessage());
			jaxbElement = null;
		}
		return jaxbElement;
	}
	
	
	/**
	 * Nothing is caught here, so any exception from the configuration step, marshalling, the stub
	 * call or response parsing reaches the caller.
	 */
	public TRetDownloadNFe sendDownloadNfeDest(ManifestacaoDestinatarioParam config) throws Exception {
		
		AssinaturaUtil.setaConfiguracoes(config);
		
		// Cria XML
		ObjectFactory objectFactory = new ObjectFactory();
		TDownloadNFe tDownloadNFe =  objectFactory.createTDownloadNFe(); 
		tDownloadNFe.setVersao(config.getVersaoDadosEnum().versao());
		tDownloadNFe.setTpAmb(config.getTpAmbEnum().valor());
		tDownloadNFe.setCNPJ(config.getCnpj());
		tDownloadNFe.setXServ(ServicoEnum.DOWNLOAD_NFE.servico());
		// Exactly one access key is added to the chNFe list, and the CNPJ is set without padding,
		// unlike in the distribution request.
		tDownloadNFe.getChNFe().add(config.getChaveAcesso());
		
		// HOMOLOGACAO_NFEDOWNLOADNF stays in use for any environment other than
		// TpAmbEnum.PRODUCAO.
		URLServicosEnum url = URLServicosEnum.HOMOLOGACAO_NFEDOWNLOADNF;
		if(config.getTpAmbEnum() == TpAmbEnum.PRODUCAO) 
			url = URLServicosEnum.PRODUCAO_NFEDOWNLOADNF;
		
		// AxiomOMElement 
		String xml =  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + JAXBContextUtil.toXML(tDownloadNFe);
		OMElement ome = AXIOMUtil.stringToOM(xml);
		
		// Stub
		NfeDownloadNFStub.NfeDadosMsg nfeDadosMsg = new NfeDownloadNFStub.NfeDadosMsg();
		nfeDadosMsg.setExtraElement(ome);
		NfeDownloadNFStub.NfeCabecMsg nfeCabecMsgLocalVar = new NfeDownloadNFStub.NfeCabecMsg();
		nfeCabecMsgLocalVar.setCUF(config.getUf().codigoIbge());
		// versaoDados copies the request's versao, so the header always matches the body.
		nfeCabecMsgLocalVar.setVersaoDados(tDownloadNFe.getVersao());
		NfeDownloadNFStub.NfeCabecMsgE nfeDownloadNFMsgHeader = new NfeDownloadNFStub.NfeCabecMsgE();
		nfeDownloadNFMsgHeader.setNfeCabecMsg(nfeCabecMsgLocalVar);
		
		NfeDownloadNFStub stub = new NfeDownloadNFStub(url.valor());
		// The proxy settings from config go to the stub together with the body and header.
		NfeDownloadNFStub.NfeDownloadNFResult result = stub.nfeDownloadNF(nfeDadosMsg, nfeDownloadNFMsgHeader, config.getProxyConfig());
		
		return JAXBContextUtil.parseResultToObj(result.getExtraElement().toString());
		
	}
}
