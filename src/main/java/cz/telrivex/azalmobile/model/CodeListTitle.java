/*
 * Provides the list of personal titles, built once from the title_names string array and kept in a
 * static map for the life of the process.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.app.MyApp;

import java.util.LinkedHashMap;

public class CodeListTitle {
    private static LinkedHashMap<String, CodeListTitle> mTitleList = null;

    public String code;
    public String name;

    public CodeListTitle(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Each array item must hold a code and a name separated by a semicolon, as in code;name, and
     * an item without the separator throws. The map keeps the resource's order.
     */
    public static LinkedHashMap<String, CodeListTitle> getList() {
        if( null == mTitleList ) {
            mTitleList = new LinkedHashMap<String, CodeListTitle>();

            String[] array = MyApp.getContext().getResources().getStringArray(R.array.title_names);
            for (String item : array) {
                String[] parts = item.split(";");
                mTitleList.put(parts[0], new CodeListTitle(parts[0], parts[1]));
            }
        }

        return mTitleList;
    }

    /**
     * Returns null for a null code or for one that is not in the list.
     */
    public static String translate(Context context, String codeTitle) {
        if( codeTitle == null ) { return null; }

        String name = null;

        LinkedHashMap<String, CodeListTitle> list = getList();
        if( list.containsKey(codeTitle) ) {
            name = list.get(codeTitle).name;
        }

        return name;
    }
}
