/*
 * Stand-in for the SEFAZ web services this library calls (NFeConsultaDest, NfeDownloadNF,
 * NFeDistribuicaoDFe, RecepcaoEvento), which can't be reached from here. JDK only.
 * It serves HTTPS on 127.0.0.1:443, asks every client for a certificate (any one), and answers
 * from the made-up NF-e in stubs/sefaz/nfe (file name = NSU) and from the events it was sent.
 * On start it makes with keytool, in target/sefaz, its server key (named for the four SEFAZ
 * hosts) and a PKCS12 client test certificate, cliente.p12, password 123456.
 * Start, from the project's root: java stubs/sefaz/SefazStandIn.java
 * The client reaches it with -Djdk.net.hosts.file=stubs/hosts.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class SefazStandIn {

	static final String NFE = "http://www.portalfiscal.inf.br/nfe";
	static final String WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";
	static final String HOSTS = "dns:hom.nfe.fazenda.gov.br,dns:www.nfe.fazenda.gov.br,dns:hom1.nfe.fazenda.gov.br,dns:www1.nfe.fazenda.gov.br,dns:localhost";
	static final int LOTE = 50;
	static final Map<String, String> SITUACAO = Map.of("210200", "1", "210220", "2", "210240", "3", "210210", "4");

	static class Nfe {
		long nsu;
		String chave, emitente, xNome, ie, destinatario, dEmi, tpNF, vNF, digVal, dhRecbto, xml;
		String cSitConf = "0";
		boolean liberada;
	}

	static final List<Nfe> NOTAS = new ArrayList<>();
	static final Set<String> EVENTOS = new HashSet<>();
	static long protocolo;

	public static void main(String[] args) throws Exception {
		File dir = new File("target/sefaz");
		dir.mkdirs();
		keytool("servidor.p12", "changeit", "CN=hom.nfe.fazenda.gov.br", "-ext", "SAN=" + HOSTS);
		keytool("cliente.p12", "123456", "CN=EMPRESA DESTINATARIA TESTE SA:11222333000181");
		File[] arquivos = new File("stubs/sefaz/nfe").listFiles();
		for (File arquivo : arquivos) {
			NOTAS.add(ler(arquivo));
		}
		NOTAS.sort((a, b) -> Long.compare(a.nsu, b.nsu));

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/sefaz/servidor.p12")) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		// Accepts whatever certificate the client presents, whereas SEFAZ requires a client
		// certificate issued under ICP-Brasil.
		TrustManager qualquerCliente = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {}
			public void checkServerTrusted(X509Certificate[] chain, String authType) {}
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		};
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), new TrustManager[] { qualquerCliente }, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			public void configure(HttpsParameters params) {
				SSLParameters p = ssl.getDefaultSSLParameters();
				p.setNeedClientAuth(true);
				params.setSSLParameters(p);
			}
		});
		server.createContext("/", SefazStandIn::atender);
		server.start();
		System.out.println("SEFAZ stand-in on https://127.0.0.1:443 with " + NOTAS.size() + " NF-e");
	}

	static void keytool(String arquivo, String senha, String dname, String... extra) throws Exception {
		if (new File("target/sefaz/" + arquivo).exists()) {
			return;
		}
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "chave", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", dname,
				"-storetype", "PKCS12", "-keystore", "target/sefaz/" + arquivo, "-storepass", senha));
		cmd.addAll(List.of(extra));
		if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("keytool falhou para " + arquivo);
		}
	}

	static Nfe ler(File arquivo) throws Exception {
		Nfe n = new Nfe();
		n.nsu = Long.parseLong(arquivo.getName().replace(".xml", ""));
		n.xml = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8).replaceFirst("<\\?xml[^>]*\\?>\\s*", "").trim();
		Element proc = parse(n.xml);
		Element emit = filho(proc, "emit");
		Element dest = filho(proc, "dest");
		n.chave = texto(proc, "chNFe");
		n.emitente = texto(emit, "CNPJ");
		n.xNome = texto(emit, "xNome");
		n.ie = texto(emit, "IE");
		n.destinatario = cnpjOuCpf(dest);
		n.dEmi = texto(proc, "dhEmi").substring(0, 10);
		n.tpNF = texto(proc, "tpNF");
		n.vNF = texto(proc, "vNF");
		n.digVal = texto(proc, "digVal");
		n.dhRecbto = texto(proc, "dhRecbto");
		return n;
	}

	static void atender(HttpExchange troca) {
		String caminho = troca.getRequestURI().getPath();
		try {
			Element envelope = parse(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String servico = caminho.split("/")[1];
			if (envelope.getElementsByTagNameNS(WSDL + servico, "nfeDadosMsg").getLength() == 0
					|| !servico.equals("NFeDistribuicaoDFe") && envelope.getElementsByTagNameNS(WSDL + servico, "cUF").getLength() == 0) {
				throw new IllegalArgumentException("Envelope fora do WSDL de " + servico);
			}
			String resposta;
			if (caminho.equals("/NFeConsultaDest/NFeConsultaDest.asmx")) {
				resposta = envolver("NFeConsultaDest", "nfeConsultaNFDestResult", consultar(mensagem(envelope, "consNFeDest")));
			} else if (caminho.equals("/NfeDownloadNF/NfeDownloadNF.asmx")) {
				resposta = envolver("NfeDownloadNF", "nfeDownloadNFResult", baixar(mensagem(envelope, "downloadNFe")));
			} else if (caminho.equals("/NFeDistribuicaoDFe/NFeDistribuicaoDFe.asmx")) {
				resposta = envolver("NFeDistribuicaoDFe", "nfeDistDFeInteresseResponse",
						"<nfeDistDFeInteresseResult>" + distribuir(mensagem(envelope, "distDFeInt")) + "</nfeDistDFeInteresseResult>");
			} else if (caminho.equals("/RecepcaoEvento/RecepcaoEvento.asmx")) {
				resposta = envolver("RecepcaoEvento", "nfeRecepcaoEventoResult", registrar(mensagem(envelope, "envEvento")));
			} else {
				throw new IllegalArgumentException("Servico desconhecido: " + caminho);
			}
			responder(troca, 200, resposta);
		} catch (Exception e) {
			responder(troca, 500, "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><soap:Fault>"
					+ "<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt\">"
					+ String.valueOf(e).replace("&", "&amp;").replace("<", "&lt;") + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>");
		}
	}

	static String consultar(Element msg) {
		String cnpj = texto(msg, "CNPJ");
		String indNFe = texto(msg, "indNFe");
		boolean outraRaiz = "1".equals(texto(msg, "indEmi"));
		long ultNSU = Long.parseLong(texto(msg, "ultNSU"));
		List<Nfe> achadas = buscar(n -> n.destinatario.equals(cnpj) && n.nsu > ultNSU
				&& (!outraRaiz || !n.emitente.startsWith(cnpj.substring(0, 8)))
				&& ("0".equals(indNFe) || "0".equals(n.cSitConf) || "1".equals(indNFe) && "4".equals(n.cSitConf)));
		List<Nfe> lote = achadas.subList(0, Math.min(LOTE, achadas.size()));
		StringBuilder sb = new StringBuilder("<retConsNFeDest xmlns=\"" + NFE + "\" versao=\"1.01\">" + cabecalho(msg)
				+ status(lote.isEmpty() ? "137" : "138", lote.isEmpty() ? "Nenhum documento localizado para o Destinatario" : "Consulta realizada com sucesso")
				+ "<dhResp>" + agora() + "</dhResp><indCont>" + (achadas.size() > LOTE ? 1 : 0) + "</indCont><ultNSU>"
				+ nsu(lote.isEmpty() ? Math.max(ultNSU, NOTAS.get(NOTAS.size() - 1).nsu) : lote.get(lote.size() - 1).nsu) + "</ultNSU>");
		for (Nfe n : lote) {
			sb.append("<ret><resNFe NSU=\"" + nsu(n.nsu) + "\"><chNFe>" + n.chave + "</chNFe><CNPJ>" + n.emitente + "</CNPJ><xNome>" + n.xNome
					+ "</xNome><IE>" + n.ie + "</IE><dEmi>" + n.dEmi + "</dEmi><tpNF>" + n.tpNF + "</tpNF><vNF>" + n.vNF + "</vNF><digVal>"
					+ n.digVal + "</digVal><dhRecbto>" + n.dhRecbto + "</dhRecbto><cSitNFe>1</cSitNFe><cSitConf>" + n.cSitConf + "</cSitConf></resNFe></ret>");
		}
		return sb.append("</retConsNFeDest>").toString();
	}

	static String baixar(Element msg) {
		String cnpj = texto(msg, "CNPJ");
		StringBuilder sb = new StringBuilder("<retDownloadNFe xmlns=\"" + NFE + "\" versao=\"1.00\">" + cabecalho(msg)
				+ status("139", "Pedido de Download processado") + "<dhResp>" + agora() + "</dhResp>");
		for (Element chNFe : filhos(msg, "chNFe")) {
			String chave = chNFe.getTextContent();
			List<Nfe> nota = buscar(n -> n.chave.equals(chave) && n.destinatario.equals(cnpj));
			sb.append("<retNFe><chNFe>" + chave + "</chNFe>");
			if (nota.isEmpty()) {
				sb.append(status("217", "Rejeicao: NF-e nao consta na base de dados da SEFAZ"));
			} else if (!nota.get(0).liberada) {
				sb.append(status("633", "Rejeicao: NF-e indisponivel para download devido a ausencia de Manifestacao do Destinatario"));
			} else {
				sb.append(status("140", "Download disponibilizado") + "<procNFe schema=\"procNFe_v4.00.xsd\">" + nota.get(0).xml + "</procNFe>");
			}
			sb.append("</retNFe>");
		}
		return sb.append("</retDownloadNFe>").toString();
	}

	static String distribuir(Element msg) throws Exception {
		String interessado = cnpjOuCpf(msg);
		List<Nfe> dele = buscar(n -> n.destinatario.equals(interessado));
		Element distNSU = filho(msg, "distNSU");
		long ultNSU = distNSU == null ? 0 : Long.parseLong(texto(distNSU, "ultNSU"));
		Predicate<Nfe> pedido = distNSU != null ? n -> n.nsu > ultNSU : n -> n.chave.equals(texto(filho(msg, "consChNFe"), "chNFe"));
		List<Nfe> lote = dele.stream().filter(pedido).limit(LOTE).collect(Collectors.toList());
		long maxNSU = dele.isEmpty() ? 0 : dele.get(dele.size() - 1).nsu;
		StringBuilder sb = new StringBuilder("<retDistDFeInt xmlns=\"" + NFE + "\" versao=\"1.01\">" + cabecalho(msg)
				+ status(lote.isEmpty() ? "137" : "138", lote.isEmpty() ? "Nenhum documento localizado" : "Documento localizado")
				+ "<dhResp>" + agora() + "</dhResp><ultNSU>" + nsu(lote.isEmpty() ? Math.max(ultNSU, maxNSU) : lote.get(lote.size() - 1).nsu)
				+ "</ultNSU><maxNSU>" + nsu(maxNSU) + "</maxNSU>");
		if (!lote.isEmpty()) {
			sb.append("<loteDistDFeInt>");
			for (Nfe n : lote) {
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(zip)) {
					gz.write(n.xml.getBytes(StandardCharsets.UTF_8));
				}
				sb.append("<docZip NSU=\"" + nsu(n.nsu) + "\" schema=\"procNFe_v4.00.xsd\">" + Base64.getEncoder().encodeToString(zip.toByteArray()) + "</docZip>");
			}
			sb.append("</loteDistDFeInt>");
		}
		return sb.append("</retDistDFeInt>").toString();
	}

	static String registrar(Element msg) {
		StringBuilder sb = new StringBuilder("<retEnvEvento xmlns=\"" + NFE + "\" versao=\"1.00\"><idLote>" + texto(msg, "idLote") + "</idLote>"
				+ cabecalho(msg) + "<cOrgao>91</cOrgao>");
		// This stub checks only the dhEvento format before answering 215. SEFAZ validates the
		// whole message against the event schema and answers 215 for any schema failure.
		if (filhos(msg, "infEvento").stream().anyMatch(inf -> !texto(inf, "dhEvento").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[-+]\\d\\d:\\d\\d"))) {
			return sb.append(status("215", "Rejeicao: Falha no schema XML") + "</retEnvEvento>").toString();
		}
		sb.append(status("128", "Lote de Evento Processado"));
		// Events are registered without reading their Signature, so unsigned events are accepted
		// here, whereas SEFAZ rejects an event whose signature is missing or invalid.
		for (Element inf : filhos(msg, "infEvento")) {
			String chave = texto(inf, "chNFe");
			String tpEvento = texto(inf, "tpEvento");
			String autor = cnpjOuCpf(inf);
			List<Nfe> nota = buscar(n -> n.chave.equals(chave) && n.destinatario.equals(autor));
			String nProt = null;
			String resultado;
			if (nota.isEmpty()) {
				resultado = status("217", "Rejeicao: NF-e nao consta na base de dados da SEFAZ");
			} else if (!SITUACAO.containsKey(tpEvento) || !EVENTOS.add(chave + tpEvento + texto(inf, "nSeqEvento"))) {
				resultado = status("573", "Rejeicao: Duplicidade de evento");
			} else {
				nota.get(0).cSitConf = SITUACAO.get(tpEvento);
				nota.get(0).liberada |= tpEvento.equals("210200") || tpEvento.equals("210210");
				nProt = String.format("891%012d", ++protocolo);
				resultado = status("135", "Evento registrado e vinculado a NF-e");
			}
			sb.append("<retEvento versao=\"1.00\"><infEvento>" + cabecalho(inf) + "<cOrgao>91</cOrgao>" + resultado + "<chNFe>" + chave
					+ "</chNFe><tpEvento>" + tpEvento + "</tpEvento><xEvento>" + texto(inf, "descEvento") + "</xEvento><nSeqEvento>"
					+ texto(inf, "nSeqEvento") + "</nSeqEvento><dhRegEvento>" + agora() + "</dhRegEvento>"
					+ (nProt == null ? "" : "<nProt>" + nProt + "</nProt>") + "</infEvento></retEvento>");
		}
		return sb.append("</retEnvEvento>").toString();
	}

	static List<Nfe> buscar(Predicate<Nfe> filtro) {
		return NOTAS.stream().filter(filtro).collect(Collectors.toList());
	}

	/** A mensagem da NF-e no corpo SOAP; outra coisa é uma falha SOAP. */
	static Element mensagem(Element envelope, String nome) {
		List<Element> achados = filhos(envelope, nome);
		if (achados.isEmpty()) {
			throw new IllegalArgumentException("Mensagem " + nome + " nao encontrada");
		}
		return achados.get(0);
	}

	static String envolver(String servico, String elemento, String conteudo) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
				+ elemento + " xmlns=\"" + WSDL + servico + "\">" + conteudo + "</" + elemento + "></soap:Body></soap:Envelope>";
	}

	static void responder(HttpExchange troca, int status, String corpo) {
		try (OutputStream out = troca.getResponseBody()) {
			byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
			troca.sendResponseHeaders(status, bytes.length);
			out.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String cabecalho(Element msg) {
		return "<tpAmb>" + texto(msg, "tpAmb") + "</tpAmb><verAplic>STANDIN_1.0</verAplic>";
	}

	static String status(String cStat, String xMotivo) {
		return "<cStat>" + cStat + "</cStat><xMotivo>" + xMotivo + "</xMotivo>";
	}

	static String nsu(long nsu) {
		return String.format("%015d", nsu);
	}

	static String agora() {
		return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	static Element parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	static List<Element> filhos(Element pai, String nome) {
		List<Element> lista = new ArrayList<>();
		org.w3c.dom.NodeList nos = pai.getElementsByTagNameNS(NFE, nome);
		for (int i = 0; i < nos.getLength(); i++) {
			lista.add((Element) nos.item(i));
		}
		return lista;
	}

	static Element filho(Element pai, String nome) {
		List<Element> lista = filhos(pai, nome);
		return lista.isEmpty() ? null : lista.get(0);
	}

	static String cnpjOuCpf(Element pai) {
		return texto(pai, "CNPJ") != null ? texto(pai, "CNPJ") : texto(pai, "CPF");
	}

	static String texto(Element pai, String nome) {
		Element e = filho(pai, nome);
		return e == null ? null : e.getTextContent();
	}
}
