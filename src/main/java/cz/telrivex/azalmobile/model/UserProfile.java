/*
 * Holds a member profile and keeps one copy of it in shared preferences, with one key per field.
 * createFromResponse maps a profile service response plus an ffn into a new instance. saveProfile
 * writes an instance's fields, currentProfile reads them back into a fresh instance, and
 * deleteProfile removes every key that saveProfile writes. Dates are stored as epoch milliseconds
 * with 0 meaning "no date", and getNullableDate turns that 0 back into null on reading. The
 * preference methods catch and log failures and report them as false or null.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cz.telrivex.azalmobile.wsdl.AZProfileResponse;
import cz.telrivex.azalmobile.wsdl.AZaddress;
import cz.telrivex.azalmobile.wsdl.AZtelephone;

import java.util.Date;

/**
 * Plain data holder whose public fields are filled directly by createFromResponse and
 * currentProfile.
 */
public class UserProfile {
    public static final String TIER_CODE_BLUE = "BLUE";
    public static final String TIER_CODE_SILVER = "SILV";
    public static final String TIER_CODE_GOLD = "GOLD";
    public static final String TIER_CODE_PLATINUM = "PLAT";

    /**
     * Name of the private preferences file that holds all of the profile keys below.
     */
    public static final String USER_PROFILE_PREFERENCE = "USER_PROFILE";
    public static final String PREFERENCE_PROFILE_FFN = "PREFERENCE_PROFILE_FFN";
    public static final String PREFERENCE_PROFILE_TITLE = "PREFERENCE_PROFILE_TITLE";
    public static final String PREFERENCE_PROFILE_GIVEN_NAME = "PREFERENCE_PROFILE_GIVEN_NAME";
    public static final String PREFERENCE_PROFILE_SURNAME = "PREFERENCE_PROFILE_SURNAME";
    public static final String PREFERENCE_PROFILE_NICKNAME = "PREFERENCE_PROFILE_NICKNAME";
    public static final String PREFERENCE_PROFILE_PATRONYMIC = "PREFERENCE_PROFILE_PATRONYMIC";
    public static final String PREFERENCE_PROFILE_GENDER = "PREFERENCE_PROFILE_GENDER";
    public static final String PREFERENCE_PROFILE_BIRTH_DATE = "PREFERENCE_PROFILE_BIRTH_DATE";
    public static final String PREFERENCE_PROFILE_NATIONAL_ID = "PREFERENCE_PROFILE_NATIONAL_ID";
    public static final String PREFERENCE_PROFILE_PASSPORT_NUMBER = "PREFERENCE_PROFILE_PASSPORT_NUMBER";
    public static final String PREFERENCE_PROFILE_PASSPORT_EXPIRATION = "PREFERENCE_PROFILE_PASSPORT_EXPIRATION";
    public static final String PREFERENCE_PROFILE_EMAIL = "PREFERENCE_PROFILE_EMAIL";
    public static final String PREFERENCE_PROFILE_MOBILE_COUNTRY_CODE = "PREFERENCE_PROFILE_MOBILE_COUNTRY_CODE";
    public static final String PREFERENCE_PROFILE_MOBILE_NUMBER = "PREFERENCE_PROFILE_MOBILE_NUMBER";
    public static final String PREFERENCE_PROFILE_STREET = "PREFERENCE_PROFILE_STREET";
    public static final String PREFERENCE_PROFILE_HOUSE_NUMBER = "PREFERENCE_PROFILE_HOUSE_NUMBER";
    public static final String PREFERENCE_PROFILE_HOUSE_NAME = "PREFERENCE_PROFILE_HOUSE_NAME";
    public static final String PREFERENCE_PROFILE_CITY = "PREFERENCE_PROFILE_CITY";
    public static final String PREFERENCE_PROFILE_DISTRICT = "PREFERENCE_PROFILE_DISTRICT";
    public static final String PREFERENCE_PROFILE_PROVINCE = "PREFERENCE_PROFILE_PROVINCE";
    public static final String PREFERENCE_PROFILE_ZIP_CODE = "PREFERENCE_PROFILE_ZIP_CODE";
    public static final String PREFERENCE_PROFILE_COUNTRY = "PREFERENCE_PROFILE_COUNTRY";
    public static final String PREFERENCE_PROFILE_TRAVEL_POINTS = "PREFERENCE_PROFILE_TRAVEL_POINTS";
    public static final String PREFERENCE_PROFILE_STATUS_POINTS = "PREFERENCE_PROFILE_STATUS_POINTS";
    public static final String PREFERENCE_PROFILE_CURRENT_TIER = "PREFERENCE_PROFILE_CURRENT_TIER";
    public static final String PREFERENCE_PROFILE_CURRENT_TIER_STAY_POINTS = "PREFERENCE_PROFILE_CURRENT_TIER_STAY_POINTS";
    public static final String PREFERENCE_PROFILE_CURRENT_TIER_EXPIRY_DATE = "PREFERENCE_PROFILE_CURRENT_TIER_EXPIRY_DATE";
    public static final String PREFERENCE_PROFILE_NEXT_TIER = "PREFERENCE_PROFILE_NEXT_TIER";
    public static final String PREFERENCE_PROFILE_NEXT_TIER_POINTS = "PREFERENCE_PROFILE_NEXT_TIER_POINTS";
    public static final String PREFERENCE_PROFILE_SAVE_DATE = "PREFERENCE_PROFILE_SAVE_DATE";

