/*
 * Config entry filled by Gson: enable switches the link on, and url is its target.
 */
package com.dornedor.jujutsu.sticker.config.fb;

public class Fanpage {
    private boolean enable;
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
