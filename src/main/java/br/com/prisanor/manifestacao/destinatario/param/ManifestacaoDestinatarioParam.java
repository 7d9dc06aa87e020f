/*
 * Carries the settings one request needs: a certificate file and its password, a cacerts path, the
 * NF-e and emitter filters, the environment, the data version, a CNPJ or CPF, ultNSU, the state,
 * an access key and proxy settings. It is a plain mutable bean. Each setter stores its argument
 * unchanged and each getter returns it, with no validation or copying.
 */
package br.com.prisanor.manifestacao.destinatario.param;

import br.com.prisanor.manifestacao.destinatario.enums.IndEmiEnum;
import br.com.prisanor.manifestacao.destinatario.enums.IndNFeEnum;
import br.com.prisanor.manifestacao.destinatario.enums.TpAmbEnum;
import br.com.prisanor.manifestacao.destinatario.enums.UFEnum;
import br.com.prisanor.manifestacao.destinatario.enums.VersaoDadosEnum;

public class ManifestacaoDestinatarioParam {
	
	private String arquivoCertificado;
	
	private String senhaCerticado;
		
    private String nfeCacerts;

	private IndNFeEnum indNFeEnum;
	
	private IndEmiEnum indEmiEnum;
	
	private TpAmbEnum tpAmbEnum;
	
    /**
     * Defaults to V1_01, so callers that never call setVersaoDadosEnum still get a non-null
     * version. Passing null to the setter removes that default.
     */
    private VersaoDadosEnum versaoDadosEnum = VersaoDadosEnum.V1_01;
    
	/**
	 * cnpj and cpf are independent fields; nothing here requires that exactly one of them is set.
	 */
	private String cnpj;

    private String cpf;

    /**
     * Held as a String, so leading zeros stay exactly as given.
     */
    private String ultNSU;

    /**
     * Null until set. UFEnum.fromSigla can supply this value from an abbreviation, but it returns
     * null for an unknown one.
     */
    private UFEnum uf;

    private String chaveAcesso;

    /**
     * Null unless set; no default proxy configuration is created here.
     */
    private ProxyConfig proxyConfig;

	public String getNfeCacerts() {
		return nfeCacerts;
	}

	public void setNfeCacerts(String nfeCacerts) {
		this.nfeCacerts = nfeCacerts;
	}

	public String getArquivoCertificado() {
		return arquivoCertificado;
	}

	public void setArquivoCertificado(String arquivoCertificado) {
		this.arquivoCertificado = arquivoCertificado;
	}

	public String getSenhaCerticado() {
		return senhaCerticado;
	}

	public void setSenhaCerticado(String senhaCerticado) {
		this.senhaCerticado = senhaCerticado;
	}

	public IndNFeEnum getIndNFeEnum() {
		return indNFeEnum;
	}

	public void setIndNFeEnum(IndNFeEnum indNFeEnum) {
		this.indNFeEnum = indNFeEnum;
	}

	public IndEmiEnum getIndEmiEnum() {
		return indEmiEnum;
	}

	public void setIndEmiEnum(IndEmiEnum indEmiEnum) {
		this.indEmiEnum = indEmiEnum;
	}

	public TpAmbEnum getTpAmbEnum() {
		return tpAmbEnum;
	}

	public void setTpAmbEnum(TpAmbEnum tpAmbEnum) {
		this.tpAmbEnum = tpAmbEnum;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getUltNSU() {
		return ultNSU;
	}

	public void setUltNSU(String ultNSU) {
		this.ultNSU = ultNSU;
	}

	public UFEnum getUf() {
		return uf;
	}

	public void setUf(UFEnum uf) {
		this.uf = uf;
	}

	public VersaoDadosEnum getVersaoDadosEnum() {
		return versaoDadosEnum;
	}

	public void setVersaoDadosEnum(VersaoDadosEnum versaoDadosEnum) {
		this.versaoDadosEnum = versaoDadosEnum;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public ProxyConfig getProxyConfig() {
		return proxyConfig;
	}

	public void setProxyConfig(ProxyConfig proxyConfig) {
		this.proxyConfig = proxyConfig;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

}
