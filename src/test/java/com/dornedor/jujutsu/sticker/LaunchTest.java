/*
 * Robolectric tests of start-up routing. A plain launch follows the splash into the pack list,
 * which holds the two bundled packs. Launches whose intent carries a "url" or "shop" extra open a
 * page instead, and loadedUrl reads back what that page's WebView was asked to load.
 */
package com.dornedor.jujutsu.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.jujutsu.sticker.ui.activity.StickerPackListActivity;
import com.dornedor.jujutsu.sticker.ui.shopping.ShoppingActivity;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    @Test
    public void launchCopiesTheBundledPacksAndOpensTheList() throws Exception {
        StickerPackListActivity list = followSplash();
        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void urlAndShopExtrasOpenTheirPages() throws Exception {
        // next() is expected to return the page opened for the url extra, and that page must have
        // loaded exactly the URL passed in.
        launch(new Intent().putExtra("url", "https://example.com/news"));
        assertEquals("https://example.com/news", loadedUrl(next()));

        // The shop page takes its address from the teechip_url field of the JSON stored under
        // "config", so it is stored before the shop launch.
        SharedPreferenceUtil.getInstance().putString("config", "{\"teechip_url\": \"https://shop.example.com\"}");
        launch(new Intent().putExtra("shop", true));
        ShoppingActivity shop = next();
        assertEquals("https://shop.example.com", loadedUrl(shop));
    }

    /**
     * This assumes the page's WebView is the first child of the content root; any other first
     * child fails the cast. The shadow reports the last URL passed to loadUrl, and no network is
     * involved.
     */
    private String loadedUrl(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
