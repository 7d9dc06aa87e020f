/*
 * Abstract callback for the nfeDownloadNF operation, keeping a client object and offering result
 * and error hooks that do nothing until overridden.
 */
package br.com.prisanor.manifestacao.destinatario.ws.nfedownloadnf;

public abstract class NfeDownloadNFCallbackHandler {

    /**
     * Protected, so subclasses can read it directly as well as through getClientData.
     */
    protected Object clientData;
    public NfeDownloadNFCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    public NfeDownloadNFCallbackHandler(){
        this.clientData = null;
    }

    public Object getClientData() {
        return clientData;
    }


    public void receiveResultnfeDownloadNF(
            NfeDownloadNFStub.NfeDownloadNFResult result) {
    }

    public void receiveErrornfeDownloadNF(java.lang.Exception e) {
    }



}
