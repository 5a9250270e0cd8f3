/*
 * Keeps the signed-in user's login data in the LOGIN_PROFILE SharedPreferences file: FFN,
 * password, session id and auto-login flag. saveLogin writes all four after a login, savePassword
 * replaces only the password, and logout removes password and session and turns auto-login off
 * while keeping the FFN. getCurrentProfile reads the current values back.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public class LoginProfile {
    private static final String TAG = "LoginProfile";

    public static final String LOGIN_PROFILE_PREFERENCE = "LOGIN_PROFILE";
    public static final String PREFERENCE_LOGIN_FFN = "LOGIN_FFN";
    public static final String PREFERENCE_LOGIN_PASSWORD = "LOGIN_PASSWORD";
    public static final String PREFERENCE_LOGIN_SESSION = "LOGIN_SESSION";
    public static final String PREFERENCE_LOGIN_AUTO = "LOGIN_AUTO";

    public String ffn;
    public String password;
    public String sessionId;
    public Boolean isAutoLogin;

    /**
     * The session id comes from the response, so a null response throws before apply() and nothing
     * is written; the method then returns false. Like the other writers it uses apply(), so true
     * does not mean the data is on disk yet.
     */
    public static boolean saveLogin(Context context, String ffn, String password, boolean isAutoLogin, AZProfileResponse response) {
        boolean result = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREFERENCE_LOGIN_FFN, ffn);
            editor.putString(PREFERENCE_LOGIN_PASSWORD, password);
            editor.putString(PREFERENCE_LOGIN_SESSION, response.sessionId);
            editor.putBoolean(PREFERENCE_LOGIN_AUTO, isAutoLogin);
            editor.apply();

            result = true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return result;
    }

    public static boolean savePassword(Context context, String password) {
        boolean result = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREFERENCE_LOGIN_PASSWORD, password);
            editor.apply();

            result = true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return result;
    }

    /**
     * Because the FFN is kept, a later getCurrentProfile still returns it, with password and
     * session null and auto-login false.
     */
    public static boolean logout(Context context) {
        boolean result = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(PREFERENCE_LOGIN_PASSWORD);
            editor.remove(PREFERENCE_LOGIN_SESSION);
            editor.putBoolean(PREFERENCE_LOGIN_AUTO, false);
            editor.apply();

            result = true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return result;
    }

    /**
     * Missing values come back as null, and auto-login as false, so a profile is returned even
     * when nothing was ever saved; null is returned only when reading throws.
     */
    public static LoginProfile getCurrentProfile(Context context) {
        LoginProfile lp = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            lp = new LoginProfile();
            lp.ffn = preferences.getString(PREFERENCE_LOGIN_FFN, null);
            lp.password = preferences.getString(PREFERENCE_LOGIN_PASSWORD, null);
            lp.sessionId = preferences.getString(PREFERENCE_LOGIN_SESSION, null);
            lp.isAutoLogin = preferences.getBoolean(PREFERENCE_LOGIN_AUTO, false);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            lp = null;
        }

        return lp;
    }
}
