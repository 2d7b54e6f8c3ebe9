/*
 * Config entry filled by Gson from update, holding enable and version_code.
 */
package com.dornedor.jujutsu.sticker.config.update;

public class UpdateModel {
    private boolean enable;
    private int versionCode;

    public boolean isEnable() {
        return enable;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
