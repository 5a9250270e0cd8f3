/*
 * Shows a help page in a WebView, chosen by the help_for extra. onCreate stores the extra in
 * mHelpFor, and getHelpContent finds the string resource named "help_" plus that key and inserts
 * it into the shared HTML template. Links the user taps are handed to an external viewer. Without
 * the extra, nothing is loaded.
 */
package cz.telrivex.azalmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.telrivex.azalmobile.R;

public class HelpActivity extends BaseActivity
{
    /**
     * Intent extra key; its value is expected to be one of the HELP_ constants below.
     */
    public final static String EXTRA_HELP_FOR = "help_for";

    /**
     * Each value is appended to "help_" to name a string resource, so "login" looks up help_login.
     */
    public final static String HELP_REGISTRATION = "registration";
    public final static String HELP_BOARDING_PASS = "boarding_pass";
    public final static String HELP_EDIT_PROFILE = "edit_profile";
    public final static String HELP_LOGIN = "login";
    public final static String HELP_PASSWORD = "password";
    public final static String HELP_FORGOTTEN_PASSWORD = "forgotten_password";
    public final static String HELP_HOME_CARD = "home_card";
    public final static String HELP_HOME_STATEMENT = "home_statement";

    private static final String TAG = HelpActivity.class.getSimpleName();
    private String mHelpFor;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // load content
        Bundle extras = getIntent().getExtras();
        if ((extras != null) && extras.containsKey(EXTRA_HELP_FOR)) {
            mHelpFor = extras.getString(EXTRA_HELP_FOR);
            WebView webView = (WebView) findViewById(R.id.webview);
            // The assets base URL lets relative references in the template resolve against the
            // html assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/html/",
                    getHelpContent(), "text/html; charset=UTF-8", null, null);
            webView.setBackgroundColor(getResources().getColor(R.color.light_bg_no_transparent));
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.setBackgroundColor(getResources().getColor(R.color.light_bg_no_transparent));
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                }

            });
        }
    }

    private String getHelpContent()
    {
        // getIdentifier returns 0 when no resource matches, so an unknown key such as "xyz"
        // formats the template with an empty string and gives an empty page body.
        int resId = getResources().getIdentifier("help_" + mHelpFor, "string", getPackageName());
        String htmlTemplate = getString(R.string.help_html_template);
        return resId != 0 ? String.format(htmlTemplate, getString(resId)) : String.format(htmlTemplate, "");
    }
}
