/*
 * Robolectric checks that help pages show the right text. HelpActivity loads its WebView with the
 * help HTML template filled in with one screen's help string. shown reads back what the WebView
 * last loaded, and page builds the expected HTML for a help string, so each test compares exact
 * page text.
 */
package cz.telrivex.azalmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.Screens;

/** Job 13: a screen's Help button shows that screen's help text. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the data from the last loadDataWithBaseURL call that the WebView shadow recorded.
     */
    private static String shown(HelpActivity help) {
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private String page(int helpText) {
        // The template takes the help string as its single format argument.
        return String.format(context.getString(R.string.help_html_template), context.getString(helpText));
    }

    @Test
    public void loginHelpButtonShowsTheLoginHelp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains "?", ignoring case, so the filter keeps
        // only a view whose whole text is "?".
        login.getWindow().getDecorView().findViewsWithText(found, "?", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> "?".contentEquals(((TextView) v).getText())).findFirst().get().performClick();

        assertEquals(page(R.string.help_login), shown(Screens.next(HelpActivity.class)));
    }

    @Test
    public void everyHelpKeyShowsItsOwnText() throws Exception {
        Set<String> texts = new HashSet<>();
        for (Field field : HelpActivity.class.getFields()) {
            // Each public HELP_ constant is a key, and a key k must have a string resource named
            // "help_" + k.
            if (field.getName().startsWith("HELP_")) {
                String key = (String) field.get(null);
                int text = context.getResources().getIdentifier("help_" + key, "string", context.getPackageName());
                // getIdentifier returns 0 when no such resource exists, so the failure message
                // names the missing key.
                assertNotEquals(key, 0, text);
                Intent intent = new Intent(context, HelpActivity.class).putExtra(HelpActivity.EXTRA_HELP_FOR, key);
                assertEquals(key, page(text), shown(Robolectric.buildActivity(HelpActivity.class, intent).setup().get()));
                // Set.add returns false for a text already seen, so two keys may not share one
                // help text.
                assertTrue(key, texts.add(context.getString(text)));
            }
        }
        // Exactly eight keys with distinct texts are expected; adding or removing a key requires
        // changing this count.
        assertEquals(8, texts.size());
    }
}
