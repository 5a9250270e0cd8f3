/*
 * Plain holder for a SharedPreferences instance, a UserProfile, an email and a mobile number split
 * into prefix and number; the constructor stores each argument as given, nulls included, in public
 * mutable fields.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

import cz.telrivex.azalmobile.model.UserProfile;

public class WebServiceParamUpdateUser {
    public SharedPreferences preferences;
    public UserProfile profile;
    public String email;
    public String mobilePrefix;
    public String mobileNumber;

    public WebServiceParamUpdateUser(SharedPreferences preferences, UserProfile profile, String email, String mobilePrefix, String mobileNumber) {
        this.preferences = preferences;
        this.profile = profile;
        this.email = email;
        this.mobilePrefix = mobilePrefix;
        this.mobileNumber = mobileNumber;
    }
}
