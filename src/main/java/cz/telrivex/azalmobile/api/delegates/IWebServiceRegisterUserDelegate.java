/*
 * Callbacks for a registration request: one as it starts and one with the profile response it
 * returns.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public interface IWebServiceRegisterUserDelegate {
    void webServiceRegisterUserStarting();

    void webServiceRegisterUserCompleted(AZOperationResult<AZProfileResponse> operationResult);
}
