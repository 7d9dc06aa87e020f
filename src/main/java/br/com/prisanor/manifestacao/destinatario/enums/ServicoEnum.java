/*
 * Names two services, each with a spaced upper-case text that servico() returns.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum ServicoEnum {
    CONSULTAR_NFE_DEST("CONSULTAR NFE DEST"),
    DOWNLOAD_NFE("DOWNLOAD NFE");

    String servico;

    ServicoEnum(String servico) {
        this.servico = servico;
    }
    public String servico() {
        return servico;
    }

}
