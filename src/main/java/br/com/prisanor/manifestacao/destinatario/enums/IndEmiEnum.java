/*
 * Pairs each emitter filter option with a code string, "0" or "1", and a Portuguese label. value()
 * returns the code and label() returns the text.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum IndEmiEnum {
    TODOS("0", "Todos os Emitentes"),
    CNPJ_DIFERENTE("1", "Somente as NF-e emitidas por emissores que não tenham a mesma raiz do CNPJ (para excluir as notas fiscais de transferência entre filiais)");

    String value;
    String label;

    IndEmiEnum(String value, String label) {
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
