/*
 * Carries out the menu actions: sharing, rating, opening the social and privacy pages, emailing a
 * request, and showing the about and more-apps dialogs. Each action either starts an activity or
 * shows a dialog, using the Context it was built with. Links come from ConfigManager, string
 * resources or the package name, so config changes take effect on the next tap.
 */
package com.dornedor.jujutsu.sticker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.ui.activity.PremiumActivity;
import com.dornedor.jujutsu.sticker.ui.adapter.MoreAppsAdapter;
import com.dornedor.jujutsu.sticker.ui.shopping.ShoppingActivity;

/** The actions of the settings rows, the list's header buttons and the update dialog. */
public class MenuActionUtil {
    private final Context mContext;

    private MenuActionUtil(Context context) {
        mContext = context;
    }

    /**
     * Every call builds a new object around the given context. Nothing is cached or shared between
     * callers.
     */
    public static MenuActionUtil getInstance(Context context) {
        return new MenuActionUtil(context);
    }

    /**
     * Starts a view intent for any URL. If no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    private void open(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        // A null chooser title leaves the system's default title in place.
        mContext.startActivity(Intent.createChooser(intent, null));
    }

    public void rate() {
        try {
            // Tries the Play Store app's market scheme first. If no app handles it, the same
            // details page is opened over http instead.
            open("market://details?id=" + mContext.getPackageName());
        } catch (ActivityNotFoundException e) {
            open("http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        }
    }

    public void fb() {
        // The URL comes from the current config, so the fan page can change without an update.
        open(ConfigManager.getInstance().getFanpage().getUrl());
    }

    public void ytb() {
        open(ConfigManager.getInstance().getYoutube().getUrl());
    }

    public void shopping() {
        mContext.startActivity(new Intent(mContext, ShoppingActivity.class));
    }

    public void privacyPolicy() {
        open(mContext.getString(R.string.privacy_policy_url));
    }

    public void requestSticker() {
        // SENDTO with a mailto URI is offered only to email apps. The subject names the app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mContext.getString(R.string.request_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sticker request: " + mContext.getString(R.string.app_name));
        mContext.startActivity(intent);
    }

    public void about(Activity activity) {
        // versionName stays empty if the lookup fails, and the dialog then reads "Version ".
        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, not only a missing package, is logged and the dialog is still shown.
            LogUtil.e("MenuActionUtil", e.getMessage());
        }
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("Version " + versionName).setPositiveButton(android.R.string.ok, null).show();
    }

    public void premium() {
        mContext.startActivity(new Intent(mContext, PremiumActivity.class));
    }

    public void moreApp() {
        // The list is built in code with no layout file. The adapter gets the more-app entries
        // from the current config, and the dialog has no buttons.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new MoreAppsAdapter(mContext, ConfigManager.getInstance().getMoreApp()));
        new AlertDialog.Builder(mContext).setTitle("More apps").setView(recyclerView).show();
    }
}
