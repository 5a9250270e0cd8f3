/*
 * Updates the logged-in member's email and mobile phone through the member profile service on a
 * background thread. The request profile carries the email, one mobile phone and an empty address
 * list, and leaves every other profile field unset. The session id and membership number come from
 * the preferences in the parameter. An invalid-session answer triggers
 * WebServiceLogin.refreshSession and one repeated update when a new session is returned.
 * onPostExecute sends the delegate either a logout signal, if the final answer is still
 * session-invalid, or the completed result, which may hold an exception.
 */
package cz.telrivex.azalmobile.api;

import android.content.Context;
import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServiceUpdateUserDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUpdateUser;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;
import cz.telrivex.azalmobile.wsdl.AZtelephone;

import java.util.ArrayList;

/**
 * API data downloader - updates user profile
 */
public class WebServiceUpdateUser extends AsyncTask<WebServiceParamUpdateUser, Void, AZOperationResult<AZProfileResponse>>
{
    private IWebServiceUpdateUserDelegate callback;
    /**
     * Passed to WebServiceLogin.refreshSession when the session has to be renewed.
     */
    private Context mContext;

    public WebServiceUpdateUser(IWebServiceUpdateUserDelegate cb, Context c)
    {
        callback = cb;
        mContext = c;
    }

    /**
     * Only params[0] is used, and it is read before the try block, so missing arguments throw
     * instead of being captured.
     */
    @Override
    protected AZOperationResult<AZProfileResponse> doInBackground(WebServiceParamUpdateUser... params)
    {
        // prepare return result
        AZOperationResult<AZProfileResponse> result = new AZOperationResult<AZProfileResponse>();

        // prepare parameters
        WebServiceParamUpdateUser param = params[0];
        // Missing preferences become empty strings and are still sent to the service.
        String memberFFN = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_FFN, "");
        String memberSESS = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_SESSION, "");

        UserProfile profile = param.profile;

        // create and fill communications object
        AZMemberCommObject commObj = new AZMemberCommObject();
        commObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        commObj.sessionId = memberSESS;
        commObj.membershipNumber = memberFFN;

        // set telephone number to update
        AZtelephone phone = new AZtelephone();
        // Same fixed phone type as registration; prefix and number are taken from the parameter
        // without checks.
        phone.telephoneType = "CELL";
        phone.countryCode = param.mobilePrefix;
        phone.telephoneNumber = param.mobileNumber;

        AZProfileResponse pResponse = new AZProfileResponse();
        pResponse.emailAddress = param.email;
        pResponse.personTelephone = new ArrayList<AZtelephone>();
        pResponse.personTelephone.add(phone);

        // The address list is sent empty rather than null.
        pResponse.personAddress = new ArrayList<>();

        // connect to web service
        AZMemberProfileServiceBinding binding = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try
        {
            AZProfileResponse resp = binding.MemberProfileUpdate(commObj, pResponse);

            // Null-safe on responseCode; a null resp throws and is caught below as an exception.
            if (WebServiceConstants.ERROR_CODE_SESSION_INVALID.equals(resp.responseCode))
            {
                //session expired
                String sess = WebServiceLogin.refreshSession(param.preferences, mContext);
                // When the refresh returns null, the first, session-invalid response is kept and
                // later leads to the logout callback.
                if (sess != null)
                {
                    commObj.sessionId = sess;
                    // The identical profile is sent again; only the session id in the
                    // communications object changes.
                    resp = binding.MemberProfileUpdate(commObj, pResponse);
                }
            }
            result.Result = resp;
        }
        catch (Exception ex)
        {
            // On failure Result is left unset, so onPostExecute takes the completed branch and the
            // delegate sees the exception.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        //callback
        if (callback != null) callback.webServiceUpdateUserStarting();
    }

    @Override
    protected void onPostExecute(AZOperationResult<AZProfileResponse> result) {
        //callback
        if (callback != null)
        {
            // Logout is chosen only when a response exists and its code equals the invalid-session
            // constant; every other case, including exceptions, completes.
            if (result.Result != null && result.Result.responseCode != null && result.Result.responseCode.equals(WebServiceConstants.ERROR_CODE_SESSION_INVALID))
            {
                callback.webServiceUpdateUserLogout();
            }
            else callback.webServiceUpdateUserCompleted(result);
        }
    }


}
