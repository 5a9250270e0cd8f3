/*
 * Static checks for registration form input (email, phone prefix and number, date parts and text
 * fields), plus builders for the matching error messages. Every check returns false for empty
 * input, except isTooLong and isJustLetters, which accept null or empty text.
 */
package cz.telrivex.azalmobile.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import cz.telrivex.azalmobile.R;

import java.text.SimpleDateFormat;

public class Validation {

    public static final boolean isValidEmail(CharSequence email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return false;
        } else {
            // The 200-character cap is applied only after the pattern matches.
            if (email.length() > 200) {
                return false;
            }
        }

        return true;
    }

    public static final boolean isValidPrefix(CharSequence prefix) {

        if (TextUtils.isEmpty(prefix)) {
            return false;
        }

        // One to three digits, optionally after a plus: "+44" passes, "0044" fails.
        if (!prefix.toString().matches("[+]?\\d{1,3}")) {
            return false;
        }

        if (prefix.length() > 8) {
            return false;
        }

        return true;
    }

    public static final boolean isValidPhoneNumber(CharSequence phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // Digits only, at most 20; a '+' or spaces make it fail.
        if (!phoneNumber.toString().matches("\\d+")) {
            return false;
        } else {
            if (phoneNumber.length() > 20) {
                return false;
            }
        }

        return true;
    }

    public static final boolean isValidDay(CharSequence day) {

        if (TextUtils.isEmpty(day)) {
            return false;
        }

        if (!day.toString().matches("\\d+")) {
            return false;
        } else {

            Integer iDay = Integer.parseInt(day.toString());

            // Range 1 to 31, with no regard to the month; isValidDate checks the real calendar.
            return iDay > 0 && iDay < 32;
        }
    }

    public static final boolean isValidMonth(CharSequence month) {

        if (TextUtils.isEmpty(month)) {
            return false;
        }

        if (!month.toString().matches("\\d+")) {
            return false;
        } else {

            Integer iMonth = Integer.parseInt(month.toString());

            return iMonth > 0 && iMonth < 13;
        }
    }

    public static final boolean isValidYear(CharSequence year) {

        if (TextUtils.isEmpty(year)) {
            return false;
        }

        if (!year.toString().matches("\\d+")) {
            return false;
        } else {

            Integer iYear = Integer.parseInt(year.toString());

            // Exclusive bounds, so only 1901 to 2099 pass.
            return iYear > 1900 && iYear < 2100;
        }
    }

    /**
     * Formats the parts as dd-MM-yyyy and parses strictly, so impossible dates fail; for example,
     * day 31 with month 4 is rejected because April has 30 days. Any exception, including
     * non-numeric or null parts, gives false.
     */
    public static final boolean isValidDate(CharSequence day, CharSequence month, CharSequence year) {

        try {

            Integer iDay = Integer.parseInt(day.toString());
            Integer iMonth = Integer.parseInt(month.toString());
            Integer iYear = Integer.parseInt(year.toString());

            String sDate = String.format("%02d-%02d-%04d", iDay, iMonth, iYear);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setLenient(false);

            sdf.parse(sDate);

            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    public static final boolean isTooLong(String text, int size) {
        if (text == null) {
            return false;
        }

        return text.length() > size;
    }

    /**
     * Null or empty counts as letters only; otherwise, only ASCII letters and spaces are allowed.
     */
    public static final boolean isJustLetters(String text) {

        if (text == null || text.length() == 0) {
            return true;
        }

        return text.matches("[a-zA-Z ]+");
    }

    /**
     * Strips leading '*' and whitespace from the label text, then fills the field name and size
     * into the too-long message.
     */
    public static final String fieldTooLongMessage(Context context, int fieldLabel, int size) {

        String fieldName = Utils.ltrim(context.getResources().getString(fieldLabel), '*');
        return String.format(context.getResources().getString(R.string.registration_field_too_long), fieldName, size);
    }

    /**
     * Uses the same label trimming as fieldTooLongMessage, but with the letters-only message,
     * which takes just the field name.
     */
    public static final String fieldNotLetersMessage(Context context, int fieldLabel) {

        String fieldName = Utils.ltrim(context.getResources().getString(fieldLabel), '*');
        return String.format(context.getResources().getString(R.string.registration_field_not_letters), fieldName);
    }
}
