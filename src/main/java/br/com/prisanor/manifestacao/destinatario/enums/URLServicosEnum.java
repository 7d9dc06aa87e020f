/*
 * Maps each of the four SEFAZ web services to its endpoint address in two environments, with one
 * HOMOLOGACAO_ and one PRODUCAO_ constant per service, eight constants in all; callers read the
 * address through valor().
 */
package br.com.prisanor.manifestacao.destinatario.enums;

public enum URLServicosEnum {
    HOMOLOGACAO_NFECONSULTADEST("https://hom.nfe.fazenda.gov.br/NFeConsultaDest/NFeConsultaDest.asmx"),
    PRODUCAO_NFECONSULTADEST("https://www.nfe.fazenda.gov.br/NFeConsultaDest/NFeConsultaDest.asmx"),
    HOMOLOGACAO_NFEDOWNLOADNF("https://hom.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx"),
    PRODUCAO_NFEDOWNLOADNF("https://www.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx"),
    HOMOLOGACAO_NFEDISTRIBUICAODFE("https://hom1.nfe.fazenda.gov.br/NFeDistribuicaoDFe/NFeDistribuicaoDFe.asmx"),
    PRODUCAO_NFEDISTRIBUICAODFE("https://www1.nfe.fazenda.gov.br/NFeDistribuicaoDFe/NFeDistribuicaoDFe.asmx"),
    HOMOLOGACAO_RECEPCAOEVENTO("https://hom.nfe.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx"),
    PRODUCAO_RECEPCAOEVENTO("https://www.nfe.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx");

    /**
     * Package-private and not final, so code in this package can also read or reassign it
     * directly.
     */
    String valor;

    URLServicosEnum(String valor) {
        this.valor = valor;
    }
    public String valor() {
        return valor;
    }

}
