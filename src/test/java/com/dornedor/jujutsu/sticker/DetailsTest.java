/*
 * Tests the pack details screen. It reaches the screen the way a user does, through splash, list
 * and a row tap, and checks the pack info, sticker sharing, the added-to-WhatsApp state, and how
 * buying a pack or the subscription unlocks content. With no store connection, buy and subscribe
 * attempts fail, and only purchases that the test passes to MyBillingManager unlock anything.
 */
package com.dornedor.jujutsu.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.purchase.MyBillingManager;
import com.dornedor.jujutsu.sticker.ui.activity.PremiumActivity;
import com.dornedor.jujutsu.sticker.ui.activity.StickerPackDetailsActivity;
import com.dornedor.jujutsu.sticker.util.Constants;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTestBase {
    /** Taps a row of the started app's pack list: 0 is the open pack, 1 the locked one. */
    private StickerPackDetailsActivity open(int row) throws Exception {
        // Each call runs the whole launcher and splash path before the tap.
        RecyclerView rows = followSplash().findViewById(R.id.sticker_pack_list);
        rows.getChildAt(row).performClick();
        return next();
    }

    private String text(StickerPackDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The store is absent here: only the test hands the billing manager a bought purchase. */
    private void buy(String sku) throws Exception {
        // Passes an OK result with one purchase to the billing manager's listener, the same way a
        // store purchase would arrive. The sku becomes the purchase's productId.
        MyBillingManager.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\": \"" + sku
                        + "\", \"purchaseState\": 0, \"purchaseToken\": \"token\", \"acknowledged\": true}", "")));
    }

    private void tapDialogButton(int which) {
        // Idles first so that the dialog posted by the click is shown.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles again so that the work posted by the button's listener runs before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsShowThePackAndATappedStickerLargeToShare() throws Exception {
        // Row 0 is the open pack, jjk_1.
        StickerPackDetailsActivity details = open(0);
        assertEquals("Sorcerers", text(details, R.id.pack_name));
        assertEquals("Dornedor", text(details, R.id.author));
        long size = 0;
        // Adds up the byte lengths of jjk_1's asset files and formats them as the screen does. For
        // example, three files of 20 000 bytes give the short size of 60 000.
        for (String file : context().getAssets().list("jjk_1")) {
            size += context().getAssets().openFd("jjk_1/" + file).getLength();
        }
        assertEquals(Formatter.formatShortFileSize(details, size), text(details, R.id.pack_size));
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Tapping the second sticker shows it enlarged, and its share button targets 02.webp.
        grid.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.sticker_details_expanded_sticker).getVisibility());
        details.findViewById(R.id.btn_share).performClick();
        // The share goes through a chooser, which carries the SEND intent in EXTRA_INTENT.
        Intent shared = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // Only the end of the path is compared: the pack identifier and file name, as built by
        // getStickerAssetUri.
        assertEquals("jjk_1/02.webp", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().substring(16));
    }

    @Test
    public void addedPackShowsAlreadyAddedText() throws Exception {
        // The fake WhatsApp answers that jjk_1 is added.
        installWhatsApp("jjk_1");
        StickerPackDetailsActivity details = open(0);
        // The whitelist check finishes in the background, so the test waits for its result before
        // checking the views.
        waitFor(() -> details.findViewById(R.id.already_added_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.already_added_text).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.add_to_whatsapp_button).getVisibility());
    }

    @Test
    public void lockedPackUnlocksOnlyWhenBought() throws Exception {
        // Row 1 is the locked pack, jjk_2. Its footer uses the second palette colour.
        StickerPackDetailsActivity details = open(1);
        assertEquals(Color.parseColor(Constants.COLORS[1]),
                ((MaterialCardView) details.findViewById(R.id.footer)).getCardBackgroundColor().getDefaultColor());
        View unlock = details.findViewById(R.id.unlock_button);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        unlock.performClick();
        // Positive is Buy. With no store, the screen shows the unknown error toast and the pack
        // stays locked.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(details.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertTrue(DBProxy.getInstance().isLock("jjk_2"));

        // A bought jjk_2 unlocks the pack, and the open screen hides its unlock button without a
        // restart.
        buy("jjk_2");
        assertFalse(DBProxy.getInstance().isLock("jjk_2"));
        assertEquals(View.GONE, unlock.getVisibility());
    }

    @Test
    public void premiumAnswersUnpaidAndABoughtSubscriptionUnlocksEveryPack() throws Exception {
        StickerPackDetailsActivity details = open(1);
        // Locks jjk_1 as well, so the test can see that the subscription unlocks every pack.
        DBProxy.getInstance().updatePackLockStatus("jjk_1", 1);
        details.findViewById(R.id.unlock_button).performClick();
        // Negative is Subscription, which starts the premium screen.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        PremiumActivity premium = next();
        // The 12 button fails with no store, and vip stays false.
        premium.findViewById(R.id.btn_premium_12).performClick();
        assertEquals(premium.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("vip"));

        // A bought vip_12 sets vip, unlocks jjk_1 and closes the premium screen.
        buy("vip_12");
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("vip"));
        assertFalse(DBProxy.getInstance().isLock("jjk_1"));
        assertTrue(premium.isFinishing());
    }
}
