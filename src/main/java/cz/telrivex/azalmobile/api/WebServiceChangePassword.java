/*
 * Changes the member password in the background through the MemberUtils password-reset operation,
 * sending the old and new passwords with the stored ffn and session. If the server answers that
 * the session is invalid, the task logs in again from stored credentials via
 * WebServiceLogin.refreshSession and retries once with the new session. On the UI thread the
 * delegate gets either a logout signal, when the final response still says the session is invalid,
 * or the full result, including any exception.
 */
package cz.telrivex.azalmobile.api;

import android.content.Context;
import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServiceChangePasswordDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamChangePassword;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberUtilsServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

/**
 * Web service Change Password
 */

public class WebServiceChangePassword extends AsyncTask<WebServiceParamChangePassword, Void, AZOperationResult<AZmemberCommResponse>> {

    private IWebServiceChangePasswordDelegate callback;
    private Context mContext;

    /**
     * The context is needed only so refreshSession can save the refreshed user profile.
     */
    public WebServiceChangePassword(IWebServiceChangePasswordDelegate callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    @Override
    protected AZOperationResult<AZmemberCommResponse> doInBackground(WebServiceParamChangePassword... args) {

        AZOperationResult<AZmemberCommResponse> result = new AZOperationResult<>();
        // Only the first parameter is used.
        WebServiceParamChangePassword param = args[0];

        // get ffn and session id
        String ffn = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_FFN, "");
        // A missing ffn or session is sent as an empty string rather than null.
        String sessionId = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_SESSION, "");

        AZMemberCommObject profileRequestObj = new AZMemberCommObject();
        profileRequestObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        profileRequestObj.sessionId = sessionId;
        profileRequestObj.membershipNumber = ffn;
        profileRequestObj.password = param.oldPassword;
        profileRequestObj.newPassword = param.newPassword;

        AZMemberUtilsServiceBinding service = new AZMemberUtilsServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_UTILS));

        try {
            AZmemberCommResponse resp  = service.MemberPasswordReset(profileRequestObj);

            // session in-valid
            if (WebServiceConstants.ERROR_CODE_SESSION_INVALID.equals(resp.responseCode)) {

                String session = WebServiceLogin.refreshSession(param.preferences, mContext);
                // If the refresh fails, the original session-invalid response is kept, and
                // onPostExecute turns it into a logout.
                if (session != null) {
                    profileRequestObj.sessionId = session;
                    resp = service.MemberPasswordReset(profileRequestObj);
                }
            }

            // The response is stored even when its code signals an error; the delegate interprets
            // the code.
            result.Result = resp;

        } catch (Exception ex) {
            // On an exception Result stays null, so onPostExecute passes the result to
            // webServiceChangePasswordCompleted.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        if (this.callback != null) {
            this.callback.webServiceChangePasswordStarting();
        }

    }

    @Override
    protected void onPostExecute(AZOperationResult<AZmemberCommResponse> result) {

        if (this.callback != null) {

            // session invalid
            if (result.Result != null && result.Result.responseCode != null
                    && result.Result.responseCode.equals(WebServiceConstants.ERROR_CODE_SESSION_INVALID)) {
                // Reached only when the response after the single retry, or without one if the
                // refresh failed, still carries the session-invalid code.
                this.callback.webServiceChangePasswordLogout();

            } else {
                this.callback.webServiceChangePasswordCompleted(result);
            }

        }


    }
}
