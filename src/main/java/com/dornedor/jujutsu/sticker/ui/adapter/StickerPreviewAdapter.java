/*
 * Shows a pack's stickers as a grid of square cells with a fixed size and padding, each loaded
 * with Glide from a provider URI. A tap stores that cell's URI in mShownSticker, shows it in the
 * expanded view, and makes the expanded view and the share button visible. The share button, wired
 * once in the constructor, sends the URI tapped last through a chooser with read permission
 * granted. The adapter never hides either view again.
 */
package com.dornedor.jujutsu.sticker.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.util.StickerPackLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One cell per sticker of a pack. Tapping a cell shows that sticker large; the share button
 * shares the sticker shown.
 */
public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mErrorResource;
    private final int mCellSize;
    private final int mCellPadding;
    private final StickerPack mStickerPack;
    private final SimpleDraweeView mExpandedStickerView;
    private final View mShareButton;
    /**
     * Null until a sticker is tapped. The share button becomes visible only on a tap, so when it
     * is pressed this value is set.
     */
    private Uri mShownSticker;

    public StickerPreviewAdapter(Context context, LayoutInflater inflater, int errorResource, int cellSize,
                                 int cellPadding, StickerPack stickerPack, SimpleDraweeView expandedStickerView,
                                 View shareButton) {
        mContext = context;
        mInflater = inflater;
        mErrorResource = errorResource;
        mCellSize = cellSize;
        mCellPadding = cellPadding;
        mStickerPack = stickerPack;
        mExpandedStickerView = expandedStickerView;
        mShareButton = shareButton;
        mShareButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, mShownSticker);
            // The receiving app needs this flag to read the provider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null title leaves the chooser with its own default heading.
            mContext.startActivity(Intent.createChooser(intent, null));
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView cell = (ImageView) mInflater.inflate(R.layout.item_sticker, parent, false);
        // Every cell is mCellSize in both width and height, with mCellPadding on all four sides.
        cell.setLayoutParams(new ViewGroup.LayoutParams(mCellSize, mCellSize));
        cell.setPadding(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The URI comes from StickerPackLoader for this pack's identifier and this sticker's file
        // name. Glide shows mErrorResource when the image cannot be loaded.
        Uri uri = StickerPackLoader.getStickerAssetUri(mStickerPack.identifier,
                mStickerPack.getStickers().get(position).imageFileName);
        Glide.with(mContext).load(uri).error(mErrorResource).into((ImageView) holder.itemView);
        // The listener is set on every bind, so a recycled cell always expands the sticker it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            mShownSticker = uri;
            mExpandedStickerView.setImageURI(uri);
            mExpandedStickerView.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the pack's sticker list, which onBindViewHolder indexes directly by
        // position.
        return mStickerPack.getStickers().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
