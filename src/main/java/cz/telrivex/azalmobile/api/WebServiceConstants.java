/*
 * Holds the URL template, service names and response code strings used by the web service tasks.
 * The URL is built on each call from the service host, read from a system property with a
 * fallback, and a service name. Response codes are strings because the tasks compare them with
 * equals against the response's responseCode field.
 */
package cz.telrivex.azalmobile.api;

/**
 * Web service constants
 */

public class WebServiceConstants {

    public static final String SERVER_API_FORMAT = "https://%s/Loyalty/sita/%s";
    /**
     * WebServiceChangePassword retries once with a refreshed session on this code and signals
     * logout if it persists.
     */
    public static final String ERROR_CODE_SESSION_INVALID = "100";

    public static final String SERVICE_MEMBER_PROFILE = "MemberProfile";
    public static final String SERVICE_MEMBER_UTILS = "MemberUtils";

    public static final String RESPONSE_CODE_OK = "OK";

    /**
     * Several codes share values: "1141" for login and password reset, "2429" for register and
     * profile update, and "-20167" for unknown ffn and password reset, so a caller cannot tell
     * these apart by value alone.
     */
    public static final String RESPONSE_CODE_REGISTER_1001 = "1001";
    public static final String RESPONSE_CODE_REGISTER_2335 = "2335";
    public static final String RESPONSE_CODE_REGISTER_1120 = "1120";
    public static final String RESPONSE_CODE_REGISTER_2305 = "2305";
    public static final String RESPONSE_CODE_REGISTER_1002 = "1002";
    public static final String RESPONSE_CODE_REGISTER_9016 = "9016";
    public static final String RESPONSE_CODE_REGISTER_2108 = "2108";
    public static final String RESPONSE_CODE_REGISTER_2401 = "2401";
    public static final String RESPONSE_CODE_REGISTER_2429 = "2429";
    public static final String RESPONSE_CODE_REGISTER_10119 = "10119";

    public static final String RESPONSE_CODE_LOGIN_102 = "102";
    public static final String RESPONSE_CODE_LOGIN_1141 = "1141";
    public static final String RESPONSE_CODE_LOGIN_13333 = "13333";

    public static final String RESPONSE_CODE_PROFILE_UPDATE_2429 = "2429";
    public static final String RESPONSE_CODE_UNKNOWN_FFN = "-20167";
    public static final String RESPONSE_CODE_INVALID_PASSWORD = "105";
    public static final String RESPONSE_CODE_WRONG_PASSWORD_PATTERN = "-13348";

    public static final String RESPONSE_CODE_PASSWORD_RESET_1141 = "1141";
    public static final String RESPONSE_CODE_PASSWORD_RESET_1440 = "1440";
    public static final String RESPONSE_CODE_PASSWORD_RESET_20167 = "-20167";

    public static final String RESPONSE_CODE_CHANGE_PASSWORD_12101 = "12101";


    /**
     * System property naming the service host as host[:port]; read each time a URL is built.
     */
    public static final String SERVICE_HOST_PROPERTY = "azal.service.host";

    public static String getServiceHost(final String defaultHost) {
        // The property is read on every call, so setting it at runtime affects the next URL built.
        return System.getProperty(SERVICE_HOST_PROPERTY, defaultHost);
    }

    public static String getWebServiceUrl(final String serviceName) {
        // Each call builds a fresh URL, so each task resolves the host when it constructs its
        // service binding.
        return String.format(SERVER_API_FORMAT, getServiceHost("members.service.example"), serviceName);
    }

}
