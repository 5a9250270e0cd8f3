/*
 * Maps the four tier codes defined on UserProfile to localized names read through the given
 * Context, returning null for a null or unrecognized code. The comparison is exact, so case
 * matters.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;

import cz.telrivex.azalmobile.R;

public class CodeListTier {
    public static String translate(Context context, String codeTier) {
        if( codeTier == null ) { return null; }

        if( codeTier.equals(UserProfile.TIER_CODE_BLUE) ) { return context.getResources().getString(R.string.codelist_tier_blue); }
        if( codeTier.equals(UserProfile.TIER_CODE_SILVER) ) { return context.getResources().getString(R.string.codelist_tier_silver); }
        if( codeTier.equals(UserProfile.TIER_CODE_GOLD) ) { return context.getResources().getString(R.string.codelist_tier_gold); }
        if( codeTier.equals(UserProfile.TIER_CODE_PLATINUM) ) { return context.getResources().getString(R.string.codelist_tier_platinum); }

        return null;
    }
}
