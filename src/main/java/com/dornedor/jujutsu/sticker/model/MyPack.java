/*
 * Pairs a database row's identifier with the StickerPack parsed from its data column.
 * DBProxy.query builds these, and they are never changed afterwards.
 */
package com.dornedor.jujutsu.sticker.model;

public class MyPack {
    private final String packIdentify;
    private final StickerPack stickerPack;

    public MyPack(String packIdentify, StickerPack stickerPack) {
        this.packIdentify = packIdentify;
        this.stickerPack = stickerPack;
    }

    public String getPackIdentify() {
        return packIdentify;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }
}
