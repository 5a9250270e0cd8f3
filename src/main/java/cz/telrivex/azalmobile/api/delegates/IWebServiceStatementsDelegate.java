/*
 * Callbacks for a statements request: one at its start, one with the statement response, and one
 * asking for logout.
 */
package cz.telrivex.azalmobile.api.delegates;

import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZStatementResponse;

public interface IWebServiceStatementsDelegate {
    void webServiceStatementsStarting();

    void webServiceStatementsCompleted(AZOperationResult<AZStatementResponse> result);

    void webServiceStatementsLogout();
}
