/*
 * Builds the offer for a locked pack: Buy or Subscription, each passed to the caller's Listener.
 * When billing details are at hand, the price from SkuDetails is shown.
 */
package com.dornedor.jujutsu.sticker.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.SkuDetails;

/** Offers to buy a locked pack (its price when known) or to subscribe. */
public class UnlockPackDialog extends DialogFragment {
    private final SkuDetails mSkuDetails;
    private final Listener mListener;

    public UnlockPackDialog(SkuDetails skuDetails, Listener listener) {
        mSkuDetails = skuDetails;
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Unlock this pack")
                .setMessage(mSkuDetails != null ? "Buy it for " + mSkuDetails.getPrice() : "Buy it, or go premium")
                .setPositiveButton("Buy", (dialog, which) -> mListener.OnBuyPack())
                .setNegativeButton("Subscription", (dialog, which) -> mListener.OnSubscription())
                .create();
    }

    public interface Listener {
        void OnBuyPack();

        void OnSubscription();
    }
}
