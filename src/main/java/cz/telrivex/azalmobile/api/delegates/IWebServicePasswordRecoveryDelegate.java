/*
 * Callbacks for a password recovery request: one as it starts and one with its
 * member-communication result.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

public interface IWebServicePasswordRecoveryDelegate {
    void webServicePasswordRecoveryStarting();

    void webServicePasswordRecoveryCompleted(AZOperationResult<AZmemberCommResponse> result);
}
