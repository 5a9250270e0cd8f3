/*
 * Shows an HTML page whose key arrives in the page extra: a cached copy first, then a network
 * refresh when needed. onCreate sets the title and WebView and starts HtmlLoadTask, which reads
 * the stored HtmlContent off the main thread. Its onPostExecute shows the cached text and starts
 * HtmlDownloadTask if the cache is missing, too old, or stored for another language than the
 * app's. The download task fetches the URL mapped from the key, cleans it with Jsoup against
 * HtmlContent's whitelist, saves it under the key and current language, and then replaces what is
 * displayed. Both tasks depend on mPage and mWebview set in onCreate.
 */
package cz.telrivex.azalmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.helpers.TLSSocketFactory;
import cz.telrivex.azalmobile.model.HtmlContent;
import cz.telrivex.azalmobile.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.jsoup.Jsoup;

public class HtmlActivity extends BaseActivity {

    public static final String EXTRA_PAGE = "page";

    private static final String TAG = HtmlActivity.class.getSimpleName();
    private String mPage;
    private WebView mWebview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        // load content
        Bundle extras = getIntent().getExtras();
        if ((extras != null) && extras.containsKey(EXTRA_PAGE)) {
            mPage = extras.getString(EXTRA_PAGE);
            TextView title = (TextView) findViewById(R.id.screen_title);
            // The title comes from the string resource named "sidemenu_" plus the page key.
            title.setText(getScreenTitle());
            mWebview = (WebView) findViewById(R.id.content);
            mWebview.setBackgroundColor(getResources().getColor(R.color.light_html_bg));
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.setBackgroundColor(getResources().getColor(R.color.light_html_bg));
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                }

            });
            // The page is read from local storage first; a download is started only from that
            // task's result.
            new HtmlLoadTask(this).execute(mPage);
        }
    }

    private String getScreenTitle()
    {
        int resId = getResources().getIdentifier("sidemenu_" + mPage, "string", getPackageName());
        // getIdentifier returns 0 when nothing matches, so an unknown page key gives an empty
        // title.
        return resId != 0 ? getString(resId) : "";
    }

    private void setHtmlData(String content)
    {
        try {
            String htmlTemplate = getResources().getString(R.string.help_html_template);
            // Content is inserted into the same HTML template that the help screen uses, whether
            // it comes from the cache or a download.
            String htmlPage = String.format(htmlTemplate, content);
            mWebview.loadDataWithBaseURL("file:///android_asset/html/", htmlPage, "text/html", "utf-8", null);
        }
        catch (Exception ex) {
        }
    }

    // Async task for downloading HTML content
    private class HtmlDownloadTask extends AsyncTask<String, Void, String>
    {
        private Context mContext;
        private String mKey;

        public HtmlDownloadTask(Context context)
        {
            this.mContext = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // With no argument nothing is downloaded, and the null result makes onPostExecute
            // change nothing.
            if (params.length > 0)
            {
                mKey = params[0];
                URL url = null;
                try {
                    url = HtmlContent.translateKeyToUrl(mKey);
                    // A key with no URL mapping ends the task with null, leaving the current
                    // content on screen.
                    if (url == null) {
                        return null;
                    }

                    // This static setter changes the default factory for all later
                    // HttpsURLConnections in the process, not only this one.
                    HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());

                    System.out.println("unit 1");
                    final HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();

                    System.out.println("unit 2");
                    // Up to 2000 ms to connect and up to 5000 ms of waiting on each read.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(5000);
                    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

                    System.out.println("unit 3");

                    //create a future task to preform blocking API call
                    final Future<String> handler = executor.submit(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            StringBuilder downloadedDataSb = new StringBuilder();

                            System.out.println("unit 4");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            System.out.println("unit 5");
                            try {
                                System.out.println("unit 6");
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    downloadedDataSb.append(line+"\n");
                                }

                            }
                            catch (Exception ex)
                            {
                                System.out.println("unit 7");
                                ex.printStackTrace();
                                throw ex;
                            }
                            finally {
                                reader.close();
                            }
                            return downloadedDataSb.toString();
                        }
                    });

                    // 5000 ms after scheduling, this task disconnects, cancels the read future and
                    // shuts the executor down. If the read is still running, handler.get then
                    // throws CancellationException, which the generic catch turns into a null
                    // result.
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            connection.disconnect();
                            handler.cancel(true);

                            //shutdown the scheduler
                            executor.shutdownNow();
                        }
                    }, 5000, TimeUnit.MILLISECONDS);

                    //Wait for results for as long as there time left in the 5sec
                    String downLoadHtml = handler.get();

                    //shut down the executor manually
                    executor.shutdownNow();
                    // The HTML is cleaned before it is saved or shown, so both the cache and the
                    // screen hold only whitelisted markup.
                    String cleanHtml = Jsoup.clean(downLoadHtml, HtmlContent.appWhitelist());
                    // The current app language is stored with the content, and HtmlLoadTask
                    // compares it the next time the page opens.
                    HtmlContent.saveWithKey(mContext, cleanHtml, mKey, AppLanguage.getAppLanguage());
                    return cleanHtml;
                }
                catch (IOException ex)
                {
                    Log.e(TAG, String.format("Cannot download URL - %s", url.toString()));
                    return null;
                }
                catch (Exception ex)
                {
                    Log.e(TAG, ex.getMessage());
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resultHtml) {
            // Null means the download failed or was skipped; whatever was shown before stays on
            // screen.
            if (resultHtml != null)
            {
                try {
                    Log.i(TAG, resultHtml);
                    setHtmlData(resultHtml);
                }
                catch (Exception ex)
                {
                    Log.e(TAG, ex.getMessage());
                }
            }
        }
    }


    // Async task for loading HTML content from local storage
    private class HtmlLoadTask extends AsyncTask<String, Void, HtmlContent>
    {
        private Context mContext;
        private String mKey;

        public HtmlLoadTask(Context context)
        {
            this.mContext = context;
        }

        @Override
        protected HtmlContent doInBackground(String... params) {
            if (params.length > 0)
            {
                mKey = params[0];
                // loadForKey may give null, which onPostExecute treats as no cache.
                return HtmlContent.loadForKey(mContext, mKey);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HtmlContent content) {
            try {
                if (content != null)
                {
                    // check if refresh is needed (cache older than one day or other language)
                    long age = new Date().getTime() - content.saveDate.getTime();
                    String appLang = AppLanguage.getAppLanguage();

                    if ((age > HtmlContent.CACHE_TIME_MAX_DIFF) || !appLang.equals(content.language))
                    {
                        // The cached content is still shown straight away, and the download
                        // replaces it later only if it succeeds.
                        new HtmlDownloadTask(mContext).execute(mPage);
                    }
                    setHtmlData(content.content);
                }
                else
                {
                    // With no cache the page stays empty until a download succeeds.
                    new HtmlDownloadTask(mContext).execute(mPage);
                }
            }
            catch (Exception ex)
            {
                Log.e(TAG, ex.getMessage());
            }
        }
    }


}
