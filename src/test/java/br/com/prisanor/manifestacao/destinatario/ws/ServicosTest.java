/*
 * Integration tests that start SefazStandIn in a separate JVM before the class and stop it after.
 * They call the service classes, Exemplo.manifestar and the raw stubs against it over HTTPS. The
 * server keeps its events and each note's manifestation state for its whole run, so the download
 * test alone manifests CHAVE_FILIAL and the duplicate-event test alone manifests CHAVE. param()
 * builds a fresh parameter object that points at the certificate and cacerts files under target.
 */
package br.com.prisanor.manifestacao.destinatario.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.prisanor.manifestacao.destinatario.enums.IndEmiEnum;
import br.com.prisanor.manifestacao.destinatario.enums.IndNFeEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpEventoEnum;
import br.com.prisanor.manifestacao.destinatario.enums.UFEnum;
import br.com.prisanor.manifestacao.destinatario.enums.URLServicosEnum;
import br.com.prisanor.manifestacao.destinatario.exemplo.Exemplo;
import br.com.prisanor.manifestacao.destinatario.param.ManifestacaoDestinatarioParam;
import br.com.prisanor.manifestacao.destinatario.param.ProxyConfig;
import br.com.prisanor.manifestacao.destinatario.util.AssinaturaUtil;
import br.com.prisanor.manifestacao.destinatario.ws.model.RetDistDFeInt;
import br.com.prisanor.manifestacao.destinatario.ws.model.TNfeProc;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetConsNFeDest;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetDownloadNFe;
import br.com.prisanor.manifestacao.destinatario.ws.model.TRetEvento;
import br.com.prisanor.manifestacao.destinatario.ws.nfeconsultadest.NFeConsultaDestCallbackHandler;
import br.com.prisanor.manifestacao.destinatario.ws.nfeconsultadest.NFeConsultaDestStub;
import br.com.prisanor.manifestacao.destinatario.ws.nfedistribuicaodfe.NFeDistribuicaoDFeCallbackHandler;
import br.com.prisanor.manifestacao.destinatario.ws.nfedistribuicaodfe.NFeDistribuicaoDFeStub;
import br.com.prisanor.manifestacao.destinatario.ws.nfedownloadnf.NfeDownloadNFCallbackHandler;
import br.com.prisanor.manifestacao.destinatario.ws.nfedownloadnf.NfeDownloadNFStub;
import br.com.prisanor.manifestacao.destinatario.ws.recepcaoevento.RecepcaoEventoCallbackHandler;
import br.com.prisanor.manifestacao.destinatario.ws.recepcaoevento.RecepcaoEventoStub;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.apache.axiom.om.util.AXIOMUtil;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Os serviços contra o stand-in da SEFAZ (stubs/sefaz), que a classe inicia. */
public class ServicosTest {

	private static final String CNPJ = "11222333000181";
	/**
	 * The server's data holds CHAVE at NSU 1 and CHAVE_FILIAL at NSU 2 for CNPJ, as the
	 * distribution test asserts.
	 */
	private static final String CHAVE = "35261144455566600024550010000001011123456788";
	private static final String CHAVE_FILIAL = "35261111222333000262550010000000551234567898";
	private static final String NFE = "xmlns=\"http://www.portalfiscal.inf.br/nfe\"";
	private static Process sefaz;

	@BeforeClass
	public static void iniciarSefaz() throws Exception {
		// Launches the server's source file with the running JDK's java; inheritIO sends its
		// output to this test's console.
		sefaz = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/sefaz/SefazStandIn.java").inheritIO().start();
		// Tries up to 300 times, 100 ms apart, which gives the server about 30 seconds, including
		// its keytool runs on a first start.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", 443)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		fail("o stand-in da SEFAZ não iniciou");
	}

	@AfterClass
	public static void pararSefaz() {
		sefaz.destroy();
	}

	private static ManifestacaoDestinatarioParam param() {
		ManifestacaoDestinatarioParam param = new ManifestacaoDestinatarioParam();
		// The server creates cliente.p12 with password 123456 when it starts, so this file exists
		// only after iniciarSefaz.
		param.setArquivoCertificado("target/sefaz/cliente.p12");
		param.setSenhaCerticado("123456");
		param.setNfeCacerts("target/cacerts");
		param.setCnpj(CNPJ);
		param.setUf(UFEnum.SP);
		param.setTpAmbEnum(TpAmbEnum.HOMLOGACAO);
		param.setIndNFeEnum(IndNFeEnum.TODAS);
		param.setIndEmiEnum(IndEmiEnum.TODOS);
		param.setUltNSU("0");
		return param;
	}

