/*
 * Config entry filled by Gson from the config's redirect object, with the target in redirect_url.
 */
package com.dornedor.jujutsu.sticker.config.redirect;

public class RedirectModel {
    private boolean enable;
    private String redirectUrl;

    public boolean isEnable() {
        return enable;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
