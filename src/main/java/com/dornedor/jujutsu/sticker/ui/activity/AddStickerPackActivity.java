/*
 * Base for screens that let the user add a pack. addStickerPackToWhatsApp builds WhatsApp's intent
 * with the pack identifier, this provider's authority and the pack name, checks that WhatsApp is
 * installed, and starts the intent for a result. WhatsApp then reads the pack through
 * StickerContentProvider. A refusal comes back as a cancel carrying a validation_error message,
 * which onActivityResult shows in a dialog.
 */
package com.dornedor.jujutsu.sticker.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornedor.jujutsu.sticker.R;
import com.dornedor.jujutsu.sticker.provider.StickerContentProvider;
import com.dornedor.jujutsu.sticker.util.LogUtil;
import com.dornedor.jujutsu.sticker.util.WhitelistCheck;

/** Sends WhatsApp's intent that adds a sticker pack, and shows why WhatsApp refused one. */
public abstract class AddStickerPackActivity extends BaseActivity {
    private static final int ADD_PACK = 200;

    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_AUTHORITY, StickerContentProvider.AUTHORITY);
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_NAME, stickerPackName);
        // The check runs after the intent is built. When WhatsApp is missing, a toast is shown and
        // nothing starts.
        if (!WhitelistCheck.isWhatsAppInstalled(this)) {
            Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain cancel by the user carries no validation_error, so nothing is shown.
        if (requestCode == ADD_PACK && resultCode == Activity.RESULT_CANCELED && data != null) {
            String validationError = data.getStringExtra("validation_error");
            if (validationError != null) {
                LogUtil.e("AddStickerPackActivity", "validation error: " + validationError);
                new AlertDialog.Builder(this).setMessage(validationError)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }
    }
}
