/*
 * Carries one login request: the ffn, the password, the isAuto flag and the preferences store. All
 * four are public fields, filled by the only constructor.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

public class WebServiceParamLogin {
    public String ffn;
    public String password;
    public boolean isAuto;
    public SharedPreferences preferences;

    public WebServiceParamLogin(String ffn, String password, boolean isAuto, SharedPreferences preferences) {
        this.ffn = ffn;
        this.password = password;
        this.isAuto = isAuto;
        this.preferences = preferences;
    }
}
