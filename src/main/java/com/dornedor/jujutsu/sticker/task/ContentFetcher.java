/*
 * Runs as an AsyncTask. doInBackground reads the remote pack list with DBProxy's Gson. For each
 * identifier with no row yet, it downloads every file named by getFiles and then inserts the row,
 * so a row exists only after all its files are in place. Packs already known are skipped entirely,
 * so remote changes to them are not picked up. Observers hear of new packs on the background
 * thread, and the listener hears of success on the main thread.
 */
package com.dornedor.jujutsu.sticker.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.observable.DataFetchObservable;
import com.dornedor.jujutsu.sticker.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the content server's list of packs (contents.json, the bundled data's format) and downloads
 * each pack that the database lacks, from a folder named by its identifier, into the app's storage.
 */
public class ContentFetcher extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ContentFetcher";
    private final String mBaseUrl;
    private final Listener mListener;

    public ContentFetcher(Context context, Listener listener) {
        mBaseUrl = context.getString(R.string.content_url);
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (InputStreamReader reader = new InputStreamReader(new URL(mBaseUrl + "contents.json").openStream(), "UTF-8")) {
            boolean added = false;
            for (StickerPack pack : DBProxy.GSON.fromJson(reader, StickerPack[].class)) {
                if (DBProxy.getInstance().getMyPack(pack.identifier) == null) {
                    File dir = DBProxy.getInstance().getPackDir(pack.identifier);
                    for (String file : pack.getFiles()) {
                        // One failed download throws out of both loops. Packs already inserted
                        // stay, this pack gets no row and is retried on the next run, and the
                        // packs after it are not reached.
                        LocalDataCopier.copy(new URL(mBaseUrl + pack.identifier + "/" + file).openStream(), new File(dir, file));
                    }
                    DBProxy.getInstance().insertPack(pack);
                    added = true;
                }
            }
            if (added) {
                DataFetchObservable.getInstance().notifyDataChanged();
            }
            return true;
        } catch (IOException e) {
            // Only an IOException reaches this branch. Returning false means the listener is not
            // called.
            LogUtil.e(TAG, "fetch failed: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A failure is not reported to the listener.
        if (success) {
            mListener.OnFetchDataSuccess();
        }
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }
}
