/*
 * HOMLOGACAO maps to the code "2" and PRODUCAO to "1". valor() returns that code.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum TpAmbEnum {
    HOMLOGACAO("2"),
    PRODUCAO("1");

    String valor;
    TpAmbEnum(String valor) {
        this.valor = valor;
    }

    public String valor() {
        return valor;
    }
}
