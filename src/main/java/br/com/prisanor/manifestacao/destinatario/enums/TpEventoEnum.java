/*
 * Holds four event types, each with a six-digit code string and an unaccented label. value()
 * returns the code and label() returns the text. Codes run from 210200 to 210240 in declaration
 * order.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum TpEventoEnum {
    CONFIRMACAO_OPERACAO("210200", "Confirmacao da Operacao"),
    CIENCIA_OPERACAO("210210", "Ciencia da Operacao"),
    DESCONHECIMENTO_OPERACAO("210220", "Desconhecimento da Operacao"),
    OPERACAO_REALIZADA("210240", "Operacao nao Realizada");

    String value;
    String label;

    TpEventoEnum(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String label() {
        return label;
    }

    public String value() {
        return value;
    }
}
