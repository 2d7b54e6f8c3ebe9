package com.dornedor.jujutsu.sticker.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.MyPack;
import com.dornedor.jujutsu.sticker.model.Sticker;
import com.dornedor.jujutsu.sticker.model.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Serves the packs of the database and their files to WhatsApp and to the app's own image loading,
 * through the paths and columns of WhatsApp's sticker protocol.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.dornedor.jujutsu.sticker.stickercontentprovider";
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";
    private static final int METADATA_ALL = 1;
    private static final int METADATA_ONE = 2;
    private static final int STICKERS_OF_PACK = 3;
    private static final int STICKER_FILE = 4;
    /**
     * With NO_MATCH, URIs that are not registered, including the bare authority, match -1 and fall
     * to the default branches.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_ALL);
        // The * matches one path segment; for example, metadata/abc gives METADATA_ONE with
        // identifier abc.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_ONE);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_OF_PACK);
        // Two segments, the pack identifier and then the file name, which openAssetFile reads back
        // by index.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKER_FILE);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here, because a provider is created before Application.onCreate runs
        // DBProxy.init. The database is reached only in later calls.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // projection, selection, selectionArgs and sortOrder are ignored, so every cursor has its
        // full fixed set of columns.
        switch (MATCHER.match(uri)) {
            case METADATA_ALL:
                return metadata(DBProxy.getInstance().getPackList());
            case METADATA_ONE:
                MyPack myPack = DBProxy.getInstance().getMyPack(uri.getLastPathSegment());
                // An unknown identifier gives an empty cursor that still has its columns, not
                // null.
                return metadata(myPack == null ? Collections.emptyList() : Collections.singletonList(myPack));
            case STICKERS_OF_PACK:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                MyPack pack = DBProxy.getInstance().getMyPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (Sticker sticker : pack.getStickerPack().getStickers()) {
                        // For example, emojis [a, b] become "a,b". TextUtils.join needs a non-null
                        // list, so every sticker needs an emojis array.
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                // query throws for an unknown URI, whereas getType returns null for one.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor metadata(List<MyPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
                "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"});
        for (MyPack myPack : packs) {
            StickerPack pack = myPack.getStickerPack();
            // The values follow the column order above. The store link is built from this app's
            // package name, the iOS link is empty, and the two booleans become 1 or 0.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    "https://play.google.com/store/apps/details?id=" + getContext().getPackageName(), "",
                    pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite, pack.imageDataVersion, pack.avoidCache ? 1 : 0,
                    pack.animatedStickerPack ? 1 : 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // Segment 0 is stickers_asset, 1 is the identifier and 2 is the file name; for example,
        // stickers_asset/abc/1.webp opens <filesDir>/packs/abc/1.webp.
        File file = new File(DBProxy.getInstance().getPackDir(segments.get(1)), segments.get(2));
        // mode is ignored and the file is always opened read-only. A missing file makes open throw
        // FileNotFoundException. An offset of 0 with UNKNOWN_LENGTH serves the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_ALL:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_ONE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_OF_PACK:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKER_FILE:
                // Only the file name's ending decides the type: .png gives image/png, and any
                // other name gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any write through the provider throws, as do delete and update.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
