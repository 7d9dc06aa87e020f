/*
 * Drives the NF-e services in sequence on one ManifestacaoDestinatarioParam, which is changed
 * between calls. main takes the first summarized NF-e key from the recipient query and records a
 * ciência for it through manifestar. It then downloads that NF-e with chaveAcesso set, clears the
 * key and runs the distribution query. manifestar builds a TEnvEvento with ObjectFactory and
 * serialises it with JAXBContextUtil. It sends the result as an AXIOM element through
 * RecepcaoEventoStub and parses the reply back into a TRetEnvEvento.
 */
package br.com.prisanor.manifestacao.destinatario.exemplo;

import br.com.prisanor.manifestacao.destinatario.enums.IndEmiEnum;
import br.com.prisanor.manifestacao.destinatario.enums.IndNFeEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpEventoEnum;
import br.com.prisanor.manifestacao.destinatario.enums.UFEnum;
import br.com.prisanor.manifestacao.destinatario.enums.URLServicosEnum;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;
import br.com.prisanor.manifestacao.destinatario.util.AssinaturaUtil;
import br.com.prisanor.manifestacao.destinatario.util.JAXBContextUtil;
import br.com.prisanor.manifestacao.destinatario.ws.ConsNFeDestServiceWS;
import br.com.prisanor.manifestacao.destinatario.ws.ConsNFeDistribuicaoServiceWS;
import br.com.prisanor.manifestacao.destinatario.ws.DownloadNFeDestServiceWS;
import br.com.prisanor.manifestacao.destinatario.ws.model.ObjectFactory;
import br.com.prisanor.manifestacao.destinatario.ws.model.RetDistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.TEnvEvento;
import br.com.prisanor.manifestacao.destinatario.ws.model.TEvento;
import br.com.prisanor.manifestacao.destinatario.ws.model.TNfeProc;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetEnvEvento;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetEvento;
import br.com.prisanor.manifestacao.destinatario.ws.recepcaoevento.RecepcaoEventoStub;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.axiom.om.util.AXIOMUtil;

