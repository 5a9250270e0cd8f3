/*
 * Builds an identifier from a phone number and the current GMT date. Fixed text, the date digits
 * and the phone are joined and hashed with MD5, so the same phone gives the same value throughout
 * one GMT day.
 */
package cz.telrivex.azalmobile.helpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Class ID
 */
public class FFAIUniqueID {

    public static String calculate(String phone) {

        try {
            String uniqueID = "UNIQUE_ID_PREFIX_PLACEHOLDER" + getGMTTime() + phone + "UNIQUE_ID_SUFFIX_PLACEHOLDER";
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(uniqueID.getBytes(), 0, uniqueID.length());
            // Hex form of the unsigned digest. Leading zero digits are dropped, so the result can
            // be shorter than 32 characters.
            String result = new BigInteger(1, m.digest()).toString(16);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable.
        return null;
    }


    public static String getGMTTime() {

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Year, month and day are joined with no separators and no zero padding, so the string's
        // length varies.
        return year + "" + month + "" + date;
    }
}
