/*
 * Carries one registration request. The preferences store is set by the only constructor, and each
 * form value is a public field. The birth date and passport expiry are Joda-Time DateTime values;
 * every other form value is a String. All form fields start null, so any field left unfilled is
 * still null when the request is built.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

import org.joda.time.DateTime;

/**
 * Registration form values; RegistrationActivity fills the fields after construction.
 */
public class WebServiceParamRegisterUser {
    public SharedPreferences preferences;

    public String title;
    public String name;
    public String patronymic;
    public String surname;
    public String gender;
    public DateTime birthDate;
    public String nationalId;
    public String passportNumber;
    public DateTime passportExp;
    public String email;
    public String phonePrefix;
    public String phoneNumber;
    public String houseNumber;
    public String houseName;
    public String street;
    public String city;
    public String district;
    public String zip;
    public String country;
    public String promoCode;
    public String language;

    public WebServiceParamRegisterUser(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
