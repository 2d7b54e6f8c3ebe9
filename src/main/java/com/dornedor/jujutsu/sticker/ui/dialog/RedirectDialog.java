/*
 * Builds an alert that names the new URL of a RedirectModel and passes the user's choice, Cancel
 * or Redirect, to the caller's Listener. The screen that shows it acts on both answers.
 */
package com.dornedor.jujutsu.sticker.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dornedor.jujutsu.sticker.config.redirect.RedirectModel;

/** Tells the user that the app has moved: Cancel or Redirect. */
public class RedirectDialog extends DialogFragment {
    private final RedirectModel mRedirectModel;
    private final Listener mListener;

    public RedirectDialog(RedirectModel redirectModel, Listener listener) {
        mRedirectModel = redirectModel;
        mListener = listener;
        // Turning cancelling off means back presses and taps outside don't close the dialog. It
        // closes only through one of its two buttons, so one of the Listener methods always runs.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The URL is only put into the text. Opening it is left to OnRedirect.
        return new AlertDialog.Builder(requireContext())
                .setMessage("This app has moved to " + mRedirectModel.getRedirectUrl())
                .setNegativeButton("Cancel", (dialog, which) -> mListener.OnCancel())
                .setPositiveButton("Redirect", (dialog, which) -> mListener.OnRedirect())
                .create();
    }

    public interface Listener {
        void OnCancel();

        void OnRedirect();
    }
}