	@Test
	public void consultaNFeDestinadas() throws Exception {
		// Expects both notes for CNPJ in NSU order. ultNSU is the last NSU returned, padded to 15
		// digits, and indCont is 0 because fewer than 50 notes were found.
		TRetConsNFeDest ret = new ConsNFeDestServiceWS().sendConsNfeDest(param());
		assertEquals("138", ret.getCStat());
		assertEquals("0", ret.getIndCont());
		assertEquals("000000000000002", ret.getUltNSU());
		assertEquals(List.of(CHAVE, CHAVE_FILIAL), ret.getRet().stream().map(r -> r.getResNFe().getChNFe()).collect(Collectors.toList()));
	}

	@Test
	public void distribuicaoPorNsuPorChaveEPorCpf() throws Exception {
		ManifestacaoDestinatarioParam param = param();
		// ultNSU 1 excludes NSU 1, so only NSU 2 comes back.
		param.setUltNSU("1");
		RetDistDFeInt.LoteDistDFeInt.DocZip docZip = distribuicao(param, "000000000000002");
		// The docZip content is gzip data, and unzipping it gives the nfeProc XML.
		String nfeProc = new String(new GZIPInputStream(new ByteArrayInputStream(docZip.getValue())).readAllBytes(), "UTF-8");
		assertTrue(nfeProc.contains("<chNFe>" + CHAVE_FILIAL + "</chNFe>"));
		param.setChaveAcesso(CHAVE);
		distribuicao(param, "000000000000001");
		// The interested party becomes a CPF, for which the server holds NSU 3.
		param.setCnpj("");
		param.setCpf("12345678909");
		param.setChaveAcesso(null);
		param.setUltNSU("0");
		distribuicao(param, "000000000000003");
	}

	/**
	 * Asserts cStat 138 and a lote holding exactly the one expected NSU, then returns that docZip.
	 */
	private static RetDistDFeInt.LoteDistDFeInt.DocZip distribuicao(ManifestacaoDestinatarioParam param, String nsu) throws Exception {
		RetDistDFeInt ret = new ConsNFeDistribuicaoServiceWS().sendDistDFeInteresse(param);
		assertEquals("138", ret.getCStat());
		List<RetDistDFeInt.LoteDistDFeInt.DocZip> docs = ret.getLoteDistDFeInt().getDocZip();
		assertEquals(List.of(nsu), docs.stream().map(RetDistDFeInt.LoteDistDFeInt.DocZip::getNSU).collect(Collectors.toList()));
		return docs.get(0);
	}

	@Test
	public void downloadDepoisDaCienciaELeituraDoNfeProc() throws Exception {
		ManifestacaoDestinatarioParam param = param();
		param.setChaveAcesso(CHAVE_FILIAL);
		// Before any manifestation the server refuses the download with 633; after the ciência the
		// same request gets 140 and the nfeProc.
		assertEquals("633", new DownloadNFeDestServiceWS().sendDownloadNfeDest(param).getRetNFe().get(0).getCStat());
		Exemplo.manifestar(param, CHAVE_FILIAL, TpEventoEnum.CIENCIA_OPERACAO);
		TRetDownloadNFe.RetNFe retNFe = new DownloadNFeDestServiceWS().sendDownloadNfeDest(param).getRetNFe().get(0);
		assertEquals("140", retNFe.getCStat());
		// getTNfeProc reads the DOM element inside procNFe. The inner NFe stays a DOM element, and
		// getTNfeProc gives null for that element.
		TNfeProc nfeProc = DownloadNFeDestServiceWS.getTNfeProc(retNFe.getProcNFe().getAny());
		assertEquals(CHAVE_FILIAL, nfeProc.getProtNFe().getInfProt().getChNFe());
		assertEquals("100", nfeProc.getProtNFe().getInfProt().getCStat());
		assertNotNull(nfeProc.getProtNFe().getInfProt().getNProt());
		assertEquals("NFe", nfeProc.getNFe().getLocalName());
		assertNull(DownloadNFeDestServiceWS.getTNfeProc(nfeProc.getNFe()));
	}

