/*
 * Fetches a page of the logged-in member's statements from the member profile service on a
 * background thread. The membership number and session id come from the preferences passed in the
 * parameter. If the service answers with the invalid-session code, WebServiceLogin.refreshSession
 * is called and, when it yields a new session, the same request is sent once more. onPostExecute
 * then tells the delegate either to log out, when the final answer still carries that code, or
 * that the call completed.
 */
package cz.telrivex.azalmobile.api;

import android.content.Context;
import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServiceStatementsDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamStatements;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZStatementRequest;
import cz.telrivex.azalmobile.wsdl.AZStatementResponse;

/**
 * API data downloader - retrieves member statements
 */
public class WebServiceStatements extends AsyncTask<WebServiceParamStatements, Void, AZOperationResult<AZStatementResponse>>
{
    public static final Integer PAGE_SIZE = 1000;

    private IWebServiceStatementsDelegate callback;
    /**
     * Needed only as an argument to WebServiceLogin.refreshSession.
     */
    private Context mContext;

    public WebServiceStatements(IWebServiceStatementsDelegate cb, Context c)
    {
        callback = cb;
        mContext = c;
    }

    /**
     * params[0] is read outside the try block, so an empty argument list throws instead of being
     * stored in the result.
     */
    @Override
    protected AZOperationResult<AZStatementResponse> doInBackground(WebServiceParamStatements... params)
    {
        // prepare return result
        AZOperationResult<AZStatementResponse> result = new AZOperationResult<AZStatementResponse>();

        // prepare parameters
        WebServiceParamStatements param = params[0];
        // A missing preference yields an empty string, which is sent as is; nothing stops the call
        // early.
        String memberFFN = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_FFN, "");
        String memberSESS = param.preferences.getString(LoginProfile.PREFERENCE_LOGIN_SESSION, "");


        // create and fill communications object
        AZMemberCommObject commObj = new AZMemberCommObject();
        commObj.memberPreferredLanguage = AppLanguage.getAppLanguage();
        commObj.sessionId = memberSESS;
        commObj.membershipNumber = memberFFN;


        AZStatementRequest request = new AZStatementRequest();
        // Limit and offset are copied unchanged; choosing pages is up to the caller.
        request.limit = param.limit;
        request.offset = param.offset;

        // connect to web service
        AZMemberProfileServiceBinding binding = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try
        {
            AZStatementResponse resp = binding.MemberStatementRetrieve(commObj, request);

            // Calling equals on the constant tolerates a null responseCode; a null resp would
            // throw here and be caught below.
            if (WebServiceConstants.ERROR_CODE_SESSION_INVALID.equals(resp.responseCode))
            {
                //session expired
                String sess = WebServiceLogin.refreshSession(param.preferences, mContext);
                // A null session means the refresh failed; the first response is kept, so
                // onPostExecute will see the invalid-session code and request logout.
                if (sess != null)
                {
                    // The same communications object and request are reused, with only the session
                    // id replaced.
                    commObj.sessionId = sess;
                    // Exactly one retry; if this answer is also session-invalid, it flows to the
                    // logout branch.
                    resp = binding.MemberStatementRetrieve(commObj, request);
                }
            }
            result.Result = resp;
        }
        catch (Exception ex)
        {
            // Result stays unset on failure, so onPostExecute routes it to the completed callback
            // with the exception.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        //callback
        if (callback != null) callback.webServiceStatementsStarting();
    }

    @Override
    protected void onPostExecute(AZOperationResult<AZStatementResponse> result) {
        //callback
        if (callback != null) {
            // The null checks make a failed call (Result null) or a missing code go to the
            // completed callback, not to logout.
            if (result.Result != null && result.Result.responseCode != null && result.Result.responseCode.equals(WebServiceConstants.ERROR_CODE_SESSION_INVALID)) {
                callback.webServiceStatementsLogout();
            }
            else {
                callback.webServiceStatementsCompleted(result);
            }
        }
    }


}
