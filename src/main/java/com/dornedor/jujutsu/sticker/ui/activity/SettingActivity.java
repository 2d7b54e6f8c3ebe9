/*
 * Shows the settings screen: after binding the layout it sets up the toolbar, starts a banner and
 * a popup ad, and shows or hides menu rows based on a stored vip flag and on what the shared
 * config provides. The generated view binder routes each row's click to one of the annotated
 * methods. Each of those methods hands the action to the MenuActionUtil instance obtained for this
 * activity.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.config.fb.Fanpage;
import com.dornedor.jujutsu.sticker.config.youtube.Youtube;
import com.dornedor.jujutsu.sticker.util.MenuActionUtil;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collapse_toolbar)
    public CollapsingToolbarLayout collapsingToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // This must follow setContentView so that the views exist. It must also precede
        // setSupportActionBar, which would otherwise receive a null toolbar field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        // Both popup callbacks are empty, so closing the popup or failing to show it changes
        // nothing on this screen.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

        // When the stored vip flag is set, the premium row is hidden; without the flag the row
        // keeps its layout visibility.
        if (SharedPreferenceUtil.getInstance().getBoolean("vip")) {
            findViewById(R.id.menu_action_premium).setVisibility(View.GONE);
        }
        collapsingToolbar.setTitle("Settings");
        // Each of the next four blocks sets visibility both ways, so a row's state depends only on
        // the config at creation. A null or disabled fanpage, a null or disabled Youtube entry, a
        // null or empty shopping URL, or an empty more-app list each hides its row.
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if (fanpage != null && fanpage.isEnable()) {
            findViewById(R.id.menu_fb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_fb).setVisibility(View.GONE);
        }

        Youtube youtube = ConfigManager.getInstance().getYoutube();
        if (youtube != null && youtube.isEnable()) {
            findViewById(R.id.menu_ytb).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ytb).setVisibility(View.GONE);
        }

        String url = ConfigManager.getInstance().getTeechipUrl();
        if (url != null && url.length() > 0) {
            findViewById(R.id.menu_shopping).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_shopping).setVisibility(View.GONE);
        }

        if (ConfigManager.getInstance().getMoreApp().size() > 0) {
            findViewById(R.id.menu_more_app).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_more_app).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.menu_action_share)
    public void share() {
        MenuActionUtil.getInstance(this).share();
    }


    @OnClick(R.id.menu_action_rate)
    public void rate() {
        MenuActionUtil.getInstance(this).rate();
    }

    @OnClick(R.id.menu_more_app)
    public void moreapp() {
        MenuActionUtil.getInstance(this).moreApp();
    }

    @OnClick(R.id.menu_fb)
    public void commnunity() {
        MenuActionUtil.getInstance(this).fb();
    }

    @OnClick(R.id.menu_ytb)
    public void youtube() {
        MenuActionUtil.getInstance(this).ytb();
    }

    @OnClick(R.id.menu_shopping)
    public void shopping() {
        MenuActionUtil.getInstance(this).shopping();
    }

    @OnClick(R.id.menu_action_privacy)
    public void privacy() {
        MenuActionUtil.getInstance(this).privacyPolicy();
    }

    @OnClick(R.id.menu_action_request_shimeji)
    public void requestStickers() {
        MenuActionUtil.getInstance(this).requestSticker();
    }

    @OnClick(R.id.menu_action_about)
    public void about() {
        // Unlike the other actions, about also receives this activity as an argument.
        MenuActionUtil.getInstance(this).about(this);
    }

    @OnClick(R.id.menu_action_premium)
    public void premium() {
        MenuActionUtil.getInstance(this).premium();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
