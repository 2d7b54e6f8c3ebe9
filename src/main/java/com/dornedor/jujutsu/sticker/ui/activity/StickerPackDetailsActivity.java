/*
 * Shows one sticker pack, chosen by the identifier in the launching intent, as a grid of previews
 * with name, author, tray icon and total size. A footer offers either adding the pack to WhatsApp
 * or unlocking it. The activity is a billing callback from onCreate to onDestroy: it queries the
 * pack's product details, keeps the reply for the unlock dialog, and updates the pack's stored
 * lock status when a purchase succeeds. On every resume a background task checks whether the pack
 * is whitelisted and switches the footer between the add button and an already-added label;
 * pausing cancels that task.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.purchase.MyBillingCallback;
import com.dornedor.jujutsu.sticker.purchase.MyBillingManager;
import com.dornedor.jujutsu.sticker.ui.adapter.StickerPreviewAdapter;
import com.dornedor.jujutsu.sticker.ui.dialog.UnlockPackDialog;
import com.dornedor.jujutsu.sticker.ui.helper.BottomFadingRecyclerView;
import com.dornedor.jujutsu.sticker.util.Constants;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.StickerPackLoader;
import com.dornedor.jujutsu.sticker.util.WhitelistCheck;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;

import java.lang.ref.WeakReference;

/**
 * The sticker pack details page.
 * <p>
 * Shows all of the stickers included in the selected sticker pack, and
 * either an "ADD TO WHATSAPP" button that adds the sticker pack to WhatsApp
 * or, for a locked pack, an unlock button.
 */
public class StickerPackDetailsActivity extends AddStickerPackActivity implements MyBillingCallback {
    private final String TAG = getClass().getSimpleName();
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public static final String EXTRA_STICKER_PACK_IDENTIFY = "sticker_identify";
    public static final String EXTRA_STICKER_POSITION = "position";
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";

    private MaterialCardView cardFooter;
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    private StickerPack stickerPack;
    private BottomFadingRecyclerView recyclerView;
    private View addButton;
    private View alreadyAddedText;
    private View backButton;
    private View unlockButton;
    private StickerPreviewAdapter stickerPreviewAdapter;
    private int numColumns;
    private GridLayoutManager layoutManager;
    private SkuDetails mSkuDetails;
    private Context mContext;

