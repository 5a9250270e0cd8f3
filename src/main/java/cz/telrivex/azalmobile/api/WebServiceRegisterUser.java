/*
 * Registers a new member by making one profile-register call to the member profile service on a
 * background thread. doInBackground copies the single parameter object into two objects: a
 * communications object carrying the app language, and a profile holding the personal data with
 * exactly one mobile phone and one address. It then calls the binding. onPreExecute and
 * onPostExecute run on the UI thread before and after that work and notify the delegate when one
 * was supplied. Exceptions from the call are stored in the returned result instead of being
 * thrown.
 */
package cz.telrivex.azalmobile.api;

import android.os.AsyncTask;

import cz.telrivex.azalmobile.api.delegates.IWebServiceRegisterUserDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamRegisterUser;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;
import cz.telrivex.azalmobile.wsdl.AZaddress;
import cz.telrivex.azalmobile.wsdl.AZtelephone;

import java.util.ArrayList;

/**
 * API data downloader - performs registration of new user
 */
public class WebServiceRegisterUser extends AsyncTask<WebServiceParamRegisterUser, Void, AZOperationResult<AZProfileResponse>>
{
    private IWebServiceRegisterUserDelegate callback;
    /**
     * Assigned from the first execute argument inside doInBackground and only read there.
     */
    private WebServiceParamRegisterUser param;

    /**
     * The delegate may be null; every callback is guarded, so the task then runs silently.
     */
    public WebServiceRegisterUser(IWebServiceRegisterUserDelegate cb)
    {
        callback = cb;
    }

    /**
     * Exactly one parameter object is expected. params[0] is read before the try block, so calling
     * execute with no argument throws here instead of ending up in result.Exception.
     */
    @Override
    protected AZOperationResult<AZProfileResponse> doInBackground(WebServiceParamRegisterUser... params)
    {
        // prepare return result
        AZOperationResult<AZProfileResponse> result = new AZOperationResult<AZProfileResponse>();

        // prepare parameters
        param = params[0];

        // create and fill communications object
        AZMemberCommObject commObj = new AZMemberCommObject();
        // Only the language is set: no session id or membership number is sent, unlike the other
        // member-profile calls.
        commObj.memberPreferredLanguage = AppLanguage.getAppLanguage();


        AZtelephone phone = new AZtelephone();
        // The phone type is fixed; prefix and number are passed through as given, with no checks
        // here.
        phone.telephoneType = "CELL";
        phone.countryCode = param.phonePrefix;
        phone.telephoneNumber = param.phoneNumber;

        AZaddress addr = new AZaddress();
        // Fixed address type code; line1, line2 and line3 receive house number, house name and
        // street in that order.
        addr.addressType = "POHT";
        addr.line1 = param.houseNumber;
        addr.line2 = param.houseName;
        addr.line3 = param.street;
        addr.suburb = param.district;
        addr.city = param.city;
        addr.country = param.country;
        addr.postalCode = param.zip;

        AZProfileResponse pResponse = new AZProfileResponse();
        pResponse.title = param.title;
        pResponse.givenNames = param.name;
        pResponse.patronymic = param.patronymic;
        pResponse.surname = param.surname;
        pResponse.gender = param.gender;
        pResponse.birthDate = param.birthDate;
        pResponse.nationalIdNum = param.nationalId;
        pResponse.passortNum = param.passportNumber;
        pResponse.expiryDate = param.passportExp;
        pResponse.emailAddress = param.email;
        // Both lists are created fresh with exactly one entry each.
        pResponse.personTelephone = new ArrayList<AZtelephone>();
        pResponse.personTelephone.add(phone);
        pResponse.personAddress = new ArrayList<AZaddress>();
        pResponse.personAddress.add(addr);
        pResponse.promoCode = param.promoCode;
        pResponse.language = param.language;

        // connect to web service
        AZMemberProfileServiceBinding binding = new AZMemberProfileServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));

        try
        {
            // The service answer is stored without inspecting its response code, so the delegate
            // must check it.
            result.Result = binding.MemberProfileRegister(commObj, pResponse);
        }
        catch (Exception ex)
        {
            // Any failure, network or parsing, is kept here and delivered to the delegate in
            // onPostExecute.
            result.Exception = ex;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        //callback
        if (callback != null) callback.webServiceRegisterUserStarting();
    }

    /**
     * Forwards every result unchanged; unlike the logged-in tasks, there is no session-invalid
     * branch.
     */
    @Override
    protected void onPostExecute(AZOperationResult<AZProfileResponse> result) {
        //callback
        if (callback != null) callback.webServiceRegisterUserCompleted(result);
    }


}
