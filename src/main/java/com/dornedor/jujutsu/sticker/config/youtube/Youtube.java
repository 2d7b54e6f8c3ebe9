package com.dornedor.jujutsu.sticker.config.youtube;

public class Youtube {
    private boolean enable;
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
