/*
 * Static device helpers: tablet detection and the orientation lock built on it, network status,
 * and showing or hiding the soft keyboard.
 */
package cz.telrivex.azalmobile.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

public class DeviceHelper {

    public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().smallestScreenWidthDp;
        // A smallest width of 720dp or more counts as a tablet; for example, 600dp is treated as a
        // phone.
        return screenSize >= 720;
    }

    public static void setupOrientation(Activity activity) {
        // Tablets are locked to landscape and other devices to portrait, following the sensor
        // between the two opposite directions of each. Below API 9, no orientation is requested.
        if (Build.VERSION.SDK_INT >= 9) {
            if (isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return netInfo != null && netInfo.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when a view has focus. SHOW_FORCED keeps the keyboard up until it is hidden
        // explicitly.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
