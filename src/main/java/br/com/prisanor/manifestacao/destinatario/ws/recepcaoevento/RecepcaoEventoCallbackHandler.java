/*
 * Abstract callback for the nfeRecepcaoEvento operation: subclasses override the result or error
 * hook and may read the object given at construction.
 */
package br.com.prisanor.manifestacao.destinatario.ws.recepcaoevento;

public abstract class RecepcaoEventoCallbackHandler {

    protected Object clientData;
    public RecepcaoEventoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    public RecepcaoEventoCallbackHandler(){
        this.clientData = null;
    }

    public Object getClientData() {
        return clientData;
    }


    /**
     * Receives the typed result, and the default body discards it.
     */
    public void receiveResultnfeRecepcaoEvento(
            RecepcaoEventoStub.NfeRecepcaoEventoResult result) {
    }

    public void receiveErrornfeRecepcaoEvento(java.lang.Exception e) {
    }



}
