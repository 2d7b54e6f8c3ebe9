/*
 * Runs as an AsyncTask. On every run, each pack in the bundled list has its files copied over the
 * stored ones, and insertPack then updates or adds its row. copy is the stream-to-file helper that
 * ContentFetcher also uses. On success the listener is called on the main thread. An IOException
 * stops the run at that point, and the listener is not called.
 */
package com.dornedor.jujutsu.sticker.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Copies the bundled packs (assets: contents.json, and each pack's files in a folder named by its
 * identifier) into the app's storage and database. Packs already there keep their lock status.
 */
public class LocalDataCopier extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "LocalDataCopier";
    private final AssetManager mAssets;
    private final Listener mListener;

    public LocalDataCopier(Context context, Listener listener) {
        mAssets = context.getAssets();
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (InputStreamReader reader = new InputStreamReader(mAssets.open("contents.json"), "UTF-8")) {
            for (StickerPack pack : DBProxy.GSON.fromJson(reader, StickerPack[].class)) {
                File dir = DBProxy.getInstance().getPackDir(pack.identifier);
                for (String file : pack.getFiles()) {
                    // Every file is written again on each run, so the bundled files replace any
                    // copies already in the pack folder.
                    copy(mAssets.open(pack.identifier + "/" + file), new File(dir, file));
                }
                // This runs after the files, so a new pack's row never points at a folder that is
                // still being filled.
                DBProxy.getInstance().insertPack(pack);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mListener.OnCopyDataSuccess();
        }
    }

    static void copy(InputStream in, File file) throws IOException {
        // Creates the pack folder when needed. The result is ignored; a failure surfaces as an
        // error from FileOutputStream.
        file.getParentFile().mkdirs();
        // Both streams close even when a read or write fails. Because in is closed here, callers
        // hand over ownership of it.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. The loop also stops on 0, which a blocking
            // stream returns only for an empty buffer.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public interface Listener {
        void OnCopyDataSuccess();
    }
}
