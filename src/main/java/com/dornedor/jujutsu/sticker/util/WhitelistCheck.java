/*
 * Checks whether WhatsApp or WhatsApp Business is installed and whether either has added a given
 * pack. To find out, it queries each app's whitelist provider with this app's authority and the
 * pack identifier.
 */
package com.dornedor.jujutsu.sticker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.dornedor.jujutsu.sticker.provider.StickerContentProvider;

/** Asks WhatsApp and WhatsApp Business whether they have added a pack. */
public class WhitelistCheck {
    /**
     * The consumer and business apps are checked in this order. The first one that answers yes
     * ends the search.
     */
    private static final String[] PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

    public static boolean isWhatsAppInstalled(Context context) {
        for (String packageName : PACKAGES) {
            if (isInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWhitelisted(Context context, String identifier) {
        for (String packageName : PACKAGES) {
            // An app that is not installed is skipped before its provider is queried, so one app
            // being missing never hides an answer from the other.
            if (isInstalled(context, packageName) && isWhitelistedIn(context, packageName, identifier)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // An app that is installed but disabled counts as not installed.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isWhitelistedIn(Context context, String packageName, String identifier) {
        // The authority is built from the package name, for example
        // com.whatsapp.provider.sticker_whitelist_check. The query parameters name this app's
        // provider and the pack.
        Uri uri = new Uri.Builder().scheme("content")
                .authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        // try-with-resources closes the cursor. It also allows a null cursor, which the query
        // returns when no provider has that authority.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only a first row whose result column is 1 counts as added. A null or empty cursor
            // gives false.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (RuntimeException e) {
            LogUtil.e("WhitelistCheck", "whitelist check failed: " + e);
            return false;
        }
    }
}
