/*
 * Boundary tests for the static field checks in Validation and for Utils.isValidPassword. Most
 * values come as a pair just inside and just outside a limit.
 */
package cz.telrivex.azalmobile.helpers;

import static cz.telrivex.azalmobile.helpers.Utils.isValidPassword;
import static cz.telrivex.azalmobile.helpers.Validation.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field rules of Validation and the password rule of Utils, at their boundaries. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    @Test
    public void emailPrefixAndPhoneNumber() {
        assertTrue(isValidEmail("elvin.mammadov@example.com"));
        // 188 + 12 characters give a 200-character address, which passes; 201 characters fail.
        assertTrue(isValidEmail("a".repeat(188) + "@example.com"));
        assertFalse(isValidEmail("a".repeat(189) + "@example.com"));
        assertFalse(isValidEmail("elvin@"));
        assertFalse(isValidEmail(""));
        assertTrue(isValidPrefix("+994"));
        assertTrue(isValidPrefix("1"));
        // "+994" and "1" pass, but five characters, a lone plus sign or a letter fail.
        assertFalse(isValidPrefix("+9945"));
        assertFalse(isValidPrefix("+"));
        assertFalse(isValidPrefix("9a"));
        // Phone numbers are digits only, up to 20 of them, with no plus sign or spaces.
        assertTrue(isValidPhoneNumber("1".repeat(20)));
        assertFalse(isValidPhoneNumber("1".repeat(21)));
        assertFalse(isValidPhoneNumber("+994501234567"));
        assertFalse(isValidPhoneNumber("501 234"));
        assertFalse(isValidPhoneNumber(""));
    }

    @Test
    public void dayMonthYearAndDate() {
        assertTrue(isValidDay("1"));
        assertTrue(isValidDay("31"));
        assertFalse(isValidDay("0"));
        assertFalse(isValidDay("32"));
        assertFalse(isValidDay("x"));
        assertTrue(isValidMonth("05"));
        assertTrue(isValidMonth("12"));
        assertFalse(isValidMonth("0"));
        assertFalse(isValidMonth("13"));
        // Years 1901 to 2099 inclusive are accepted.
        assertTrue(isValidYear("1901"));
        assertTrue(isValidYear("2099"));
        assertFalse(isValidYear("1900"));
        assertFalse(isValidYear("2100"));
        // Leap days: 2024 and 2000 allow 29 February, 2023 does not, and 1900 fails through the
        // year range as well.
        assertTrue(isValidDate("29", "2", "2024"));
        assertTrue(isValidDate("29", "02", "2000"));
        assertFalse(isValidDate("29", "2", "2023"));
        assertFalse(isValidDate("29", "2", "1900"));
        assertFalse(isValidDate("31", "2", "2024"));
        assertFalse(isValidDate("31", "4", "2024"));
        assertTrue(isValidDate("31", "12", "1990"));
        // A null day gives false rather than an exception.
        assertFalse(isValidDate(null, "1", "2024"));
    }

    @Test
    public void textAndPassword() {
        // isTooLong means strictly longer than the limit, so length 3 with limit 3 passes; null is
        // never too long, even at 0.
        assertFalse(isTooLong("abc", 3));
        assertTrue(isTooLong("abcd", 3));
        assertFalse(isTooLong(null, 0));
        assertTrue(isJustLetters("Anna Maria"));
        // null counts as letters only; spaces pass, while digits, hyphens and non-ASCII letters
        // such as Ž fail.
        assertTrue(isJustLetters(null));
        assertFalse(isJustLetters("Anna2"));
        assertFalse(isJustLetters("Anna-Maria"));
        assertFalse(isJustLetters("Žofie"));
        // Passwords must be 6 to 10 characters and mix letters and digits: 5 or 11 characters
        // fail, as do all letters, all digits or null.
        assertFalse(isValidPassword("abc12"));
        assertTrue(isValidPassword("abc123"));
        assertTrue(isValidPassword("abcdefg123"));
        assertFalse(isValidPassword("abcdefgh123"));
        assertFalse(isValidPassword("abcdefgh"));
        assertFalse(isValidPassword("12345678"));
        assertFalse(isValidPassword(null));
    }
}