    /**
     * Runs on every layout pass of the list, so the column count follows its width. For example, a
     * 1080 px wide list with 270 px images gives 1080 / 270 = 4 columns, and integer division
     * drops any remainder.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener pageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            setNumColumns(recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

    /**
     * Only a changed count touches the grid, so repeated layout passes do not re-render the
     * adapter. The field starts at 0, so a list narrower than one image computes 0, matches it,
     * and keeps the initial span of 1.
     */
    private void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (stickerPreviewAdapter != null) {
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnShowFail() {

            }
        });

        mContext = this;
        // Registered before querySkuDetails so that the reply can reach OnQuerySkuDetail;
        // onDestroy removes it.
        MyBillingManager.getInstance().addCallback(this);
        final Intent intent = getIntent();
        final boolean showUpButton = intent.getBooleanExtra(EXTRA_SHOW_UP_BUTTON, false);
        String identify = getIntent().getStringExtra(EXTRA_STICKER_PACK_IDENTIFY);

        // The pack is loaded from the database by the identify extra, and every later step reads
        // this stickerPack.
        stickerPack = DBProxy.getInstance().getMyPack(identify).getStickerPack();
        int position = getIntent().getIntExtra(EXTRA_STICKER_POSITION, 0);

        // The answer arrives later through OnQuerySkuDetail; until then mSkuDetails stays null.
        MyBillingManager.getInstance().querySkuDetails(stickerPack.identifier, BillingClient.SkuType.INAPP);

        final TextView packNameTextView = findViewById(R.id.pack_name);
        final TextView packPublisherTextView = findViewById(R.id.author);
        final ImageView packTrayIcon = findViewById(R.id.tray_image);
        final TextView packSizeTextView = findViewById(R.id.pack_size);
        final SimpleDraweeView packExpandedSticker = findViewById(R.id.sticker_details_expanded_sticker);
        final ImageView packShareButton = findViewById(R.id.btn_share);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        unlockButton = findViewById(R.id.unlock_button);
        backButton = findViewById(R.id.btn_back);
        cardFooter = findViewById(R.id.footer);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // Starts with one column; pageLayoutListener replaces it once the list has a measured
        // width.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(pageLayoutListener);

        // The position extra picks the footer color cyclically: with five colors, position 7 gives
        // index 7 % 5 = 2. A missing extra gives 0.
        cardFooter.setCardBackgroundColor(Color.parseColor(Constants.COLORS[position % Constants.COLORS.length]));
        // On a fresh instance the adapter is always null here, so it is built once, with the pack
        // and the views it uses for the enlarged preview and for sharing.
        if (stickerPreviewAdapter == null) {
            stickerPreviewAdapter = new StickerPreviewAdapter(this, getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack, packExpandedSticker, packShareButton);
            recyclerView.setAdapter(stickerPreviewAdapter);
        }

        // The stored lock state decides which footer button shows first. The whitelist check
        // started in onResume may later change the add button's visibility.
        if (DBProxy.getInstance().isLock(stickerPack.identifier)) {
            unlockButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            unlockButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }


        packNameTextView.setText(stickerPack.name);
        packPublisherTextView.setText(stickerPack.publisher);
        packTrayIcon.setImageURI(StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile));
        packSizeTextView.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));
        backButton.setOnClickListener(v -> finish());

        unlockButton.setOnClickListener(v -> {
            LogUtil.d(TAG, "add_sticker unlockButton");
            // The dialog receives mSkuDetails as it is at click time, which is null if the product
            // query has not answered yet.
            UnlockPackDialog unlockPackDialog = new UnlockPackDialog(mSkuDetails, new UnlockPackDialog.Listener() {
                @Override
                public void OnBuyPack() {
                    // Reads the field again when buy is chosen, so a reply that arrived while the
                    // dialog was open is used. Without details the user only sees an error toast.
                    if (mSkuDetails != null) {
                        MyBillingManager.getInstance().purchaseProduct((Activity) mContext, mSkuDetails);
                    } else {
                        Toast.makeText(mContext, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnSubscription() {
                    Intent i = new Intent(mContext, PremiumActivity.class);
                    startActivity(i);
                }
            });
            unlockPackDialog.show(getSupportFragmentManager(), "unlock");
        });

        addButton.setOnClickListener(v -> {
            LogUtil.d(TAG, "add_sticker click");
            addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            // With the up button the title names the multiple-pack view; otherwise it uses the
            // quantity-1 form of the pack-list plural.
            getSupportActionBar().setTitle(showUpButton ? getResources().getString(R.string.title_activity_sticker_pack_details_multiple_pack) : getResources().getQuantityString(R.plurals.title_activity_sticker_packs_list, 1));
        }

        findViewById(R.id.sticker_pack_animation_indicator).setVisibility(
                stickerPack.animatedStickerPack ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onDestroy() {
        MyBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps a pending result from updating the footer after pause, since AsyncTask
        // skips onPostExecute for a cancelled task.
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task starts on each resume, so whitelist changes made while the screen was hidden
        // appear when it returns.
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPack);
    }

    /**
     * A whitelisted pack hides the add button and the tap-to-preview hint and shows the
     * already-added label; a pack that is not whitelisted gets the reverse.
     */
    private void updateAddUI(Boolean isWhitelisted) {
        if (isWhitelisted) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
            findViewById(R.id.sticker_pack_details_tap_to_preview).setVisibility(View.GONE);

        } else {
            addButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
            findViewById(R.id.sticker_pack_details_tap_to_preview).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnPurchaseFail() {
        LogUtil.purchaseLog(TAG, "onBillingError ");
    }

    @Override
    public void OnPurchaseSuccess(String sku) {
        LogUtil.purchaseLog(TAG, "onProductPurchased " + sku);
        DBProxy.getInstance().updatePackLockStatus(stickerPack.identifier, 0);
        unlockButton.setVisibility(View.GONE);
        Toast.makeText(StickerPackDetailsActivity.this, getString(R.string.toast_buy_pack), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnQuerySkuDetail(SkuDetails skuDetails) {
        // Each reply replaces the stored details, so the unlock dialog and the buy path use the
        // last one received.
        LogUtil.purchaseLog(TAG, "OnQuerySkuDetail " + skuDetails.getSku());
        mSkuDetails = skuDetails;
    }

    /**
     * The task is static and holds only a weak reference, so a running check does not keep a
     * finished activity in memory.
     */
    public static class WhiteListCheckAsyncTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<StickerPackDetailsActivity> stickerPackDetailsActivityWeakReference;

        public WhiteListCheckAsyncTask(StickerPackDetailsActivity stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReference = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        public final Boolean doInBackground(StickerPack... params) {
            StickerPack stickerPack = params[0];
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            // If the activity is already gone, the check returns false instead of running without
            // a context.
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            return WhitelistCheck.isWhitelisted(stickerPackDetailsActivity, stickerPack.identifier);
        }

        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReference.get();
            // A result that arrives after the activity has been collected is dropped.
            if (stickerPackDetailsActivity != null) {
                stickerPackDetailsActivity.updateAddUI(isWhitelisted);
            }
        }
    }

}