	@Test
	public void manifestacaoRegistradaUmaVez() throws Exception {
		// manifestar always sends nSeqEvento 1, and the server keys events by key, type and
		// sequence, so the second identical call gets 573 instead of 135.
		TRetEvento.InfEvento evento = Exemplo.manifestar(param(), CHAVE, TpEventoEnum.CONFIRMACAO_OPERACAO).getRetEvento().get(0).getInfEvento();
		assertEquals("135", evento.getCStat());
		assertNotNull(evento.getNProt());
		evento = Exemplo.manifestar(param(), CHAVE, TpEventoEnum.CONFIRMACAO_OPERACAO).getRetEvento().get(0).getInfEvento();
		assertEquals("573", evento.getCStat());
	}

	@Test
	public void chamadasAssincronasEntregamResultadoOuErro() throws Exception {
		// Called before the raw stubs are used, as Exemplo.manifestar does.
		AssinaturaUtil.setaConfiguracoes(param());
		BlockingQueue<String> respostas = new LinkedBlockingQueue<>();
		SoapStub.NfeCabecMsg nfeCabecMsg = new SoapStub.NfeCabecMsg();
		nfeCabecMsg.setCUF("35");
		nfeCabecMsg.setVersaoDados("1.01");
		SoapStub.NfeCabecMsgE cabecalho = new SoapStub.NfeCabecMsgE();
		cabecalho.setNfeCabecMsg(nfeCabecMsg);

		// The only well-formed request in this test. Its reply arrives through
		// receiveResultnfeConsultaNFDest and is recorded by the local name of its root element.
		new NFeConsultaDestStub(URLServicosEnum.HOMOLOGACAO_NFECONSULTADEST.valor()).startnfeConsultaNFDest(dados("<consNFeDest " + NFE
				+ " versao=\"1.01\"><tpAmb>2</tpAmb><xServ>CONSULTAR NFE DEST</xServ><CNPJ>" + CNPJ + "</CNPJ><indNFe>0</indNFe><indEmi>0</indEmi>"
				+ "<ultNSU>0</ultNSU></consNFeDest>", new SoapStub.NfeDadosMsg()), cabecalho, new NFeConsultaDestCallbackHandler() {
					public void receiveResultnfeConsultaNFDest(NFeConsultaDestStub.NfeConsultaNFDestResult result) {
						respostas.add(result.getExtraElement().getLocalName());
					}
				});
		// o stand-in responde com falha SOAP a uma mensagem que não conhece
		new NfeDownloadNFStub(URLServicosEnum.HOMOLOGACAO_NFEDOWNLOADNF.valor()).startnfeDownloadNF(dados("<x/>", new SoapStub.NfeDadosMsg()),
				cabecalho, new NfeDownloadNFCallbackHandler() {
					public void receiveErrornfeDownloadNF(Exception e) {
						respostas.add("erro download");
					}
				});
		// The distribution stub takes no header object: its request wraps the body in
		// NfeDistDFeInteresse, and the server skips the cUF check for that service only.
		NFeDistribuicaoDFeStub.NfeDistDFeInteresse interesse = new NFeDistribuicaoDFeStub.NfeDistDFeInteresse();
		interesse.setNfeDadosMsg(dados("<x/>", new NFeDistribuicaoDFeStub.NfeDadosMsg_type0()));
		new NFeDistribuicaoDFeStub(URLServicosEnum.HOMOLOGACAO_NFEDISTRIBUICAODFE.valor()).startnfeDistDFeInteresse(interesse,
				new NFeDistribuicaoDFeCallbackHandler() {
					public void receiveErrornfeDistDFeInteresse(Exception e) {
						respostas.add("erro distribuicao");
					}
				});
		new RecepcaoEventoStub(URLServicosEnum.HOMOLOGACAO_RECEPCAOEVENTO.valor()).startnfeRecepcaoEvento(dados("<x/>", new SoapStub.NfeDadosMsg()),
				cabecalho, new RecepcaoEventoCallbackHandler() {
					public void receiveErrornfeRecepcaoEvento(Exception e) {
						respostas.add("erro evento");
					}
				});

		Set<String> recebidas = new HashSet<>();
		// Four polls, each waiting up to 60 seconds. A timeout adds null, which makes the set
		// comparison fail, and the set ignores the order in which answers arrive.
		for (int i = 0; i < 4; i++) {
			recebidas.add(respostas.poll(60, TimeUnit.SECONDS));
		}
		assertEquals(Set.of("retConsNFeDest", "erro download", "erro distribuicao", "erro evento"), recebidas);
	}

