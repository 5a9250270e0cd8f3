/*
 * Callbacks for a password change: one before the request, one with its member-communication
 * result, and one asking the screen to log out.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

public interface IWebServiceChangePasswordDelegate {
    void webServiceChangePasswordStarting();

    void webServiceChangePasswordCompleted(AZOperationResult<AZmemberCommResponse> result);

    void webServiceChangePasswordLogout();
}
