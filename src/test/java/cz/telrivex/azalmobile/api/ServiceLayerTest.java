/*
 * Robolectric tests of the SOAP bindings and the WebService task wrappers against ServiceStub,
 * which is reset before each test. login calls MemberProfileRetrieve synchronously and saves the
 * answer with LoginProfile.saveLogin, so the parameter objects built from the
 * LOGIN_PROFILE_PREFERENCE preferences see that membership number, password and session. Async
 * calls report into a list through AZIServiceEvents or a delegate, and ServiceStub.waitFor holds
 * the test until a condition is true before any result is read.
 */
package cz.telrivex.azalmobile.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.api.delegates.IWebServiceStatementsDelegate;
import cz.telrivex.azalmobile.api.delegates.IWebServiceUserProfileDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamStatements;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUserProfile;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.wsdl.AZIServiceEvents;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZMemberUtilsServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;
import cz.telrivex.azalmobile.wsdl.AZStatementResponse;
import cz.telrivex.azalmobile.wsdl.AZaddress;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;
import cz.telrivex.azalmobile.wsdl.AZtelephone;

/** The SOAP service layer against the stand-in member service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

    private Context context;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        ServiceStub.reset();
        context = RuntimeEnvironment.getApplication();
        // The preferences are opened under LoginProfile's own file name and passed to the
        // WebServiceParam constructors, which read the saved login from them.
        preferences = context.getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private AZMemberProfileServiceBinding profileService(AZIServiceEvents events) {
        // events may be null, as for the synchronous call in login.
        return new AZMemberProfileServiceBinding(events, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE));
    }

    private AZProfileResponse login(String ffn, String password) throws Exception {
        AZMemberCommObject request = new AZMemberCommObject();
        request.membershipNumber = ffn;
        request.password = password;
        AZProfileResponse response = profileService(null).MemberProfileRetrieve(request);
        // Saves with auto-login off; the statement and profile tests depend on this saved session.
        LoginProfile.saveLogin(context, ffn, password, false, response);
        return response;
    }

    @Test
    public void loginReadsTheWholeProfileWithBothAddressesAndThePhone() throws Exception {
        AZProfileResponse profile = login("100000000017", "pass1234");

        assertEquals("OK", profile.responseCode);
        assertNotNull(profile.sessionId);
        assertEquals("GOLD", profile.currentTier);
        assertEquals(Integer.valueOf(48250), profile.currentBalance);
        assertEquals(2, profile.personAddress.size());
        List<String> types = new ArrayList<>();
        for (AZaddress address : profile.personAddress) {
            types.add(address.addressType);
            assertNotNull(address.city);
        }
        // This repeats the size check on the collected types; only POHT is required among the two
        // address types.
        assertEquals(2, types.size());
        assertEquals(true, types.contains("POHT"));
        AZtelephone phone = profile.personTelephone.get(0);
        assertEquals("CELL", phone.telephoneType);
        assertEquals("+994", phone.countryCode);
        assertEquals("501234567", phone.telephoneNumber);
        assertNotNull(profile.birthDate);
        assertNotNull(profile.currentTierExpDate);
    }

    @Test
    public void soapFaultReachesTheOperationResultException() {
        final List<AZOperationResult> results = new ArrayList<>();
        profileService(new AZIServiceEvents() {
            @Override
            public void Starting() {
            }

            @Override
            public void Completed(AZOperationResult result) {
                results.add(result);
            }
        }).MemberProfileRetrieveAsync(null);

        // Completed arrives from the async task, so index 0 is read only once the list has an
        // entry.
        ServiceStub.waitFor(() -> !results.isEmpty());
        assertNull(results.get(0).Result);
        assertNotNull(results.get(0).Exception);
        assertNotNull(results.get(0).Exception.getMessage());
    }

    @Test
    public void asyncCallWithoutACallbackHandsItsResultToTheTask() throws Exception {
        AZMemberCommObject recovery = new AZMemberCommObject();
        recovery.membershipNumber = "100000000017";
        // With no events listener, the result is read from the returned AsyncTask through get()
        // once its status is FINISHED.
        AsyncTask<Void, Void, AZOperationResult<AZmemberCommResponse>> task = new AZMemberUtilsServiceBinding(null,
                WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_UTILS)).MemberPasswordResetAsync(recovery);

        ServiceStub.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("OK", task.get().Result.responseCode);
    }

    @Test
    public void expiredSessionIsRenewedOnceAndTheCallRetried() throws Exception {
        String oldSession = login("100000000017", "pass1234").sessionId;
        // Invalidates the session saved by login; the test checks only that the profile call still
        // ends OK and that a different session id is saved afterwards.
        ServiceStub.expireSessions();

        final List<AZOperationResult<AZProfileResponse>> results = new ArrayList<>();
        // A one-element array lets the anonymous delegate set the flag.
        final boolean[] loggedOut = {false};
        new WebServiceUserProfile(new IWebServiceUserProfileDelegate() {
            @Override
            public void webServiceUserProfileStarting() {
            }

            @Override
            public void webServiceUserProfileCompleted(AZOperationResult<AZProfileResponse> result, String ffn) {
                results.add(result);
            }

            @Override
            public void webServiceUserProfileLogout() {
                loggedOut[0] = true;
            }
        }, context).execute(new WebServiceParamUserProfile(preferences));

        // Waiting on either outcome keeps a logout from hanging the test; in that case results is
        // empty and get(0) fails the test.
        ServiceStub.waitFor(() -> !results.isEmpty() || loggedOut[0]);
        assertEquals("OK", results.get(0).Result.responseCode);
        assertNotEquals(oldSession, LoginProfile.getCurrentProfile(context).sessionId);
    }

    @Test
    public void statementsArePagedByOffsetAndLimit() throws Exception {
        login("100000000017", "pass1234");
        // Limit 1000 from offset 0 returns the full list of 12 statements, which serves as the
        // reference for the paged call.
        AZStatementResponse all = statements(1000, 0);
        AZStatementResponse page = statements(5, 3);

        assertEquals(12, all.statements.size());
        assertEquals(5, page.statements.size());
        for (int i = 0; i < 5; i++) {
            // Page item i must equal item i + 3 of the full list, e.g. page[0] is all[3] and
            // page[4] is all[7].
            assertEquals(all.statements.get(i + 3).label, page.statements.get(i).label);
        }
        // Offset 10 with limit 5 returns only the 2 statements left (12 - 10).
        assertEquals(2, statements(5, 10).statements.size());
    }

    /**
     * Note the order: limit comes first, then offset, matching WebServiceParamStatements.
     */
    private AZStatementResponse statements(int limit, int offset) {
        final List<AZOperationResult<AZStatementResponse>> results = new ArrayList<>();
        new WebServiceStatements(new StatementsListener() {
            @Override
            public void webServiceStatementsCompleted(AZOperationResult<AZStatementResponse> result) {
                results.add(result);
            }
        }, context).execute(new WebServiceParamStatements(limit, offset, preferences));
        ServiceStub.waitFor(() -> !results.isEmpty());
        // Each call must answer OK, so a failed page fails the test here rather than as a size
        // mismatch.
        assertEquals("OK", results.get(0).Result.responseCode);
        return results.get(0).Result;
    }

    /**
     * No-op delegate, so callers override only webServiceStatementsCompleted.
     */
    private static class StatementsListener implements IWebServiceStatementsDelegate {
        @Override
        public void webServiceStatementsStarting() {
        }

        @Override
        public void webServiceStatementsCompleted(AZOperationResult<AZStatementResponse> result) {
        }

        @Override
        public void webServiceStatementsLogout() {
        }
    }
}