	/**
	 * Parses the XML into an AXIOM element and sets it on any stub message type that extends
	 * SoapStub.ExtraElement, then returns that same object.
	 */
	private static <T extends SoapStub.ExtraElement> T dados(String xml, T dados) throws Exception {
		dados.setExtraElement(AXIOMUtil.stringToOM(xml));
		return dados;
	}

	@Test
	public void cacertsIgnoraHostInacessivelESenhaErradaFalha() throws Exception {
		// This overload writes a JKS cacerts file for the listed hosts. The unreachable host is
		// left out, so only one alias, the host name plus "-1", is stored.
		AssinaturaUtil.setaConfiguracoes("target/sefaz/cliente.p12", "123456", "target/cacerts-hosts", List.of("naoexiste.fazenda.gov.br", "hom.nfe.fazenda.gov.br"));
		KeyStore cacerts = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream("target/cacerts-hosts")) {
			cacerts.load(in, "changeit".toCharArray());
		}
		assertEquals(List.of("hom.nfe.fazenda.gov.br-1"), Collections.list(cacerts.aliases()));

		ManifestacaoDestinatarioParam param = param();
		// A wrong certificate password must make the consultation throw rather than return.
		param.setSenhaCerticado("errada");
		assertThrows(Exception.class, () -> new ConsNFeDestServiceWS().sendConsNfeDest(param));
	}

	@Test
	public void consultaEDownloadPassamPeloProxy() throws Exception {
		// Collects the first request line the proxy receives on each connection.
		List<String> pedidos = new CopyOnWriteArrayList<>();
		ServerSocket proxy = new ServerSocket(0);
		Thread aceitar = new Thread(() -> {
			try {
				while (true) {
					Socket cliente = proxy.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(cliente.getInputStream(), "ISO-8859-1"));
					String pedido = in.readLine();
					pedidos.add(pedido);
					// Reads header lines up to the empty line that ends them, so no part of the
					// CONNECT request is forwarded.
					while (!in.readLine().isEmpty()) {
						// cabeçalhos do CONNECT
					}
					// The CONNECT target host:port is split to open the upstream socket, and the
					// host name is resolved in this JVM.
					String[] destino = pedido.split(" ")[1].split(":");
					Socket servidor = new Socket(destino[0], Integer.parseInt(destino[1]));
					// After the 200 reply the proxy only relays bytes, so the TLS session runs end
					// to end between client and server.
					cliente.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
					new Thread(() -> copiar(cliente, servidor)).start();
					new Thread(() -> copiar(servidor, cliente)).start();
				}
			} catch (IOException e) {
				// proxy fechado
			}
		});
		aceitar.start();
		try {
			ManifestacaoDestinatarioParam param = param();
			param.setProxyConfig(new ProxyConfig("127.0.0.1", proxy.getLocalPort()));
			param.setChaveAcesso(CHAVE);
			assertEquals("138", new ConsNFeDestServiceWS().sendConsNfeDest(param).getCStat());
			// 139 is the status the server gives every download envelope whatever the per-note
			// result, so it only shows that the call went through.
			assertEquals("139", new DownloadNFeDestServiceWS().sendDownloadNfeDest(param).getCStat());
		} finally {
			// Closing the socket makes accept throw, which ends the accept loop.
			proxy.close();
		}
		// Each call opened its own tunnel to the same host and port, giving one CONNECT per call.
		assertEquals(Collections.nCopies(2, "CONNECT hom.nfe.fazenda.gov.br:443 HTTP/1.1"), pedidos);
	}

	private static void copiar(Socket de, Socket para) {
		try {
			// Copies until the source ends, then closes the destination so the other side sees the
			// end of the stream.
			de.getInputStream().transferTo(para.getOutputStream());
			para.close();
		} catch (IOException e) {
			// conexão encerrada
		}
	}

}