    public String ffn;
    public String title;
    public String givenName;
    public String surname;
    public String nickname;
    public String patronymic;
    public String gender;
    public Date birthDate;
    public String nationalId;
    public String passportNumber;
    public Date passportExpiration;
    public String email;
    public String mobileCountryCode;
    public String mobileNumber;
    public String street;
    public String houseNumber;
    public String houseName;
    public String city;
    public String district;
    public String province;
    public String zipCode;
    public String country;
    /**
     * The point counts are Integer objects that saveProfile unboxes. A null value there makes the
     * save throw NullPointerException, which is caught, so the method returns false without
     * applying anything.
     */
    public Integer travelPoints;
    public Integer statusPoints;
    public String currentTier;
    public Integer currentTierStayPoints;
    public Date currentTierExpiryDate;
    public String nextTier;
    public Integer nextTierPoints;
    /**
     * Set when an instance is built from a response. currentProfile reads it back as the epoch
     * when no profile is stored.
     */
    public Date saveDate;

    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
     */
    public static final long CACHE_TIME_MAX_DIFF = 1 * 60*60*1000;

    /**
     * Reads a date stored as epoch milliseconds and maps the sentinel 0 to null. For example, a
     * stored 1500 gives Date(1500), while a missing key defaults to 0 and gives null. A real date
     * at exactly the epoch would also read back as null.
     */
    private static Date getNullableDate(SharedPreferences preferences, String name) {
        Long time = preferences.getLong(name, 0);
        return time == 0 ? null : new Date(time);
    }

