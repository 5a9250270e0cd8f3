/*
 * Looks up countries in a map built lazily from the country_names string array and cached
 * statically, keyed by each item's text before its first semicolon.
 */
package cz.telrivex.azalmobile.model;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.app.MyApp;

import java.util.LinkedHashMap;

public class Countries {
    private static final String TAG = "Countries";
    private static LinkedHashMap<String, Country> mCountryList = null;

    public static LinkedHashMap<String, Country> getList() {
        if( null == mCountryList ) {
            mCountryList = new LinkedHashMap<String, Country>();

            String[] array = MyApp.getContext().getResources().getStringArray(R.array.country_names);
            for (String item : array) {
                String[] parts = item.split(";");
                mCountryList.put(parts[0], new Country(parts[0], parts[1]));
            }
        }

        return mCountryList;
    }

    /**
     * Both lookups return null for an id that is not in the map; getCountryName returns only the
     * name part of the resource item.
     */
    public static Country getCountry(String id) {
        if( getList().containsKey(id) ) {
            return getList().get(id);
        }
        return null;
    }


    public static String getCountryName(String id) {

        if (getList().containsKey(id)) {
            return getList().get(id).name;
        }
        return null;
    }
}
