/*
 * Runs once per process before any activity starts: it prepares the preference and database
 * singletons, so their getInstance() calls work later, and then starts Fresco.
 */
package com.dornedor.jujutsu.sticker;

import android.app.Application;

import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initialises what is reached through getInstance() without a context, and Fresco for
 * SimpleDraweeView.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
        DBProxy.init(this);
        Fresco.initialize(this);
    }
}
