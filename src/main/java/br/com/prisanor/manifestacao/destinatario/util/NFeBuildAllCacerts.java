/*
 * Builds a JKS file with the certificate chains that the listed hosts present over TLS on port
 * 443. gerarCacerts starts an empty store, asks obterCadeia for each host's chain, adds each
 * certificate as a trusted entry and writes the file with the given password; any exception is
 * logged and ends the run. obterCadeia captures the chain in a trust manager callback rather than
 * checking it.
 */
package br.com.prisanor.manifestacao.destinatario.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Gera o cacerts com as cadeias de certificados que os hosts da SEFAZ apresentam.
 */
public class NFeBuildAllCacerts {

	private static final Logger LOGGER = Logger.getLogger(NFeBuildAllCacerts.class);
	private static final int PORTA = 443;
	private static final int TIMEOUT = 15000;

	private NFeBuildAllCacerts() {}

	public static void gerarCacerts(String arquivoCacerts, String senha, List<String> urls) {
		try {
			KeyStore keyStore = KeyStore.getInstance("JKS");
			keyStore.load(null, null);
			for (String host : urls) {
				X509Certificate[] cadeia = obterCadeia(host);
				for (int i = 0; cadeia != null && i < cadeia.length; i++) {
					// Aliases number the chain from 1 in the order the server sent it, e.g. a
					// three-certificate chain from host h gives h-1, h-2 and h-3; a host listed
					// twice reuses the same aliases and overwrites them.
					keyStore.setCertificateEntry(host + "-" + (i + 1), cadeia[i]);
				}
			}
			try (FileOutputStream fos = new FileOutputStream(arquivoCacerts)) {
				keyStore.store(fos, senha.toCharArray());
			}
		} catch (IOException | GeneralSecurityException e) {
			LOGGER.error("Erro ao gerar o cacerts " + arquivoCacerts, e);
		}
	}

	private static X509Certificate[] obterCadeia(String host) throws GeneralSecurityException {
		// One-slot array so the anonymous trust manager can hand the chain back out of its
		// callback.
		X509Certificate[][] cadeia = new X509Certificate[1][];
		X509TrustManager guardaCadeia = new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
				throw new UnsupportedOperationException();
			}
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
				// Keeping the chain without throwing lets the handshake go on, so the chain is
				// captured whoever signed it.
				cadeia[0] = chain;
			}
		};
		SSLContext context = SSLContext.getInstance(AssinaturaUtil.DEFAULT_PROTOCOL);
		context.init(null, new TrustManager[] { guardaCadeia }, null);
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, PORTA), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			try (SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, host, PORTA, true)) {
				sslSocket.startHandshake();
			}
		} catch (IOException e) {
			// o host pede o certificado do cliente: a cadeia já foi guardada
			if (cadeia[0] == null) {
				LOGGER.warn("Host " + host + " ignorado: " + e);
			}
		}
		return cadeia[0];
	}

}
