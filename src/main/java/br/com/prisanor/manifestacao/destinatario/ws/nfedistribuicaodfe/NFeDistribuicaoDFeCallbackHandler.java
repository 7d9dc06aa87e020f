/*
 * Abstract callback for the nfeDistDFeInteresse operation, holding an optional client object for
 * subclasses that override its hooks.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfedistribuicaodfe;

public abstract class NFeDistribuicaoDFeCallbackHandler {

    protected Object clientData;
    public NFeDistribuicaoDFeCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * With no argument, clientData is null and getClientData returns null.
     */
    public NFeDistribuicaoDFeCallbackHandler(){
        this.clientData = null;
    }

    public Object getClientData() {
        return clientData;
    }


    public void receiveResultnfeDistDFeInteresse(
            NFeDistribuicaoDFeStub.NfeDistDFeInteresseResponse result) {
    }

    /**
     * The body is empty, so an error is ignored unless a subclass overrides this.
     */
    public void receiveErrornfeDistDFeInteresse(java.lang.Exception e) {
    }



}
