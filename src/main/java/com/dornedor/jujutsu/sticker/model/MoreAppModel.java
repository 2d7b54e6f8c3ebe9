/*
 * One entry of the config's more_app list, filled by Gson from snake-case keys such as icon_url
 * and package_name. A field stays null when its key is missing.
 */
package com.dornedor.jujutsu.sticker.model;

public class MoreAppModel {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    private String packageName;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
