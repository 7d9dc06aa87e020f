/*
 * Maps three NF-e filter choices to the codes "0", "1" and "2", each with a Portuguese label.
 * value() returns the code string and label() returns the description.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum IndNFeEnum {
    TODAS("0", "Todas as NF-e"),
    NAO_TIVERAM("1", "Somente as NF-e ainda não confirmadas"),
    NAO_TIVERAM_CIENCIA("2", "Somente as NF-e ainda não confirmadas (inclusive Ciência)");

    String value;
    String label;

    IndNFeEnum(String value, String label) {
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