    /**
     * Builds an unsaved profile from a response, taking ffn from the caller rather than from the
     * response. The telephone and address lists must be non-null, because their size() is called
     * without a check and would throw NullPointerException.
     */
    public static UserProfile createFromResponse(AZProfileResponse response, String ffn) {
        UserProfile userProfile = new UserProfile();
        userProfile.ffn = ffn;

        userProfile.title = response.title;
        userProfile.givenName = response.givenNames;
        userProfile.surname = response.surname;
        userProfile.nickname = response.nickName;
        userProfile.patronymic = response.patronymic;
        // Gender is trimmed, so a padded value such as "M " is kept as "M".
        userProfile.gender = response.gender != null ? response.gender.trim() : null;
        // Each date is converted only when present. Absent dates stay null, which saveProfile
        // later stores as 0.
        userProfile.birthDate = response.birthDate != null ? response.birthDate.toDate() : null;
        userProfile.nationalId = response.nationalIdNum;
        userProfile.passportNumber = response.passortNum;
        userProfile.passportExpiration = response.expiryDate != null ? response.expiryDate.toDate() : null;
        userProfile.email = response.emailAddress;

        // Only the first telephone whose type is exactly "CELL" is used. If there is none, both
        // mobile fields stay null.
        for (int i=0; i<response.personTelephone.size(); i++) {
            AZtelephone phone = response.personTelephone.get(i);
            if ("CELL".equals(phone.telephoneType)) {
                userProfile.mobileCountryCode = phone.countryCode;
                userProfile.mobileNumber = phone.telephoneNumber;
                break;
            }
        }

        // Only the first address of type "POHT" is copied. The response's line1, line2 and line3
        // go to houseNumber, houseName and street, and suburb goes to district. If no address
        // matches, every address field stays null.
        for (int i=0; i<response.personAddress.size(); i++) {
            AZaddress address = response.personAddress.get(i);
            if ("POHT".equals(address.addressType)) {
                userProfile.street = address.line3;
                userProfile.houseNumber = address.line1;
                userProfile.houseName = address.line2;
                userProfile.city = address.city;
                userProfile.district = address.suburb;
                userProfile.province = address.province;
                userProfile.zipCode = address.postalCode;
                userProfile.country = address.country;
                break;
            }
        }

        // Point values are taken from the response as they are. If any of them arrives null, a
        // later saveProfile fails when unboxing it.
        userProfile.travelPoints = response.currentBalance;
        userProfile.statusPoints = response.currentTierBalance;
        userProfile.currentTier = response.currentTier;
        userProfile.currentTierStayPoints = response.stayTierPoints;
        userProfile.currentTierExpiryDate = response.currentTierExpDate != null ? response.currentTierExpDate.toDate() : null;
        userProfile.nextTier = response.nextTierType;
        userProfile.nextTierPoints = response.nextTierPoints;
        // Stamped with the local build time, not with a time taken from the response.
        userProfile.saveDate = new Date();

        return userProfile;
    }

