/*
 * Wraps one SharedPreferences instance in a public field, stored as given by the constructor.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

public class WebServiceParamUserProfile {
    public SharedPreferences preferences;

    public WebServiceParamUserProfile(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
