/*
 * Locates and caches the app's static HTML pages. A page key such as faq is mapped to a file name,
 * and translateKeyToUrl combines that name with the service host and the current app language into
 * a request URL. saveWithKey keeps content per key in its own SharedPreferences file, together
 * with its language and save time, and loadForKey reads it back. appWhitelist supplies a jsoup
 * Whitelist that limits tags, attributes and link protocols.
 */
package cz.telrivex.azalmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.jsoup.safety.Whitelist;

public class HtmlContent {
    private static final String TAG = "HtmlContent";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long CACHE_TIME_MAX_DIFF = 24 * 60 * 60 * 1000; // 1 day

    /**
     * Keys inside each per-page preferences file; HTML_CONTENT_PREFERENCE plus the page key names
     * the file itself, for example HTML_CONTENT_faq.
     */
    public static final String PREFERENCE_HTML_CONTENT = "PREFERENCE_HTML_CONTENT";
    public static final String PREFERENCE_HTML_LANGUAGE = "PREFERENCE_HTML_LANGUAGE";
    public static final String PREFERENCE_HTML_SAVE_DATE = "PREFERENCE_HTML_SAVE_DATE";
    public static final String HTML_CONTENT_PREFERENCE = "HTML_CONTENT_";

    public static final String PAGE_ABOUT = "about";
    public static final String PAGE_BAGGAGE = "baggage";
    public static final String PAGE_CONTACT = "contact";
    public static final String PAGE_FAQ = "faq";
    public static final String PAGE_LICENCES = "licenses";
    public static final String PAGE_NEWS = "news";
    public static final String PAGE_PRIVACY = "privacy";
    public static final String PAGE_TRAVEL = "travel";
    public static final String PAGE_TERMS = "terms";

    public String content;
    public String language;
    public Date saveDate;

    /**
     * A new Whitelist is built on every call. Only the listed tags and their named attributes
     * pass, class is allowed on every tag, and jsoup drops href values outside ftp, http, https
     * and mailto and img src values outside http and https.
     */
    public static Whitelist appWhitelist() {
        Whitelist allwList = new Whitelist()
                .addTags("a", "b", "br", "div", "h1", "h2", "h3", "h4", "h5", "h6", "i", "img", "li", "ol", "p", "span", "strong", "sub", "sup", "u", "ul")
                .addAttributes("a", "href", "title")
                .addAttributes("img", "align", "alt", "height", "src", "title", "width")
                .addAttributes("ol", "start", "type")
                .addAttributes("ul", "type")
                .addAttributes(":all", "class")
                .addProtocols("a", "href", "ftp", "http", "https", "mailto")
                .addProtocols("img", "src", "http", "https");

        return allwList;
    }

    /**
     * Returns null for a null key or a key not in the list; for example, PAGE_FAQ gives faqs.html.
     */
    public static String keyToPageUrl(String key) {
        String url = null;
        if( key != null ) {
            switch (key) {
                case PAGE_ABOUT:
                    url = "about_azal.html";
                    break;
                case PAGE_BAGGAGE:
                    url = "baggage_information.html";
                    break;
                case PAGE_TERMS:
                    url = "terms_and_conditions.html";
                    break;
                case PAGE_LICENCES:
                    url = "licences.html";
                    break;
                case PAGE_NEWS:
                    url = "news.html";
                    break;
                case PAGE_PRIVACY:
                    url = "privacy_policy.html";
                    break;
                case PAGE_CONTACT:
                    url = "contact_details.html";
                    break;
                case PAGE_FAQ:
                    url = "faqs.html";
                    break;
                case PAGE_TRAVEL:
                    url = "travel_information.html";
                    break;
            }
        }
        return url;
    }

    /**
     * Example: key faq yields a path ending in staticHTML/<app language>/faqs.html on the host
     * from WebServiceConstants. A MalformedURLException is logged and gives null.
     */
    public static URL translateKeyToUrl(String key) {
        URL url = null;
        try {
            String pageUrl = keyToPageUrl(key);
            String text = String.format("https://%s/api/milesApp/staticHTML/%s/%s", WebServiceConstants.getServiceHost("www.azal.az"), AppLanguage.getAppLanguage(), pageUrl);
            url = new URL(text);
        } catch (MalformedURLException muex) {
            Log.e(TAG, muex.getMessage());
        }
        return url;
    }

    /**
     * apply() writes to disk in the background, so true means the values were handed to the
     * editor, not that they are stored yet. Saving again for the same key replaces all three
     * values.
     */
    public static boolean saveWithKey(Context context, String content, String key, String language) {
        boolean result = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(HTML_CONTENT_PREFERENCE + key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREFERENCE_HTML_CONTENT, content);
            editor.putString(PREFERENCE_HTML_LANGUAGE, language);
            editor.putLong(PREFERENCE_HTML_SAVE_DATE, (new Date()).getTime());
            editor.apply();

            result = true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return result;
    }

    /**
     * Returns null when nothing was saved for the key, because content is then null, or when
     * reading fails. A missing save date reads as 0, the start of the epoch.
     */
    public static HtmlContent loadForKey(Context context, String key) {
        HtmlContent hc = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(HTML_CONTENT_PREFERENCE+key, Context.MODE_PRIVATE);
            hc = new HtmlContent();
            hc.content = preferences.getString(PREFERENCE_HTML_CONTENT, null);
            hc.language = preferences.getString(PREFERENCE_HTML_LANGUAGE, null);
            long dt = preferences.getLong(PREFERENCE_HTML_SAVE_DATE, 0);
            hc.saveDate = new Date(dt);

            if( hc.content == null ) { hc = null; }
        } catch (Exception ex) {
            android.util.Log.e(TAG, ex.getMessage());
            hc = null;
        }

        return hc;
    }
}
