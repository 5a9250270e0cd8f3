/*
 * Carries one password-change request: the old and new password plus the preferences store. All
 * three are public fields, filled by the only constructor.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

public class WebServiceParamChangePassword {
    public String oldPassword;
    public String newPassword;
    public SharedPreferences preferences;

    public WebServiceParamChangePassword(String oldPassword, String newPassword, SharedPreferences preferences) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.preferences = preferences;
    }
}
