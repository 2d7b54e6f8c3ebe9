/*
 * Shows sticker packs as rows in a RecyclerView and filters them by name. The adapter keeps the
 * full list and the list on screen; getFilter builds the on-screen list off the UI thread and
 * swaps it in during publishResults. Each row binds the tray icon, name, sticker count and a
 * palette color, a lock, add or done state read from DBProxy and WhitelistCheck, and a new label
 * for packs created in about the last two days. Row and add clicks go to the OnClickedListener
 * given by the owner.
 */
package com.dornedor.jujutsu.sticker.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.MyPack;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.util.Constants;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.StickerPackLoader;
import com.dornedor.jujutsu.sticker.util.WhitelistCheck;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StickerPackListAdapter
        extends RecyclerView.Adapter<StickerPackListAdapter.ViewHolder> implements Filterable {

    private final String TAG = this.getClass().getSimpleName();
    public final OnClickedListener mListener;
    /**
     * Full list from the constructor, used as the source for every filter pass.
     */
    private List<MyPack> mMyPackList;
    /**
     * List the rows show. It starts as the same object as mMyPackList and is replaced on each
     * publishResults.
     */
    private List<MyPack> mMyPackListFiltered;

    public StickerPackListAdapter(@NonNull List<MyPack> packList, @NonNull OnClickedListener listener) {
        mMyPackList = packList;
        mMyPackListFiltered = mMyPackList;

        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_packs_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the filtered list, so the holder receives the position in that list.
        holder.bind(mMyPackListFiltered.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mMyPackListFiltered.size();
    }

    private void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; performFiltering runs on a worker thread owned by the
        // Filter framework, and publishResults runs on the UI thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // The shown list changes only in publishResults, on the UI thread.
                List<MyPack> result;
                // An empty query returns the full list object itself, so clearing the search
                // restores every pack.
                if (query.isEmpty()) {
                    result = mMyPackList;
                } else {
                    List<MyPack> filteredList = new ArrayList<>();
                    // Keeps the order of mMyPackList; for example, the query cat keeps Cat Pack
                    // and Wildcats but drops Dogs.
                    for (MyPack myPack : mMyPackList) {

                        // case-insensitive match on the pack name
                        if (myPack.getStickerPack().name.toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(myPack);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mMyPackListFiltered = (ArrayList<MyPack>) filterResults.values;
                // Redraws all rows, since the new list may differ at any position.
                notifyDataSetChanged();
            }
        };
    }

    public interface OnClickedListener {
        void onAddButtonClicked(MyPack myPack);

        void onItemClick(MyPack myPack, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvPackTitle;
        public final TextView tvStickerCount;
        public final ImageView icon;
        public final MaterialCardView iconWrap;
        public final ImageView btnAdd;
        public final ImageView btnLock;
        public final ImageView labelNew;

        public ViewHolder(final View layout) {
            super(layout);
            iconWrap = layout.findViewById(R.id.icon_wrap);

            tvPackTitle = layout.findViewById(R.id.title);
            tvStickerCount = layout.findViewById(R.id.tv_sticker_count);
            icon = layout.findViewById(R.id.icon);
            btnAdd = layout.findViewById(R.id.btn_add);
            btnLock = layout.findViewById(R.id.btn_lock);
            labelNew = layout.findViewById(R.id.label_new);
        }

        /**
         * View state is set in every branch below because holders are recycled and would otherwise
         * keep the previous pack's icon, button or label.
         */
        public void bind(final MyPack myPack, final int position) {
            final StickerPack pack = myPack.getStickerPack();

            LogUtil.d(TAG, "trayImageFile: " + pack.trayImageFile);
            // The tray image is addressed by pack identifier and file name through
            // StickerPackLoader.
            Uri trayUri = StickerPackLoader.getStickerAssetUri(pack.identifier, pack.trayImageFile);

            Glide.with(itemView.getContext()).load(trayUri).into(icon);
            tvPackTitle.setText(pack.name);
            tvStickerCount.setText(pack.getStickers().size() + " stickers");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is passed, which is the index in the
                    // filtered list when the row was bound.
                    mListener.onItemClick(myPack, position);
                }
            });
            // Colors cycle by position; if COLORS held five entries, row 7 would use index 2.
            iconWrap.setCardBackgroundColor(Color.parseColor(Constants.COLORS[position % Constants.COLORS.length]));

            // locked status
            boolean isLock = DBProxy.getInstance().isLock(pack.identifier);
            // A locked pack shows only the lock icon, and the add button is hidden.
            if (isLock) {
                btnLock.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
            } else {
                btnLock.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);

                // An unlocked pack that WhitelistCheck reports as whitelisted shows a done icon
                // with no click handler or background. Otherwise it shows the add icon with a
                // click handler and touch feedback.
                if (WhitelistCheck.isWhitelisted(itemView.getContext(), pack.identifier)) {
                    btnAdd.setImageResource(R.drawable.ic_done);
                    btnAdd.setClickable(false);
                    btnAdd.setOnClickListener(null);

                    setBackground(btnAdd, null);
                } else {
                    btnAdd.setImageResource(R.drawable.ic_add);

                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onAddButtonClicked(myPack);
                        }
                    });

                    // show background when item click
                    TypedValue outValue = new TypedValue();
                    // Resolves the theme's selectableItemBackground to a resource id so the add
                    // button shows touch feedback; the done branch clears this background.
                    btnAdd.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    btnAdd.setBackgroundResource(outValue.resourceId);
                }
            }

            // check sticker pack is new.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, or two days, which fits in an int before
            // it is subtracted from the long time.
            Date dateFrom = new Date(now.getTime() - 2 * 24 * 60 * 60 * 1000);
            Date created = null;
            try {
                String stringCreated = DBProxy.getInstance().getPackCreated(pack.identifier);
                // The parsed date is midnight local time of that day. If now is 10:00 on the 10th,
                // dateFrom is 10:00 on the 8th, so a pack created on the 9th counts as new and one
                // created on the 8th does not.
                created = sdf.parse(stringCreated);
            } catch (ParseException e) {
                // An unparseable date leaves created null, which hides the label below.
                e.printStackTrace();
            }

            if (created != null) {
                LogUtil.d(TAG, "item_created: " + sdf.format(created) + " " + sdf.format(dateFrom));
            }
            if (created != null && created.after(dateFrom)) {
                LogUtil.d(TAG, "check_label_new");
                labelNew.setVisibility(View.VISIBLE);
            } else {
                LogUtil.d(TAG, "check_label_no_new");
                labelNew.setVisibility(View.GONE);
            }

        }

    }

}
