/*
 * Carries one password recovery request: the preferences store and the ffn it is made for, both
 * filled by the constructor.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

public class WebServiceParamPasswordRecovery {
    public SharedPreferences preferences;
    public String ffn;

    public WebServiceParamPasswordRecovery(SharedPreferences preferences, String ffn) {
        this.preferences = preferences;
        this.ffn = ffn;
    }
}
