/*
 * Parsed by Gson from contents.json and from the database's data column, and written back to that
 * column by insertPack.
 */
package com.dornedor.jujutsu.sticker.model;

import com.dornedor.jujutsu.sticker.db.DBProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A pack as the bundled data and the content server describe it (JSON, fields in snake case).
 * lock and created are the initial values that DBProxy stores beside the pack.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    public boolean avoidCache;
    public boolean animatedStickerPack;
    public int lock;
    public String created;
    /**
     * This stays null when the JSON has no stickers array. getFiles loops over it without a check,
     * so every pack needs one.
     */
    private List<Sticker> stickers;

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** Names of the pack's files: the tray image, then each sticker's. */
    public List<String> getFiles() {
        List<String> files = new ArrayList<>();
        // The tray image comes first, so a pack of n stickers gives n + 1 names. Duplicate names
        // are kept.
        files.add(trayImageFile);
        for (Sticker sticker : stickers) {
            files.add(sticker.imageFileName);
        }
        return files;
    }

    /** Bytes of the pack's files in the app's storage. */
    public long getTotalSize() {
        // DBProxy.init must have run before this. A file that does not exist adds 0, because
        // File.length returns 0 for it.
        File dir = DBProxy.getInstance().getPackDir(identifier);
        long size = 0;
        for (String file : getFiles()) {
            size += new File(dir, file).length();
        }
        return size;
    }
}
