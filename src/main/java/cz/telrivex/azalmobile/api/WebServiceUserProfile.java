/*
 * Retrieves the logged-in member's profile from the member profile service on a background thread.
 * The membership number and session id are read from the preferences in the parameter. An
 * invalid-session answer triggers WebServiceLogin.refreshSession and one repeated request when a
 * new session comes back. onPostExecute reports either logout or the completed result, together
 * with the membership number that was used.
 */
package cz.telrivex.azalmobile.api;

import android.content.Context;
import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServiceUserProfileDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUserProfile;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

/**
 * API data downloader - retrieves user profile
 */
public class WebServiceUserProfile extends AsyncTask<WebServiceParamUserProfile, Void, AZOperationResult<AZProfileResponse>>
{
    private IWebServiceUserProfileDelegate callback;
    private Context mContext;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that order,
     * so the completed callback receives the number actually sent.
     */
    private String ffn;

    public WebServiceUserProfile(IWebServiceUserProfileDelegate cb, Context c)
    {
        callback = cb;
        mContext = c;
    }

    @Override
    protected AZOperationResult<AZProfileResponse> doInBackground(WebServiceParamUserProfile... params)
    {
        // prepare return result
        AZOperationResult<AZProfileResponse> result = new AZOperationResult<AZProfileResponse>();

        // prepare parameters
        WebServiceParamUserProfile param = params[0];
        // Stored in a field instead of a local so it can be handed to the delegate; it becomes an
        // empty string when the preference is missing.
        this.ffn = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_FFN, "");
        String memberSESS = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_SESSION, "");

        // create and fill communications object
        AZMemberCommObject commObj = new AZMemberCommObject();
        commObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        commObj.sessionId = memberSESS;
        commObj.membershipNumber = ffn;


        // connect to web service
        AZMemberProfileServiceBinding binding = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try
        {
            // The retrieve call takes only the communications object; the member is identified by
            // the membership number and session in it.
            AZProfileResponse resp = binding.MemberProfileRetrieve(commObj);

            if (WebServiceConstants.ERROR_CODE_SESSION_INVALID.equals(resp.responseCode))
            {
                //session expired
                String sess = WebServiceLogin.refreshSession(param.preferences, mContext);
                // With no new session, the session-invalid response stands and onPostExecute will
                // call the logout callback.
                if (sess != null)
                {
                    commObj.sessionId = sess;
                    // A single retry with the refreshed session; a second invalid answer also ends
                    // in logout.
                    resp = binding.MemberProfileRetrieve(commObj);
                }
            }
            result.Result = resp;
        }
        catch (Exception ex)
        {
            // Result stays unset, so the delegate gets this exception through the completed
            // callback.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        //callback
        if (callback != null) callback.webServiceUserProfileStarting();
    }

    @Override
    protected void onPostExecute(AZOperationResult<AZProfileResponse> result) {
        //callback
        if (callback != null)
        {
            // Only a present response with the invalid-session code leads to logout; failures and
            // other codes go to the completed callback along with ffn.
            if (result.Result != null && result.Result.responseCode != null && result.Result.responseCode.equals(WebServiceConstants.ERROR_CODE_SESSION_INVALID))
            {
                callback.webServiceUserProfileLogout();
            }
            else callback.webServiceUserProfileCompleted(result, ffn);
        }
    }


}
