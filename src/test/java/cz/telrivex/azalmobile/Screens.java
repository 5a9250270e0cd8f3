package cz.telrivex.azalmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives screens as a user would: finds views by id or by the text they show, types, clicks,
 * answers dialogs and follows the activities the app starts.
 */
public final class Screens {

    private Screens() {
    }

    /** Types into the field with the given id and leaves it, as a user moving on does. */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is the given string resource. */
    public static void click(Activity activity, int stringId) {
        View view = findByText(activity.getWindow().getDecorView(), activity.getString(stringId));
        assertNotNull("no view shows " + activity.getString(stringId), view);
        view.performClick();
    }

    public static void clickId(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the app started, which must be of the given class, created and resumed. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The resource id of the mark a validated field shows, or 0 when it shows none. */
    public static int mark(Activity activity, int id) {
        Drawable icon = ((TextView) activity.findViewById(id)).getCompoundDrawables()[2];
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /** Waits until the app has started another activity. */
    public static void waitForActivity() {
        ServiceStub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Waits until a dialog other than a progress dialog is shown, and returns its message. */
    public static String waitForMessage() {
        ServiceStub.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return dialogMessage();
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    public static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    public static void answer(int button) {
        dialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void ok() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
