/*
 * Stores each pack as one SQLite row keyed by identifier, with the pack's JSON kept beside
 * separate lock and created columns. It also maps each pack to a folder under the app's files
 * directory. init must run first, and MyApplication does this; before that, getInstance returns
 * null. insertPack is the only writer of the data column, lock changes go through
 * updatePackLockStatus, and readers rebuild StickerPack objects from the stored JSON. GSON is
 * shared by the whole app, so all JSON read or written anywhere uses snake-case field names.
 */
package com.dornedor.jujutsu.sticker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornedor.jujutsu.sticker.model.MyPack;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The packs of the app: one row a pack with its JSON, its lock status and the date it was created
 * (yyyy-MM-dd). The pack's files lie in getPackDir(identifier).
 */
public class DBProxy extends SQLiteOpenHelper {
    /**
     * Maps camelCase Java fields to and from snake_case JSON keys; for example, trayImageFile is
     * read from tray_image_file.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static DBProxy sInstance;
    private final Context mContext;

    private DBProxy(Context context) {
        // The schema is version 1. Because onUpgrade does nothing, raising the version leaves the
        // old table as it is.
        super(context, "stickers.db", null, 1);
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new DBProxy(context);
    }

    public static DBProxy getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE packs (identifier TEXT PRIMARY KEY, data TEXT NOT NULL, "
                + "lock INTEGER NOT NULL, created TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public File getPackDir(String identifier) {
        // For example, identifier abc gives <filesDir>/packs/abc. The folder is not created here;
        // LocalDataCopier.copy creates it.
        return new File(mContext.getFilesDir(), "packs/" + identifier);
    }

    /**
     * Adds a pack with its own lock and created values (created defaults to today). A pack already
     * there gets the new data and keeps its lock status and created date.
     */
    public void insertPack(StickerPack pack) {
        ContentValues values = new ContentValues();
        values.put("data", GSON.toJson(pack));
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed, so 0 means the identifier is new and the
        // insert branch runs.
        if (db.update("packs", values, "identifier = ?", new String[]{pack.identifier}) == 0) {
            values.put("identifier", pack.identifier);
            values.put("lock", pack.lock);
            values.put("created", pack.created != null ? pack.created
                    : new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            db.insert("packs", null, values);
        }
    }

    public ArrayList<MyPack> getPackList() {
        return query(null, null);
    }

    public MyPack getMyPack(String identify) {
        ArrayList<MyPack> packs = query("identifier = ?", new String[]{identify});
        // Returns null when no row has this identifier. Because identifier is the primary key, at
        // most one row can match.
        return packs.isEmpty() ? null : packs.get(0);
    }

    private ArrayList<MyPack> query(String selection, String[] args) {
        ArrayList<MyPack> packs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("packs", new String[]{"identifier", "data"},
                selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                packs.add(new MyPack(cursor.getString(0), GSON.fromJson(cursor.getString(1), StickerPack.class)));
            }
        }
        return packs;
    }

    /** Locked when the pack's lock status is not 0 and the user is not premium ("vip"). */
    public boolean isLock(String identifier) {
        // value returns the lock column as text. For a pack with no row it returns null, which is
        // not "0", so an unknown identifier counts as locked for users who are not premium.
        return !SharedPreferenceUtil.getInstance().getBoolean("vip")
                && !"0".equals(value("lock", identifier));
    }

    public void updatePackLockStatus(String identifier, int lock) {
        ContentValues values = new ContentValues();
        values.put("lock", lock);
        // This has no effect when the identifier has no row.
        getWritableDatabase().update("packs", values, "identifier = ?", new String[]{identifier});
    }

    public String getPackCreated(String identifier) {
        return value("created", identifier);
    }

    private String value(String column, String identifier) {
        try (Cursor cursor = getReadableDatabase().query("packs", new String[]{column},
                "identifier = ?", new String[]{identifier}, null, null, null)) {
            // Returns null when no row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