    /**
     * Returns an instance whenever the preferences can be read, even if nothing was ever saved. In
     * that case strings and optional dates are null, the four point counts are 0 and saveDate is
     * the epoch. Null is returned only when reading throws.
     */
    public static UserProfile currentProfile(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            UserProfile result = new UserProfile();
            result.ffn = preferences.getString(PREFERENCE_PROFILE_FFN, null);
            result.title = preferences.getString(PREFERENCE_PROFILE_TITLE, null);
            result.givenName = preferences.getString(PREFERENCE_PROFILE_GIVEN_NAME, null);
            result.surname = preferences.getString(PREFERENCE_PROFILE_SURNAME, null);
            result.nickname = preferences.getString(PREFERENCE_PROFILE_NICKNAME, null);
            result.patronymic = preferences.getString(PREFERENCE_PROFILE_PATRONYMIC, null);
            result.gender = preferences.getString(PREFERENCE_PROFILE_GENDER, null);
            result.birthDate = getNullableDate(preferences, PREFERENCE_PROFILE_BIRTH_DATE);
            result.nationalId = preferences.getString(PREFERENCE_PROFILE_NATIONAL_ID, null);
            result.passportNumber = preferences.getString(PREFERENCE_PROFILE_PASSPORT_NUMBER, null);
            result.passportExpiration = getNullableDate(preferences, PREFERENCE_PROFILE_PASSPORT_EXPIRATION);
            result.email = preferences.getString(PREFERENCE_PROFILE_EMAIL, null);
            result.mobileCountryCode = preferences.getString(PREFERENCE_PROFILE_MOBILE_COUNTRY_CODE, null);
            result.mobileNumber = preferences.getString(PREFERENCE_PROFILE_MOBILE_NUMBER, null);
            result.street = preferences.getString(PREFERENCE_PROFILE_STREET, null);
            result.houseNumber = preferences.getString(PREFERENCE_PROFILE_HOUSE_NUMBER, null);
            result.houseName = preferences.getString(PREFERENCE_PROFILE_HOUSE_NAME, null);
            result.city = preferences.getString(PREFERENCE_PROFILE_CITY, null);
            result.district = preferences.getString(PREFERENCE_PROFILE_DISTRICT, null);
            result.province = preferences.getString(PREFERENCE_PROFILE_PROVINCE, null);
            result.zipCode = preferences.getString(PREFERENCE_PROFILE_ZIP_CODE, null);
            result.country = preferences.getString(PREFERENCE_PROFILE_COUNTRY, null);
            // getInt returns a primitive, so after loading these Integer fields are never null,
            // unlike those of a freshly built profile.
            result.travelPoints = preferences.getInt(PREFERENCE_PROFILE_TRAVEL_POINTS, 0);
            result.statusPoints = preferences.getInt(PREFERENCE_PROFILE_STATUS_POINTS, 0);
            result.currentTier = preferences.getString(PREFERENCE_PROFILE_CURRENT_TIER, null);
            result.currentTierStayPoints = preferences.getInt(PREFERENCE_PROFILE_CURRENT_TIER_STAY_POINTS, 0);
            result.currentTierExpiryDate = getNullableDate(preferences, PREFERENCE_PROFILE_CURRENT_TIER_EXPIRY_DATE);
            result.nextTier = preferences.getString(PREFERENCE_PROFILE_NEXT_TIER, null);
            result.nextTierPoints = preferences.getInt(PREFERENCE_PROFILE_NEXT_TIER_POINTS, 0);
            // Read directly rather than through getNullableDate, so a missing save date becomes
            // Date(0) instead of null.
            result.saveDate = new Date(preferences.getLong(PREFERENCE_PROFILE_SAVE_DATE, 0));
            return result;
        } catch (Exception e) {
            Log.e("CurrentProfile failed", e.getMessage());
            return null;
        }
    }

    /**
     * Writes all fields in one editor and finishes with apply, which updates the in-memory
     * preferences at once and writes to disk in the background. The method returns true once that
     * is queued.
     */
    public boolean saveProfile(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // ffn is written only when set, so saving a profile whose ffn is null keeps the ffn
            // already stored.
            if (ffn != null) editor.putString(PREFERENCE_PROFILE_FFN, ffn);
            // In Android's SharedPreferences, passing a null string to putString removes the key,
            // so null fields read back as null through the null defaults in currentProfile.
            editor.putString(PREFERENCE_PROFILE_TITLE, title);
            editor.putString(PREFERENCE_PROFILE_GIVEN_NAME, givenName);
            editor.putString(PREFERENCE_PROFILE_SURNAME, surname);
            editor.putString(PREFERENCE_PROFILE_NICKNAME, nickname);
            editor.putString(PREFERENCE_PROFILE_PATRONYMIC, patronymic);
            editor.putString(PREFERENCE_PROFILE_GENDER, gender);
            // A null date is written as 0, which getNullableDate reads back as null.
            editor.putLong(PREFERENCE_PROFILE_BIRTH_DATE, birthDate != null ? birthDate.getTime() : 0);
            editor.putString(PREFERENCE_PROFILE_NATIONAL_ID, nationalId);
            editor.putString(PREFERENCE_PROFILE_PASSPORT_NUMBER, passportNumber);
            editor.putLong(PREFERENCE_PROFILE_PASSPORT_EXPIRATION, passportExpiration != null ? passportExpiration.getTime() : 0);
            editor.putString(PREFERENCE_PROFILE_EMAIL, email);
            editor.putString(PREFERENCE_PROFILE_MOBILE_COUNTRY_CODE, mobileCountryCode);
            editor.putString(PREFERENCE_PROFILE_MOBILE_NUMBER, mobileNumber);
            editor.putString(PREFERENCE_PROFILE_STREET, street);
            editor.putString(PREFERENCE_PROFILE_HOUSE_NUMBER, houseNumber);
            editor.putString(PREFERENCE_PROFILE_HOUSE_NAME, houseName);
            editor.putString(PREFERENCE_PROFILE_CITY, city);
            editor.putString(PREFERENCE_PROFILE_DISTRICT, district);
            editor.putString(PREFERENCE_PROFILE_PROVINCE, province);
            editor.putString(PREFERENCE_PROFILE_ZIP_CODE, zipCode);
            editor.putString(PREFERENCE_PROFILE_COUNTRY, country);
            // Unboxing here throws NullPointerException when the Integer is null. The catch then
            // returns false, and none of the queued edits are applied.
            editor.putInt(PREFERENCE_PROFILE_TRAVEL_POINTS, travelPoints);
            editor.putInt(PREFERENCE_PROFILE_STATUS_POINTS, statusPoints);
            editor.putString(PREFERENCE_PROFILE_CURRENT_TIER, currentTier);
            editor.putInt(PREFERENCE_PROFILE_CURRENT_TIER_STAY_POINTS, currentTierStayPoints);
            editor.putLong(PREFERENCE_PROFILE_CURRENT_TIER_EXPIRY_DATE, currentTierExpiryDate != null ? currentTierExpiryDate.getTime() : 0);
            editor.putString(PREFERENCE_PROFILE_NEXT_TIER, nextTier);
            editor.putInt(PREFERENCE_PROFILE_NEXT_TIER_POINTS, nextTierPoints);
            // saveDate is not null-checked and must be set, as both createFromResponse and
            // currentProfile do.
            editor.putLong(PREFERENCE_PROFILE_SAVE_DATE, saveDate.getTime());
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("SaveProfile failed", e.getMessage());
            return false;
        }
    }

    /**
     * Removes each profile key one by one in a single edit rather than clearing the whole file.
     * Afterwards currentProfile returns an instance with null strings, zero points and an epoch
     * saveDate.
     */
    public static boolean deleteProfile(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(PREFERENCE_PROFILE_FFN);
            editor.remove(PREFERENCE_PROFILE_TITLE);
            editor.remove(PREFERENCE_PROFILE_GIVEN_NAME);
            editor.remove(PREFERENCE_PROFILE_SURNAME);
            editor.remove(PREFERENCE_PROFILE_NICKNAME);
            editor.remove(PREFERENCE_PROFILE_PATRONYMIC);
            editor.remove(PREFERENCE_PROFILE_GENDER);
            editor.remove(PREFERENCE_PROFILE_BIRTH_DATE);
            editor.remove(PREFERENCE_PROFILE_NATIONAL_ID);
            editor.remove(PREFERENCE_PROFILE_PASSPORT_NUMBER);
            editor.remove(PREFERENCE_PROFILE_PASSPORT_EXPIRATION);
            editor.remove(PREFERENCE_PROFILE_EMAIL);
            editor.remove(PREFERENCE_PROFILE_MOBILE_COUNTRY_CODE);
            editor.remove(PREFERENCE_PROFILE_MOBILE_NUMBER);
            editor.remove(PREFERENCE_PROFILE_STREET);
            editor.remove(PREFERENCE_PROFILE_HOUSE_NUMBER);
            editor.remove(PREFERENCE_PROFILE_HOUSE_NAME);
            editor.remove(PREFERENCE_PROFILE_CITY);
            editor.remove(PREFERENCE_PROFILE_DISTRICT);
            editor.remove(PREFERENCE_PROFILE_PROVINCE);
            editor.remove(PREFERENCE_PROFILE_ZIP_CODE);
            editor.remove(PREFERENCE_PROFILE_COUNTRY);
            editor.remove(PREFERENCE_PROFILE_TRAVEL_POINTS);
            editor.remove(PREFERENCE_PROFILE_STATUS_POINTS);
            editor.remove(PREFERENCE_PROFILE_CURRENT_TIER);
            editor.remove(PREFERENCE_PROFILE_CURRENT_TIER_STAY_POINTS);
            editor.remove(PREFERENCE_PROFILE_CURRENT_TIER_EXPIRY_DATE);
            editor.remove(PREFERENCE_PROFILE_NEXT_TIER);
            editor.remove(PREFERENCE_PROFILE_NEXT_TIER_POINTS);
            editor.remove(PREFERENCE_PROFILE_SAVE_DATE);
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("DeleteProfile failed", e.getMessage());
            return false;
        }
    }
}