/**
 * Exemplo: consulta as NF-e destinadas ao CNPJ, dá ciência da primeira, faz o download dela e
 * consulta a distribuição por NSU, em homologação.
 * Argumentos: CNPJ, arquivo do certificado A1 (PKCS12), senha do certificado, arquivo cacerts.
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		ManifestacaoDestinatarioParam param = new ManifestacaoDestinatarioParam();
		param.setCnpj(args[0]);
		param.setArquivoCertificado(args[1]);
		param.setSenhaCerticado(args[2]);
		param.setNfeCacerts(args[3]);
		param.setUf(UFEnum.SP);
		param.setTpAmbEnum(TpAmbEnum.HOMLOGACAO);
		param.setIndNFeEnum(IndNFeEnum.TODAS);
		param.setIndEmiEnum(IndEmiEnum.TODOS);
		// ultNSU "0" asks for every document above NSU 0, and the distribution query at the end
		// reuses this value.
		param.setUltNSU("0");

		TRetConsNFeDest consulta = new ConsNFeDestServiceWS().sendConsNfeDest(param);
		System.out.println("NFeConsultaDest: " + consulta.getCStat() + " " + consulta.getXMotivo() + ", ultNSU " + consulta.getUltNSU());
		for (TRetConsNFeDest.Ret ret : consulta.getRet()) {
			TRetConsNFeDest.Ret.ResNFe resNFe = ret.getResNFe();
			// Ret entries without a resNFe are skipped here and in the search for the first key
			// below.
			if (resNFe == null) {
				continue;
			}
			System.out.println("  NSU " + resNFe.getNSU() + " chave " + resNFe.getChNFe() + " " + resNFe.getXNome() + " R$ " + resNFe.getVNF());
		}
		TRetConsNFeDest.Ret primeira = consulta.getRet().stream().filter(ret -> ret.getResNFe() != null).findFirst().orElse(null);
		// With no summarized NF-e there is no key, so no event, download or distribution query is
		// made.
		if (primeira == null) {
			return;
		}
		String chave = primeira.getResNFe().getChNFe();

		// The ciência goes first because, as ServicosTest shows, a download before any
		// manifestation gets cStat 633 and one after it gets 140.
		TRetEnvEvento retEnvEvento = manifestar(param, chave, TpEventoEnum.CIENCIA_OPERACAO);
		System.out.println("RecepcaoEvento: " + retEnvEvento.getCStat() + " " + retEnvEvento.getXMotivo());
		for (TRetEvento retEvento : retEnvEvento.getRetEvento()) {
			TRetEvento.InfEvento evento = retEvento.getInfEvento();
			System.out.println("  evento " + evento.getCStat() + " " + evento.getXMotivo() + ", nProt " + evento.getNProt());
		}

		// The download service reads the key from the param, so it is set before this call and
		// cleared after it.
		param.setChaveAcesso(chave);
		TRetDownloadNFe download = new DownloadNFeDestServiceWS().sendDownloadNfeDest(param);
		// Only one key was requested, so the first retNFe is its answer; an empty list would throw
		// here.
		TRetDownloadNFe.RetNFe retNFe = download.getRetNFe().get(0);
		System.out.println("NfeDownloadNF: " + download.getCStat() + ", NF-e " + retNFe.getCStat() + " " + retNFe.getXMotivo());
		// procNFe is absent when that NF-e was rejected, for example with cStat 633 before a
		// manifestation.
		if (retNFe.getProcNFe() != null) {
			TNfeProc nfeProc = DownloadNFeDestServiceWS.getTNfeProc(retNFe.getProcNFe().getAny());
			System.out.println("  nfeProc chave " + nfeProc.getProtNFe().getInfProt().getChNFe() + ", protocolo " + nfeProc.getProtNFe().getInfProt().getNProt());
		}

		// With a key set, the distribution query asks for that key alone (ServicosTest gets only
		// NSU 1 for CHAVE), so clearing it makes this a query by ultNSU.
		param.setChaveAcesso(null);
		RetDistDFeInt distribuicao = new ConsNFeDistribuicaoServiceWS().sendDistDFeInteresse(param);
		System.out.println("NFeDistribuicaoDFe: " + distribuicao.getCStat() + " " + distribuicao.getXMotivo() + ", ultNSU " + distribuicao.getUltNSU() + ", maxNSU " + distribuicao.getMaxNSU());
		if (distribuicao.getLoteDistDFeInt() != null) {
			for (RetDistDFeInt.LoteDistDFeInt.DocZip docZip : distribuicao.getLoteDistDFeInt().getDocZip()) {
				System.out.println("  docZip NSU " + docZip.getNSU() + " " + docZip.getSchema());
			}
		}
	}

	/** Envia o evento de manifestação do destinatário (a assinatura do evento fica de fora). */
	public static TRetEnvEvento manifestar(ManifestacaoDestinatarioParam param, String chave, TpEventoEnum tpEvento) throws Exception {
		ObjectFactory objectFactory = new ObjectFactory();
		TEvento.InfEvento.DetEvento detEvento = objectFactory.createTEventoInfEventoDetEvento();
		detEvento.setVersao("1.00");
		detEvento.setDescEvento(tpEvento.label());
		TEvento.InfEvento infEvento = objectFactory.createTEventoInfEvento();
		// The Id is "ID", the event code, the key and a fixed "01". nSeqEvento is also fixed at
		// "1", so repeating a call for the same key and type sends an identical event, which
		// ServicosTest sees rejected with cStat 573.
		infEvento.setId("ID" + tpEvento.value() + chave + "01");
		infEvento.setCOrgao("91");
		infEvento.setTpAmb(param.getTpAmbEnum().valor());
		infEvento.setCNPJ(param.getCnpj());
		infEvento.setChNFe(chave);
		// Pattern xxx always writes the offset as ±HH:MM, including "+00:00" at UTC, where XXX
		// would write "Z". SefazStandIn answers 215 to any other dhEvento form.
		infEvento.setDhEvento(OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
		infEvento.setTpEvento(tpEvento.value());
		infEvento.setNSeqEvento("1");
		infEvento.setVerEvento("1.00");
		infEvento.setDetEvento(detEvento);
		TEvento evento = objectFactory.createTEvento();
		evento.setVersao("1.00");
		evento.setInfEvento(infEvento);
		TEnvEvento envEvento = objectFactory.createTEnvEvento();
		envEvento.setVersao("1.00");
		envEvento.setIdLote("1");
		envEvento.getEvento().add(evento);

		// Runs before the stub call, the same order ServicosTest keeps when it calls the stubs
		// directly.
		AssinaturaUtil.setaConfiguracoes(param);
		RecepcaoEventoStub.NfeDadosMsg nfeDadosMsg = new RecepcaoEventoStub.NfeDadosMsg();
		// The XML string from JAXB is parsed again into an AXIOM element, which becomes the
		// content of the SOAP body.
		nfeDadosMsg.setExtraElement(AXIOMUtil.stringToOM(JAXBContextUtil.toXML(envEvento)));
		RecepcaoEventoStub.NfeCabecMsg nfeCabecMsg = new RecepcaoEventoStub.NfeCabecMsg();
		nfeCabecMsg.setCUF("91");
		nfeCabecMsg.setVersaoDados(envEvento.getVersao());
		RecepcaoEventoStub.NfeCabecMsgE nfeCabecMsgE = new RecepcaoEventoStub.NfeCabecMsgE();
		nfeCabecMsgE.setNfeCabecMsg(nfeCabecMsg);
		// Any ambient other than PRODUCAO goes to the homologação URL.
		String url = (param.getTpAmbEnum() == TpAmbEnum.PRODUCAO ? URLServicosEnum.PRODUCAO_RECEPCAOEVENTO : URLServicosEnum.HOMOLOGACAO_RECEPCAOEVENTO).valor();
		RecepcaoEventoStub.NfeRecepcaoEventoResult result = new RecepcaoEventoStub(url).nfeRecepcaoEvento(nfeDadosMsg, nfeCabecMsgE, null);
		// The reply element is printed back to XML and parsed. parseResultToObj picks the class
		// from the root element, so the returned type depends on the reply being a retEnvEvento.
		return JAXBContextUtil.parseResultToObj(result.getExtraElement().toString());
	}

}
