/*
 * Static wrappers forwarding to android.util.Log at debug, info and error level; each message goes
 * through String.valueOf, so a null message is logged as the text "null".
 */
package cz.telrivex.azalmobile.util;

/**
 * Logging front for the app; hands each message on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message), throwable);
    }
}
