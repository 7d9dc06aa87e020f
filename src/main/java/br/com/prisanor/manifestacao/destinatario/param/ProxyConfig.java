/*
 * Immutable host and port; SoapStub.chamar applies a non-null instance as the HTTP proxy.
 */
package br.com.prisanor.manifestacao.destinatario.param;

public class ProxyConfig {

	private final String host;

	private final int porta;

	public ProxyConfig(String host, int porta) {
		this.host = host;
		this.porta = porta;
	}

	public String getHost() {
		return host;
	}

	public int getPorta() {
		return porta;
	}

}
