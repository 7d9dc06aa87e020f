/*
 * Lists the Brazilian states and the Federal District, plus an EX entry, each with a numeric code
 * labelled codigoIbge, an unaccented name and a two-letter sigla equal to the constant's own name.
 * fromSigla turns an abbreviation into a constant, and the accessors then read its code or name.
 * The sigla is read only inside fromSigla, and no accessor returns it.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum UFEnum {

    AC("12", "Acre", "AC"),
    AL("27", "Alagoas", "AL"),
    AM("13", "Amazonas", "AM"),
    AP("16", "Amapa", "AP"),
    BA("29", "Bahia", "BA"),
    CE("23", "Ceara", "CE"),
    DF("53", "Distrito Federal", "DF"),
    ES("32", "Espirito Santo", "ES"),
    GO("52", "Goias", "GO"),
    MA("21", "Maranhao", "MA"),
    MG("31", "Minas Gerais", "MG"),
    MS("50", "Mato Grosso do Sul", "MS"),
    MT("51", "Mato Grosso", "MT"),
    PA("15", "Para", "PA"),
    PB("25", "Paraiba", "PB"),
    PE("26", "Pernambuco", "PE"),
    PI("22", "Piaui", "PI"),
    PR("41", "Parana", "PR"),
    RJ("33", "Rio de Janeiro", "RJ"),
    RN("24", "Rio Grande do Norte", "RN"),
    RO("11", "Rondonia", "RO"),
    RR("14", "Roraima", "RR"),
    RS("43", "Rio Grande do Sul", "RS"),
    SC("42", "Santa Catarina", "SC"),
    SE("28", "Sergipe", "SE"),
    SP("35", "Sao Paulo", "SP"),
    TO("17", "Tocantins", "TO"),
    /**
     * EX uses code "0", the only code that is not two digits, with "Exterior" as its name.
     */
    EX("0", "Exterior", "EX");

    private final String nome;
    private final String sigla;
    private final String codigoIbge;
    /**
     * Parameters come in the order code, name, sigla, which differs from the field declaration
     * order; every constant above follows this constructor order.
     */
    UFEnum(String codigoIbge, String nome, String sigla) {
        this.codigoIbge = codigoIbge;
        this.nome = nome;
        this.sigla = sigla;
    }

    /**
     * Compares the upper-cased input against each constant's sigla in declaration order and
     * returns the first match, or null when nothing matches. For example, "sp" becomes "SP", fails
     * the first 25 tests and returns SP at the 26th. Input is not trimmed, so " SP" yields null. A
     * null argument throws NullPointerException from toUpperCase.
     */
    public static UFEnum fromSigla(String sigla) {
        // Upper-casing makes the match case-insensitive, because every stored sigla is upper case.
        String siglaUPPER = sigla.toUpperCase();

        if (AC.sigla.equals(siglaUPPER)) {
            return AC;
        }

        if (AL.sigla.equals(siglaUPPER)) {
            return AL;
        }

        if (AM.sigla.equals(siglaUPPER)) {
            return AM;
        }

        if (AP.sigla.equals(siglaUPPER)) {
            return AP;
        }

        if (BA.sigla.equals(siglaUPPER)) {
            return BA;
        }

        if (CE.sigla.equals(siglaUPPER)) {
            return CE;
        }

        if (DF.sigla.equals(siglaUPPER)) {
            return DF;
        }

        if (ES.sigla.equals(siglaUPPER)) {
            return ES;
        }

        if (GO.sigla.equals(siglaUPPER)) {
            return GO;
        }

        if (MA.sigla.equals(siglaUPPER)) {
            return MA;
        }

        if (MG.sigla.equals(siglaUPPER)) {
            return MG;
        }

        if (MS.sigla.equals(siglaUPPER)) {
            return MS;
        }

        if (MT.sigla.equals(siglaUPPER)) {
            return MT;
        }

        if (PA.sigla.equals(siglaUPPER)) {
            return PA;
        }

        if (PB.sigla.equals(siglaUPPER)) {
            return PB;
        }

        if (PE.sigla.equals(siglaUPPER)) {
            return PE;
        }

        if (PI.sigla.equals(siglaUPPER)) {
            return PI;
        }

        if (PR.sigla.equals(siglaUPPER)) {
            return PR;
        }

        if (RJ.sigla.equals(siglaUPPER)) {
            return RJ;
        }

        if (RN.sigla.equals(siglaUPPER)) {
            return RN;
        }

        if (RO.sigla.equals(siglaUPPER)) {
            return RO;
        }

        if (RR.sigla.equals(siglaUPPER)) {
            return RR;
        }

        if (RS.sigla.equals(siglaUPPER)) {
            return RS;
        }

        if (SC.sigla.equals(siglaUPPER)) {
            return SC;
        }

        if (SE.sigla.equals(siglaUPPER)) {
            return SE;
        }

        if (SP.sigla.equals(siglaUPPER)) {
            return SP;
        }

        if (TO.sigla.equals(siglaUPPER)) {
            return TO;
        }

        if (EX.sigla.equals(siglaUPPER)) {
            return EX;
        }

        // Reached when no sigla matches; callers get null rather than an exception and must check
        // for it.
        return null;
    }

    /**
     * Returns the code exactly as declared, such as "35" for SP.
     */
    public String codigoIbge() {
        return codigoIbge;
    }

    public String nome() {
        return nome;
    }
}
