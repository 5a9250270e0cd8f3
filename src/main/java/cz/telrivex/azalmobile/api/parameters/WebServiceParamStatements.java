/*
 * Plain holder for a limit, an offset and a SharedPreferences instance, all public and set
 * together by the constructor with no null checks.
 */
package cz.telrivex.azalmobile.api.parameters;

import android.content.SharedPreferences;

public class WebServiceParamStatements {
    public Integer limit;
    public Integer offset;
    public SharedPreferences preferences;

    public WebServiceParamStatements(Integer limit, Integer offset, SharedPreferences preferences) {
        this.limit = limit;
        this.offset = offset;
        this.preferences = preferences;
    }
}
