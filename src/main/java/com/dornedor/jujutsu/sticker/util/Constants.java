/*
 * Holds a fixed palette of five hex colour strings that are picked by index.
 */
package com.dornedor.jujutsu.sticker.util;

public class Constants {
    public static final String[] COLORS = {"#E57373", "#64B5F6", "#81C784", "#FFB74D", "#BA68C8"};
}
