/*
 * Callback taking one boolean that tells whether a response came back.
 */
package app.cytatro;

public interface WSCallerVersionListener{

    public void onGetResponse(boolean isresponse);
}
