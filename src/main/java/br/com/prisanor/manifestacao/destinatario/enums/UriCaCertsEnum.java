/*
 * Lists the four SEFAZ host names; uri() returns the bare host, with no scheme, port or path.
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum UriCaCertsEnum {
    HOM_NFE("hom.nfe.fazenda.gov.br"),
    WWW_NFE("www.nfe.fazenda.gov.br"),
    HOM1_NFE("hom1.nfe.fazenda.gov.br"),
    WWW1_NFE("www1.nfe.fazenda.gov.br");

    String uri;

    UriCaCertsEnum(String uri) {
        this.uri = uri;
    }
    public String uri() {
        return uri;
    }

}
