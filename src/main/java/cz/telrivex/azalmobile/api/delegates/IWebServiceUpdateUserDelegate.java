/*
 * Callbacks that EditProfileActivity implements for a profile update: one at the start, one with
 * the updated profile, and one asking for logout.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public interface IWebServiceUpdateUserDelegate {
    void webServiceUpdateUserStarting();

    void webServiceUpdateUserCompleted(AZOperationResult<AZProfileResponse> result);

    void webServiceUpdateUserLogout();
}
