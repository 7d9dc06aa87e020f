/*
 * Supplies the version text "1.01" through versao(); V1_01 is its only constant.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum VersaoDadosEnum {
    V1_01("1.01");

    String versao;

    VersaoDadosEnum(String versao) {
        this.versao = versao;
    }
    public String versao() {
        return versao;
    }

}
