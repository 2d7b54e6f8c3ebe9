/*
 * Builds a cancellable alert that shows the version code of an UpdateModel and hands the "Update
 * now" tap to the caller's Listener, so the caller decides what updating means.
 */
package com.dornedor.jujutsu.sticker.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dornedor.jujutsu.sticker.config.update.UpdateModel;

/** Tells the user that a newer version is out. */
public class AppUpdateNotiDialog extends DialogFragment {
    private final UpdateModel mUpdateModel;
    private final Listener mListener;

    public AppUpdateNotiDialog(UpdateModel updateModel, Listener listener) {
        mUpdateModel = updateModel;
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message and buttons are read from the constructor's fields whenever the dialog is
        // created. A null listener on "Later" means that button only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage("Version " + mUpdateModel.getVersionCode() + " is out")
                .setPositiveButton("Update now", (dialog, which) -> mListener.OnUpdateNow())
                .setNegativeButton("Later", null)
                .create();
    }

    public interface Listener {
        void OnUpdateNow();
    }
}
