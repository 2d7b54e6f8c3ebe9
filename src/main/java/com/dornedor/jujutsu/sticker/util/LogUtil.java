/*
 * Forwards debug, error and purchase messages to Android's Log.
 */
package com.dornedor.jujutsu.sticker.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        // String.valueOf turns a null message, such as a null e.getMessage(), into the text "null"
        // before it is logged.
        Log.e(tag, String.valueOf(message));
    }

    public static void purchaseLog(String tag, String message) {
        // All purchase messages share the tag "purchase", with the caller's tag put in front of
        // the text, so one filter shows the whole billing flow.
        Log.i("purchase", tag + ": " + message);
    }
}
