/*
 * Turns off the top fading edge of a RecyclerView and keeps the default strength at the bottom, so
 * only the lower edge fades.
 */
package com.dornedor.jujutsu.sticker.ui.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that fades at its bottom edge only. */
public class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // A strength of 0 draws no fade at the top, whatever the scroll position.
        return 0;
    }
}
