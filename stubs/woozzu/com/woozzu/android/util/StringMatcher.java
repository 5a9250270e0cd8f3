// Stand-in for the woozzu IndexableListView library class com.woozzu.android.util.StringMatcher (written for this project).
package com.woozzu.android.util;

/** Text matching for the letter index. */
public class StringMatcher {

    /** True when value starts with keyword, ignoring case; false when either is null. */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
