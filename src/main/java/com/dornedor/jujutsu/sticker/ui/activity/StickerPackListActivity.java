/*
 * Shows the main list of sticker packs from the local database, with a search box that filters it
 * by name, plus buttons for settings, Facebook, YouTube and shopping. onCreate binds the views,
 * registers as an observer of DataFetchObservable, may show an update dialog, sets button
 * visibility from ConfigManager values, wires the search and builds the list. When the observable
 * fires, update rebuilds the adapter on the UI thread and reapplies the last query, and onDestroy
 * unregisters. Adding a pack goes through the inherited addStickerPackToWhatsApp.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.config.fb.Fanpage;
import com.dornedor.jujutsu.sticker.config.update.UpdateModel;
import com.dornedor.jujutsu.sticker.config.youtube.Youtube;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.MyPack;
import com.dornedor.jujutsu.sticker.observable.DataFetchObservable;
import com.dornedor.jujutsu.sticker.ui.adapter.StickerPackListAdapter;
import com.dornedor.jujutsu.sticker.ui.dialog.AppUpdateNotiDialog;
import com.dornedor.jujutsu.sticker.util.AppInfoUtil;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.MenuActionUtil;
import com.otaku.ad.waterfall.AdsManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StickerPackListActivity extends AddStickerPackActivity implements Observer {

    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.sticker_pack_list)
    public RecyclerView packRecyclerView;
    @BindView(R.id.search_view)
    public SearchView searchView;

    private Context mContext;
    private StickerPackListAdapter mStickerPackAdapter;
    private LinearLayout menuShare;
    private LinearLayout menuRate;
    private LinearLayout menuRequestSticker;
    private LinearLayout menuMoreApp;
    private LinearLayout menuDisableAds;
    private LinearLayout menuPrivacy;
    private LinearLayout menuAbout;
    /**
     * Latest search text. It starts empty, so a rebuild before any typing filters to the full
     * list.
     */
    private String mQueryString = "";

    /**
     * Each call creates a new adapter over a fresh pack list from DBProxy and replaces any earlier
     * one. The search listeners and update always use whichever adapter is current.
     */
    private void showStickerPackList() {
        ArrayList<MyPack> packList = DBProxy
                .getInstance()
                .getPackList();

        mStickerPackAdapter = new StickerPackListAdapter(
                packList,
                new StickerPackListAdapter.OnClickedListener() {
                    @Override
                    public void onAddButtonClicked(MyPack item) {
                        addStickerPackToWhatsApp(item.getPackIdentify(), item.getStickerPack().name);
                    }

                    @Override
                    public void onItemClick(MyPack item, int position) {
                        Intent intent = new Intent(mContext,
                                StickerPackDetailsActivity.class);
                        intent.putExtra(
                                StickerPackDetailsActivity.EXTRA_STICKER_PACK_IDENTIFY,
                                item.getPackIdentify());

                        intent.putExtra(
                                StickerPackDetailsActivity.EXTRA_STICKER_POSITION,
                                position);
                        startActivity(intent);
                    }
                });
        packRecyclerView.setAdapter(mStickerPackAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        packRecyclerView.setLayoutManager(layoutManager);
    }

    @OnClick(R.id.btn_menu)
    public void startSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_fb_like)
    public void onBtnFacebookClick() {
        MenuActionUtil.getInstance(mContext).fb();
    }

    @OnClick(R.id.btn_youtube)
    public void onBtnYoutubeClick() {
        MenuActionUtil.getInstance(mContext).ytb();
    }

    @OnClick(R.id.btn_shopping)
    public void onBtnShoppingClick() {
        MenuActionUtil.getInstance(mContext).shopping();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        mContext = this;
        // ButterKnife.bind must come after setContentView, or the bound views would not be found.
        ButterKnife.bind(this);


        // Registered here and removed in onDestroy so that the shared observable stops notifying
        // this activity once it is destroyed.
        DataFetchObservable.getInstance().addObserver(this);

        UpdateModel updateModel = ConfigManager.getInstance().getUpdate();
        // Update if enable.
        if (updateModel != null && updateModel.isEnable()) {
            int versionCode = AppInfoUtil.getVersionCode(this);
            // The dialog shows only when the installed version code is below the configured one;
            // for example, installed 12 and configured 13 shows it, while equal or higher codes
            // show nothing.
            if (versionCode < updateModel.getVersionCode()) {
                AppUpdateNotiDialog dialog = new AppUpdateNotiDialog(updateModel, new AppUpdateNotiDialog.Listener() {
                    @Override
                    public void OnUpdateNow() {
                        // Update now calls the rate() action of MenuActionUtil.
                        MenuActionUtil.getInstance(mContext).rate();
                    }
                });
                dialog.show(getSupportFragmentManager(), "update");
            }
        }

        // show youtube
        Youtube youtube = ConfigManager.getInstance().getYoutube();
        if (youtube != null && youtube.isEnable()) {
            findViewById(R.id.btn_youtube).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_youtube).setVisibility(View.GONE);
        }

        // show facebook
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if (fanpage != null && fanpage.isEnable()) {
            findViewById(R.id.btn_fb_like).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_fb_like).setVisibility(View.GONE);
        }

        // show shopping
        String teechipUrl = ConfigManager.getInstance().getTeechipUrl();
        // The shopping button needs a non-empty URL, so both null and an empty string hide it.
        if (teechipUrl != null && teechipUrl.length() > 0) {
            findViewById(R.id.btn_shopping).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_shopping).setVisibility(View.GONE);
        }


        // Shows the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.requestFocus();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mStickerPackAdapter.getFilter().filter(query);

                LogUtil.d(TAG, "onQueryTextSubmit: " + query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // The text is stored before posting, so the delayed filter and update read the
                // newest value when they run, not the text of this keystroke.
                mQueryString = newText;
                Handler handler = new Handler();
                handler.removeCallbacksAndMessages(null);
                // Filtering runs 400 ms after the change, posted on the UI thread's queue.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStickerPackAdapter.getFilter().filter(mQueryString);
                    }
                }, 400);
                LogUtil.d(TAG, "onQueryTextChange: " + newText);
                return false;
            }
        });

        // The list is built last; the search listeners above dereference mStickerPackAdapter,
        // which exists only after this call.
        showStickerPackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataFetchObservable.getInstance().deleteObserver(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested on every resume, not only at creation.
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
    }

    @Override
    public void update(Observable o, Object arg) {
        LogUtil.d(TAG, "update");

        // The rebuild is posted to the UI thread because it touches views and the notifying thread
        // is not assumed to be the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStickerPackList();
                // A fresh adapter shows the full list, so the saved query is reapplied to keep the
                // search results on screen.
                mStickerPackAdapter.getFilter().filter(mQueryString);
            }
        });
    }
}
