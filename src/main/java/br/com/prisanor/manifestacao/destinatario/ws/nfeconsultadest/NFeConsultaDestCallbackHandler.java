/*
 * Abstract callback for the nfeConsultaNFDest operation: a subclass overrides the result or error
 * hook and can read back whatever object was given to the constructor.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfeconsultadest;

public abstract class NFeConsultaDestCallbackHandler {

    protected Object clientData;
    public NFeConsultaDestCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Without a client object, getClientData returns null.
     */
    public NFeConsultaDestCallbackHandler(){
        this.clientData = null;
    }

    public Object getClientData() {
        return clientData;
    }


    public void receiveResultnfeConsultaNFDest(
            NFeConsultaDestStub.NfeConsultaNFDestResult result) {
    }

    public void receiveErrornfeConsultaNFDest(java.lang.Exception e) {
    }



}
