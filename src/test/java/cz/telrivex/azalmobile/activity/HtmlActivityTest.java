/*
 * Exercises the information-page screen, opened from Home's side menu and opened directly for the
 * About page with a copy planted in shared preferences at a chosen age and language. AsyncTasks
 * run on the calling thread and the main looper is idled after setup, so each assertion sees the
 * finished load or download. What the WebView last received through loadDataWithBaseURL is
 * compared with the stored content wrapped in the help template, which ties what is shown to what
 * is stored. One test points the service host system property elsewhere, and it is put back after
 * every test.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;
import cz.telrivex.azalmobile.ServiceStub;
import cz.telrivex.azalmobile.helpers.AppLanguage;
import cz.telrivex.azalmobile.model.HtmlContent;

/**
 * Job 12: information pages downloaded, cleaned, stored and shown. Background work runs inline,
 * so after an idle every load and download the screen started has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    /**
     * One hour in milliseconds, used to age planted copies.
     */
    private static final long HOUR = 3600000L;
    private static final String STORED = "<p>Stored copy</p>";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, so restoreHost can put the property back after a test
     * changes it.
     */
    private final String host = System.getProperty("azal.service.host");

    @Before
    public void setUp() {
        ServiceStub.reset();
        // Runnable::run executes each AsyncTask inline, so downloading and storing finish within
        // setup and the following idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreHost() {
        // Without this, the unreachable host set by one test would carry over into later tests.
        System.setProperty("azal.service.host", host);
    }

    /** Stores a copy of the About page saved the given time ago. */
    private void store(String language, long age) {
        // saveWithKey stores the content and its language; the save date is then overwritten in
        // the same preferences file so the copy looks age milliseconds old.
        HtmlContent.saveWithKey(context, STORED, HtmlContent.PAGE_ABOUT, language);
        // commit writes synchronously, so the activity built next reads the backdated date.
        context.getSharedPreferences(HtmlContent.HTML_CONTENT_PREFERENCE + HtmlContent.PAGE_ABOUT, Context.MODE_PRIVATE).edit()
                .putLong(HtmlContent.PREFERENCE_HTML_SAVE_DATE, System.currentTimeMillis() - age).commit();
    }

    private HtmlActivity open(String page) {
        Intent intent = new Intent(context, HtmlActivity.class).putExtra(HtmlActivity.EXTRA_PAGE, page);
        return idled(Robolectric.buildActivity(HtmlActivity.class, intent).setup().get());
    }

    private static HtmlActivity idled(HtmlActivity screen) {
        // Runs work still queued on the main thread, such as handing the finished content to the
        // WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String shown(HtmlActivity screen) {
        // Reads the HTML passed to the WebView's most recent loadDataWithBaseURL call.
        return shadowOf((WebView) screen.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
    }

    private String inTemplate(String content) {
        // The template resource is a format string that the content is put into, the same wrapping
        // the screen applies before showing a page.
        return String.format(context.getString(R.string.help_html_template), content);
    }

    private String storedContent() {
        return HtmlContent.loadForKey(context, HtmlContent.PAGE_ABOUT).content;
    }

    @Test
    public void pageFromTheSideMenuIsShownCleanedAndStored() throws Exception {
        ServiceStub.logIn("100000000017", "pass1234", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.clickId(home, R.id.button_main_menu);
        Screens.clickId(home, R.id.menuitem_news);
        HtmlActivity screen = idled(Screens.next(HtmlActivity.class));

        assertEquals(context.getString(R.string.sidemenu_news), Screens.text(screen, R.id.screen_title));
        String shown = shown(screen);
        assertTrue(shown, shown.contains("<h1>News</h1>") && shown.contains("This is the News page in English (en)."));
        // The downloaded page is shown with its text kept but its script tags and onclick handlers
        // removed.
        assertFalse(shown, shown.contains("<script") || shown.contains("onclick"));
        HtmlContent stored = HtmlContent.loadForKey(context, HtmlContent.PAGE_NEWS);
        assertEquals(AppLanguage.getAppLanguage(), stored.language);
        // Shown output equals the template around the stored copy, so what was stored is the
        // cleaned version.
        assertEquals(inTemplate(stored.content), shown);
    }

    @Test
    public void copyUnderADayOldInTheAppLanguageIsShownWithoutDownload() {
        // 23 hours is under the one-day limit, so the planted copy is used as it is.
        store(AppLanguage.getAppLanguage(), 23 * HOUR);
        HtmlActivity screen = open(HtmlContent.PAGE_ABOUT);

        assertEquals(inTemplate(STORED), shown(screen));
        // The planted content is still stored, so no download replaced it.
        assertEquals(STORED, storedContent());
    }

    @Test
    public void olderCopyOrOneInAnotherLanguageIsDownloadedAgain() {
        // Two cases side by side: a copy in the app language aged 25 hours, and a brand-new copy
        // in "az"; either one is reason enough to download again.
        String[] languages = {AppLanguage.getAppLanguage(), "az"};
        long[] ages = {25 * HOUR, 0};
        for (int i = 0; i < 2; i++) {
            store(languages[i], ages[i]);
            HtmlActivity screen = open(HtmlContent.PAGE_ABOUT);

            HtmlContent stored = HtmlContent.loadForKey(context, HtmlContent.PAGE_ABOUT);
            // In both cases the planted copy is replaced by the English page from the stub.
            assertTrue(stored.content, stored.content.contains("This is the About us page in English (en)."));
            assertEquals("en", stored.language);
            assertEquals(inTemplate(stored.content), shown(screen));
        }
    }

    @Test
    public void failedOrBrokenOffDownloadKeepsTheStoredCopyShown() throws Exception {
        // localhost:1 gives a connection that fails outright, while the real host with its
        // responses cut by the stub gives a download broken off part way.
        ServiceStub.cutResponses();
        for (String server : new String[]{"localhost:1", host}) {
            // 48 hours makes the copy stale, so a download is attempted each round and has to fail
            // for the copy to stay.
            store(AppLanguage.getAppLanguage(), 48 * HOUR);
            System.setProperty("azal.service.host", server);
            HtmlActivity screen = open(HtmlContent.PAGE_ABOUT);

            assertEquals(inTemplate(STORED), shown(screen));
            assertEquals(STORED, storedContent());
        }
    }
}
