/*
 * Splash screen that starts background work and then decides which screen to open. It launches a
 * local data copy task and a content fetch task, sets up the ad waterfall with admob and unity
 * settings, sets up the billing singleton, and asks ConfigManager to fetch its config. It then
 * reads the redirect setting from ConfigManager right away, without waiting for either task's
 * success callback. When that setting is enabled, a dialog either opens the redirect URL or closes
 * this screen. Otherwise the launching intent's extras choose the shop screen, a web view for a
 * "url" extra, or the sticker pack list after a two-second pause.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.config.redirect.RedirectModel;
import com.dornedor.jujutsu.sticker.purchase.MyBillingManager;
import com.dornedor.jujutsu.sticker.task.ContentFetcher;
import com.dornedor.jujutsu.sticker.task.LocalDataCopier;
import com.dornedor.jujutsu.sticker.ui.dialog.RedirectDialog;
import com.dornedor.jujutsu.sticker.ui.shopping.ShoppingActivity;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.bumptech.glide.Glide;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.NotSupportPlatformException;
import com.otaku.ad.waterfall.model.AdModel;

public class EntryActivity extends BaseActivity {
    private static final String TAG = "EntryActivity";
    private Context mContext;
    private View progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // Kept so the anonymous listeners and the delayed Runnable can start activities with this
        // activity as the Context.
        mContext = this;
        // Passing 0 for both the enter and exit animation turns off the transition animation when
        // this screen appears.
        overridePendingTransition(0,0);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // Glide loads the logo drawable into the logo ImageView asynchronously, so onCreate does
        // not block on decoding it.
        Glide.with(this).load(R.drawable.logo).into((ImageView) findViewById(R.id.logo));
        progressBar = findViewById(R.id.entry_activity_progress);

        // copy local data
        new LocalDataCopier(this, new LocalDataCopier.Listener() {
            @Override
            public void OnCopyDataSuccess() {
                // The success callback only logs; nothing in this activity waits for the copy to
                // finish before routing.
                LogUtil.d(TAG, "OnPreCopyDataTask success");
            }
        }).execute();

        // init ads platform
        try {
            // Two AdModel entries are passed, admob first and then unity, each with app, banner,
            // popup and reward ids from string resources. A NotSupportPlatformException is only
            // printed, so startup continues even when ad setup fails.
            AdsManager.getInstance().init(this, false,
                    new AdModel(
                            "admob",
                            getString(R.string.admob_app_id),
                            getString(R.string.admob_banner_id),
                            getString(R.string.admob_interstitial_id),
                            getString(R.string.admob_reward)),
                    new AdModel(
                            "unity",
                            getString(R.string.unity_game_id),
                            getString(R.string.unity_banner_id),
                            getString(R.string.unity_popup_id),
                            getString(R.string.unity_reward_id)));
        } catch (NotSupportPlatformException e) {
            e.printStackTrace();
        }

        // setup billing
        MyBillingManager.getInstance().init(this);


        // getRedirect is read a few lines below in the same onCreate call, so the redirect
        // decision uses whatever ConfigManager holds once this call returns.
        ConfigManager.getInstance().fetch(this);

        // Content fetcher
        new ContentFetcher(this, new ContentFetcher.Listener() {
            // This task runs on the thread pool executor, while the copier's plain execute() uses
            // AsyncTask's default serial executor, so the two can run at the same time.
            @Override
            public void OnFetchDataSuccess() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        RedirectModel redirectModel = ConfigManager.getInstance().getRedirect();
        // A null model or a disabled one falls through to the normal routing below.
        if (redirectModel != null && redirectModel.isEnable()){
            new RedirectDialog(redirectModel, new RedirectDialog.Listener() {
                @Override
                public void OnCancel() {
                    // Cancelling the dialog finishes this activity without opening any other
                    // screen.
                    finish();
                }

                @Override
                public void OnRedirect() {
                    // The URL is opened with ACTION_VIEW, so the system picks an app for the URI;
                    // this activity is not finished here.
                    Uri uri = Uri.parse(redirectModel.getRedirectUrl());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goToMarket);
                }
            }).show(getSupportFragmentManager(), "redirect");
        }else{
            Intent intent = getIntent();
            // "shop" is checked first, so an intent carrying both "shop" and "url" opens the shop.
            if (intent.hasExtra("shop")){
                startActivity(new Intent(this, ShoppingActivity.class));
                finish();
            }else if (intent.hasExtra("url")){
                String openUrl = intent.getStringExtra("url");
                LogUtil.d(TAG, "openUrl: " + openUrl);
                Intent myIntent = new Intent(this, WebviewActivity.class);
                // The URL is forwarded under the same "url" key, and finish() keeps the splash out
                // of the back stack.
                myIntent.putExtra("url", openUrl);
                startActivity(myIntent);
                finish();
            }else{
                // With neither extra, the list opens after 2000 ms. The Handler is created on the
                // main thread in onCreate, so run() executes there and finish() stops the back
                // button from returning to the splash.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, StickerPackListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();

    }
}
