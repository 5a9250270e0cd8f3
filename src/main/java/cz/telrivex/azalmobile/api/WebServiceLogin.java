/*
 * Logs a member in by fetching the member profile with the ffn, password and a unique id derived
 * from the ffn, running the call on a background thread. The raw result, or the exception, is
 * handed to the delegate on the UI thread along with the credentials used, and the delegate judges
 * the response code. refreshSession repeats the same request synchronously from stored
 * preferences. On an OK response it saves the profile and the new session id and returns that id,
 * and it returns null on any failure; WebServiceChangePassword calls it when a session expires.
 */
package cz.telrivex.azalmobile.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import cz.telrivex.azalmobile.api.delegates.IWebServiceLoginDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamLogin;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.helpers.FFAIUniqueID;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

/**
 * Web service Login
 */

public class WebServiceLogin extends AsyncTask<WebServiceParamLogin, Void, AZOperationResult<AZProfileResponse>> {
    private static final String TAG = "WebServiceLogin";

    private IWebServiceLoginDelegate callback;
    /**
     * Set in doInBackground and read in onPostExecute, which relies on AsyncTask running the two
     * in that order.
     */
    private WebServiceParamLogin param;

    public WebServiceLogin(IWebServiceLoginDelegate callback) {
        this.callback = callback;
    }

    @Override
    protected AZOperationResult<AZProfileResponse> doInBackground(WebServiceParamLogin... args) {

        AZOperationResult<AZProfileResponse> result = new AZOperationResult<>();

        // Only the first parameter is used.
        this.param = args[0];

        // calculate unique id
        String uid = FFAIUniqueID.calculate(param.ffn);

        // The same request fields are built in refreshSession; keep the two in step.
        AZMemberCommObject profileRequestObj = new AZMemberCommObject();
        profileRequestObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        profileRequestObj.membershipNumber = param.ffn;
        profileRequestObj.password = param.password;
        profileRequestObj.uniqueId = uid;

        AZMemberProfileServiceBinding service = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try {
            // No response code is checked here; an error response is passed to the delegate
            // unchanged.
            AZProfileResponse resp = service.MemberProfileRetrieve(profileRequestObj);

            result.Result = resp;

        } catch (Exception ex) {
            result.Exception = ex;
        }


        return result;
    }

    @Override
    protected void onPreExecute() {
        if (this.callback != null) {
            this.callback.webServiceLoginStarting();
        }
    }

    @Override
    protected void onPostExecute(AZOperationResult<AZProfileResponse> result) {
        if (this.callback != null) {
            // Echoes the ffn, password and auto flag back so the delegate can store them.
            this.callback.webServiceLoginCompleted(result, param.ffn, param.password, param.isAuto);
        }
    }


    /**
     * refresh session from local shared preferences
     *
     * @param preferences
     */
    public static String refreshSession(SharedPreferences preferences, Context context) {
        // Blocking network call, so callers must not run it on the UI thread. A missing ffn or
        // password is sent as an empty string.
        String ffn = preferences.getString(LoginProfile.PREFERENCE_LOGIN_FFN, "");
        String pwd = preferences.getString(LoginProfile.PREFERENCE_LOGIN_PASSWORD, "");

        // calculate unique id
        String uid = FFAIUniqueID.calculate(ffn);

        AZMemberCommObject profileRequestObj = new AZMemberCommObject();
        profileRequestObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        profileRequestObj.membershipNumber = ffn;
        profileRequestObj.password = pwd;
        profileRequestObj.uniqueId = uid;

        AZMemberProfileServiceBinding service = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try {
            AZProfileResponse resp = service.MemberProfileRetrieve(profileRequestObj);

            // Any code other than RESPONSE_CODE_OK yields null, so callers keep their old session.
            if (resp == null || !WebServiceConstants.RESPONSE_CODE_OK.equals(resp.responseCode)) {
                Log.d(TAG, resp.responseCode);
                return null;
            }

            // The profile is saved before the session id is stored.
            UserProfile.createFromResponse(resp, ffn).saveProfile(context);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(LoginProfile.PREFERENCE_LOGIN_SESSION, resp.sessionId);
            // apply writes asynchronously, so the session is returned directly rather than read
            // back from preferences.
            editor.apply();

            return resp.sessionId;


        } catch (Exception ex) {
            // Failures are only logged; the method falls through to return null.
            Log.e(TAG, ex.getMessage());
        }


        return null;
    }
}
