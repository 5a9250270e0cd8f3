/*
 * Callbacks for a login request; the completion also hands back the ffn, password and
 * keep-signed-in choice that were used.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public interface IWebServiceLoginDelegate {
    void webServiceLoginStarting();

    void webServiceLoginCompleted(AZOperationResult<AZProfileResponse> result, String ffn, String password, boolean keepSignedIn);
}
