/*
 * One sticker: its file name in the pack folder and its emojis.
 */
package com.dornedor.jujutsu.sticker.model;

import java.util.List;

public class Sticker {
    public String imageFileName;
    public List<String> emojis;
}
