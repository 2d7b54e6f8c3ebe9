/*
 * Reuses the web view screen to show the shop page, whose URL is read from the ConfigManager
 * singleton when getUrl is called.
 */
package com.dornedor.jujutsu.sticker.ui.shopping;

import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.ui.activity.WebviewActivity;

/** Shows the configured shop. */
public class ShoppingActivity extends WebviewActivity {
    @Override
    protected String getUrl() {
        return ConfigManager.getInstance().getTeechipUrl();
    }
}
