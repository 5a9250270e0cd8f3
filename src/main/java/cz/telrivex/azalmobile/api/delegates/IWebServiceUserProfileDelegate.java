/*
 * Callbacks for loading a profile: one at the start, one with the result and the ffn it was loaded
 * for, and one asking for logout.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public interface IWebServiceUserProfileDelegate {
    void webServiceUserProfileStarting();

    void webServiceUserProfileCompleted(AZOperationResult<AZProfileResponse> result, String ffn);

    void webServiceUserProfileLogout();
}
