/*
 * Asks the server to reset a forgotten password for a membership number, on a background thread,
 * and passes the raw result to the delegate on the UI thread. It calls the same
 * MemberPasswordReset operation as WebServiceChangePassword, but with an empty session, no
 * passwords, and a unique id derived from the ffn. No session refresh or response code handling is
 * done here; the delegate sees every outcome.
 */
package cz.telrivex.azalmobile.api;

import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServicePasswordRecoveryDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamPasswordRecovery;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.helpers.FFAIUniqueID;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberUtilsServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

/**
 * Web service Password Recovery
 */

public class WebServicePasswordRecovery extends AsyncTask<WebServiceParamPasswordRecovery, Void, AZOperationResult<AZmemberCommResponse>> {

    private IWebServicePasswordRecoveryDelegate callback;

    public WebServicePasswordRecovery(IWebServicePasswordRecoveryDelegate callback) {
        this.callback = callback;
    }

    @Override
    protected AZOperationResult<AZmemberCommResponse> doInBackground(WebServiceParamPasswordRecovery... args) {

        AZOperationResult<AZmemberCommResponse> result = new AZOperationResult<>();
        // Only the first parameter is used.
        WebServiceParamPasswordRecovery param = args[0];

        AZMemberCommObject profileRequestObj = new AZMemberCommObject();
        profileRequestObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        // The user is not logged in, so the session id is sent empty rather than null.
        profileRequestObj.sessionId = "";
        profileRequestObj.membershipNumber = param.ffn;
        // The unique id is derived from the ffn the same way as in WebServiceLogin.
        profileRequestObj.uniqueId = FFAIUniqueID.calculate(param.ffn);
        AZMemberUtilsServiceBinding service = new AZMemberUtilsServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_UTILS));

        try {
            AZmemberCommResponse resp = service.MemberPasswordReset(profileRequestObj);
            // Error codes arrive in the response and are left for the delegate to interpret.
            result.Result = resp;

        } catch (Exception ex) {
            // On an exception Result stays null and the exception is carried to onPostExecute.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        if (this.callback != null) {
            this.callback.webServicePasswordRecoveryStarting();
        }

    }

    @Override
    protected void onPostExecute(AZOperationResult<AZmemberCommResponse> result) {

        if (this.callback != null) {
            // Called for success, error codes and exceptions alike.
            this.callback.webServicePasswordRecoveryCompleted(result);
        }

    }
}
