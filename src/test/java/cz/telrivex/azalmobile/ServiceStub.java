package cz.telrivex.azalmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.model.AzalDataContext;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.wsdl.AZMemberCommObject;
import cz.telrivex.azalmobile.wsdl.AZMemberProfileServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZMemberUtilsServiceBinding;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

/**
 * Test access to the stand-in member service that the build starts (stubs/service), and a wait
 * that lets the app's AsyncTasks reach the service and post back to the main thread.
 */
public final class ServiceStub {

    private ServiceStub() {
    }

    /**
     * Restores the service's seed state (retrying while the service is still starting) and gives
     * the app a database of this test's own, as ORMLite keeps its helper across tests.
     */
    public static void reset() {
        OpenHelperManager.setHelper(new AzalDataContext(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 100; i++) {
            try {
                post("/stub/reset");
                return;
            } catch (IOException e) {
                sleep(200);
            }
        }
        fail("the stand-in service does not answer on " + System.getProperty("azal.service.host"));
    }

    /**
     * Signs the member in through the app's own service binding and stores the login and the
     * profile as a login does.
     */
    public static AZProfileResponse logIn(String ffn, String password, boolean keepSignedIn) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AZMemberCommObject request = new AZMemberCommObject();
        request.membershipNumber = ffn;
        request.password = password;
        AZProfileResponse response = new AZMemberProfileServiceBinding(null,
                WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_PROFILE)).MemberProfileRetrieve(request);
        LoginProfile.saveLogin(context, ffn, password, keepSignedIn, response);
        UserProfile.createFromResponse(response, ffn).saveProfile(context);
        return response;
    }

    public static void expireSessions() throws IOException {
        post("/stub/expireSessions");
    }

    /** Until the next reset the service breaks off its page and QR image answers halfway. */
    public static void cutResponses() throws IOException {
        post("/stub/cutResponses");
    }

    /**
     * Has the member's password recovered through the app's own service binding and returns the
     * one-time password the service "sent".
     */
    public static String oneTimePassword(String ffn) throws Exception {
        AZMemberCommObject recovery = new AZMemberCommObject();
        recovery.membershipNumber = ffn;
        new AZMemberUtilsServiceBinding(null, WebServiceConstants.getWebServiceUrl(WebServiceConstants.SERVICE_MEMBER_UTILS))
                .MemberPasswordReset(recovery);
        URL url = new URL("https://" + System.getProperty("azal.service.host") + "/stub/outbox/" + ffn);
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            return scanner.nextLine().trim();
        }
    }

    private static void post(String path) throws IOException {
        URL url = new URL("https://" + System.getProperty("azal.service.host") + path);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        if (connection.getResponseCode() != 200) {
            throw new IOException("stand-in answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
