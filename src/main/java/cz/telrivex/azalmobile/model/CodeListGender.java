/*
 * Maps the gender codes F and M to their localized display strings; null or any other code yields
 * null.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;

import cz.telrivex.azalmobile.R;

public class CodeListGender {
    public static String translate(Context context, String codeGender) {
        if( codeGender == null ) { return null; }

        if( codeGender.equals("F") ) { return context.getResources().getString(R.string.codelist_gender_F); }
        if( codeGender.equals("M") ) { return context.getResources().getString(R.string.codelist_gender_M); }

        return null;
    }
}
