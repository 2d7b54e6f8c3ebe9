/*
 * Keeps the app's remote settings as one JSON object. fetch downloads it on a new thread, parses
 * it with DBProxy's snake-case Gson and writes it back as JSON into the preference "config". Each
 * getter parses that stored string again, so nothing is held in memory. A fetch that finishes
 * later is seen by the next getter call, and a failed fetch leaves the last stored config in
 * place.
 */
package com.dornedor.jujutsu.sticker.config;

import android.content.Context;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.config.fb.Fanpage;
import com.dornedor.jujutsu.sticker.config.redirect.RedirectModel;
import com.dornedor.jujutsu.sticker.config.update.UpdateModel;
import com.dornedor.jujutsu.sticker.config.youtube.Youtube;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.MoreAppModel;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

/**
 * The remote config. fetch reads it from the config server in the background and keeps it, so
 * what it fetched shows from then on; the getters read the kept config.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void fetch(Context context) {
        final String url = context.getString(R.string.config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stream is read as UTF-8 and closed by try-with-resources. Any error, whether
                // from the URL, the network or the JSON, is only logged.
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                    Config config = DBProxy.GSON.fromJson(reader, Config.class);
                    // The config is stored after a round trip through Config, so only the six
                    // known fields survive, under their snake-case names.
                    SharedPreferenceUtil.getInstance().putString("config", DBProxy.GSON.toJson(config));
                } catch (Exception e) {
                    LogUtil.e(TAG, "fetch failed: " + e);
                }
            }
        }).start();
    }

    private Config config() {
        String json = SharedPreferenceUtil.getInstance().getString("config");
        Config config = json == null ? null : DBProxy.GSON.fromJson(json, Config.class);
        // Before any fetch, or when the stored JSON is the literal null, an empty Config is used.
        // The object getters then return null and getMoreApp returns an empty list, so callers
        // must check for null.
        return config != null ? config : new Config();
    }

    public RedirectModel getRedirect() {
        return config().redirect;
    }

    public UpdateModel getUpdate() {
        return config().update;
    }

    public Youtube getYoutube() {
        return config().youtube;
    }

    public Fanpage getFanpage() {
        return config().fb;
    }

    public String getTeechipUrl() {
        return config().teechipUrl;
    }

    public ArrayList<MoreAppModel> getMoreApp() {
        ArrayList<MoreAppModel> moreApp = config().moreApp;
        // This is the only getter that never returns null: a missing more_app key gives a new
        // empty list.
        return moreApp != null ? moreApp : new ArrayList<>();
    }

    /**
     * Field names follow Gson's lower-case-with-underscores policy, so teechipUrl is read from
     * teechip_url and moreApp from more_app.
     */
    private static class Config {
        RedirectModel redirect;
        UpdateModel update;
        Youtube youtube;
        Fanpage fb;
        String teechipUrl;
        ArrayList<MoreAppModel> moreApp;
    }
}
