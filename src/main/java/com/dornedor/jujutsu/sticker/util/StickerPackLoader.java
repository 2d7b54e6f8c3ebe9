/*
 * Builds content URIs for a pack's image files, served by the app's own StickerContentProvider.
 */
package com.dornedor.jujutsu.sticker.util;

import android.content.ContentResolver;
import android.net.Uri;

import com.dornedor.jujutsu.sticker.provider.StickerContentProvider;

public class StickerPackLoader {
    /** The content URI of one of a pack's images in the app's own provider. */
    public static Uri getStickerAssetUri(String identifier, String stickerName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickerContentProvider.AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET).appendPath(identifier).appendPath(stickerName).build();
    }
}
