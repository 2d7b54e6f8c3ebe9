/*
 * Lists other apps in a RecyclerView from a list of MoreAppModel items. Each row shows a title,
 * text and two images loaded with Glide, plus an install button that opens the app's store page.
 * Rows are inflated from item_moreapp and bound by ButterKnife in the view holder, and bind fills
 * them for the item at each position.
 */
package com.dornedor.jujutsu.sticker.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.model.MoreAppModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private ArrayList<MoreAppModel> mApps = new ArrayList<>();

    public MoreAppsAdapter(Context context, ArrayList<MoreAppModel> apps) {
        mContext = context;
        // The list passed in is held by reference, not copied.
        mApps = apps;
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mApps.get(position));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapp, parent, false);
        return new MoreAppsAdapter.ViewHolder(view);
    }

    /**
     * The holder is not static because bind uses the adapter's mContext for Glide and to start the
     * store activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;

        @BindView(R.id.tv_text)
        public TextView tvText;

        @BindView(R.id.img_icon)
        public ImageView imgIcon;

        @BindView(R.id.img_main)
        public ImageView imgMain;

        @BindView(R.id.btn_install)
        public Button btnInstall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(final MoreAppModel item) {
            tvTitle.setText(item.getTitle());
            tvText.setText(item.getText());
            Glide.with(mContext).load(item.getIconUrl()).into(imgIcon);
            Glide.with(mContext).load(item.getMainImageUrl()).into(imgMain);
            // A new listener is set on every bind, so a recycled holder opens the store page for
            // its current item.
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("market://details?id=" + item.getPackageName());
                    Intent flagIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack once the user leaves
                    // it, and MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
                    flagIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        mContext.startActivity(flagIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // When no app handles the market scheme, the same page opens over http
                        // instead, and a failure there is not caught.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                    }
                }
            });
        }


    }
}
