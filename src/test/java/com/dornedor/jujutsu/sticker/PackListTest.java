/*
 * Robolectric tests of the pack list and the content provider behind it. Before each test, an
 * extra pack with no stickers is put into the database, and the list is opened through the splash.
 * That gives three packs: fresh, jjk_1 and jjk_2. The tests check each row's text, lock and new
 * label, the search filter, the add-to-WhatsApp intent and its refusal dialog, the lock and
 * created-date rules in DBProxy, and what the provider serves.
 */
package com.dornedor.jujutsu.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.model.StickerPack;
import com.dornedor.jujutsu.sticker.task.LocalDataCopier;
import com.dornedor.jujutsu.sticker.ui.activity.StickerPackListActivity;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PackListTest extends AppTestBase {
    /**
     * Both fields are set anew by openList before every test, and addedPackShowsDone points rows
     * at a second list it starts itself.
     */
    private StickerPackListActivity list;
    private RecyclerView rows;

    /** The bundled packs (old, one locked), after a pack that came today. */
    @Before
    public void openList() throws Exception {
        // The pack is inserted before followSplash so that the list built during the splash
        // already contains it. Row 0 is then this pack, and rows 1 and 2 are the bundled jjk_1 and
        // jjk_2.
        DBProxy.getInstance().insertPack(DBProxy.GSON.fromJson("{\"identifier\": \"fresh\", \"name\": \"Fresh\", "
                + "\"tray_image_file\": \"tray.png\", \"stickers\": []}", StickerPack.class));
        list = followSplash();
        rows = list.findViewById(R.id.sticker_pack_list);
    }

    /**
     * Child positions equal adapter positions only while every row is laid out and nothing is
     * scrolled, which holds for these three short rows.
     */
    private View row(int position, int id) {
        return rows.getChildAt(position).findViewById(id);
    }

    @Test
    public void rowsShowNameCountLockAndNewLabel() {
        // Three rows means fresh plus the two bundled packs. Fresh shows the new label and jjk_1
        // doesn't. Unlocked jjk_1 offers add and hides the lock, while locked jjk_2 shows the
        // reverse.
        assertEquals(3, rows.getChildCount());
        assertEquals("Sorcerers", ((TextView) row(1, R.id.title)).getText().toString());
        assertEquals("3 stickers", ((TextView) row(1, R.id.tv_sticker_count)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.label_new).getVisibility());
        assertEquals(View.GONE, row(1, R.id.label_new).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.btn_add).getVisibility());
        assertEquals(View.GONE, row(1, R.id.btn_lock).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.btn_lock).getVisibility());
        assertEquals(View.GONE, row(2, R.id.btn_add).getVisibility());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        // On a device the filtering step runs in the background: it must leave the rows shown as they are.
        callInstanceMethod(((Filterable) rows.getAdapter()).getFilter(), "performFiltering", from(CharSequence.class, "cUrSe"));
        assertEquals(3, rows.getAdapter().getItemCount());
        // "cUrSe" matches only "Curses" when case is ignored, since "Fresh" and "Sorcerers" don't
        // contain "curse", so one row is left.
        list.searchView.setQuery("cUrSe", true);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        list.searchView.setQuery("", false);
        // Advancing the main looper clock 400 ms lets delayed posts run before the test waits for
        // all three rows to come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void addButtonNeedsWhatsApp() {
        // Without installWhatsApp, the click ends in the not-installed toast instead of starting
        // an activity.
        row(1, R.id.btn_add).performClick();
        assertEquals(list.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addButtonSendsWhatsAppsIntentAndShowsARefusal() {
        installWhatsApp();
        row(1, R.id.btn_add).performClick();
        // The add flow starts WhatsApp for a result, which is how a refusal can reach the list
        // below.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("jjk_1", intent.getStringExtra("sticker_pack_id"));
        assertEquals("com.dornedor.jujutsu.sticker.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Sorcerers", intent.getStringExtra("sticker_pack_name"));

        // A cancelled result carrying validation_error must show that text unchanged as the
        // message of a dialog. Idling the looper lets the dialog appear first.
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "tray too big"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tray too big", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void addedPackShowsDone() throws Exception {
        installWhatsApp("jjk_1");
        // A new list is started because the rows from openList were built before
        // installWhatsApp("jjk_1") ran. In it, jjk_1's add button has no click listener, while
        // fresh's still has one.
        rows = start(new Intent(context(), StickerPackListActivity.class)).findViewById(R.id.sticker_pack_list);
        assertFalse(row(1, R.id.btn_add).hasOnClickListeners());
        assertTrue(row(0, R.id.btn_add).hasOnClickListeners());
    }

    @Test
    public void lockAndCreatedRules() throws Exception {
        DBProxy db = DBProxy.getInstance();
        // An inserted pack is dated today as yyyy-MM-dd, while the bundled jjk_2 keeps the fixed
        // date it ships with.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), db.getPackCreated("fresh"));
        assertEquals("2026-08-01", db.getPackCreated("jjk_2"));
        db.updatePackLockStatus("jjk_2", 0);
        // The copy is run again after jjk_2 is unlocked, and jjk_2 must still be unlocked
        // afterwards, so copying the bundled packs keeps a stored lock status. waitFor holds until
        // the AsyncTask has finished.
        LocalDataCopier copier = new LocalDataCopier(context(), () -> { });
        copier.execute();
        waitFor(() -> copier.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(db.isLock("jjk_2"));
        db.updatePackLockStatus("jjk_1", 1);
        assertTrue(db.isLock("jjk_1"));
        // With the "vip" preference set, isLock reports false even for a pack stored as locked.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        assertFalse(db.isLock("jjk_1"));
    }

    @Test
    public void providerServesMetadataStickersAndFiles() throws Exception {
        String base = "content://com.dornedor.jujutsu.sticker.stickercontentprovider/";
        try (Cursor all = context().getContentResolver().query(Uri.parse(base + "metadata"), null, null, null, null);
             Cursor one = context().getContentResolver().query(Uri.parse(base + "metadata/jjk_2"), null, null, null, null);
             Cursor stickers = context().getContentResolver().query(Uri.parse(base + "stickers/jjk_2"), null, null, null, null)) {
            // The metadata list includes fresh too, although it has no stickers. A pack id
            // appended to the path narrows it to one row, with the name and tray file as columns.
            assertEquals(3, all.getCount());
            assertTrue(one.moveToFirst());
            assertEquals("Curses", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            // stickers/jjk_2 gives one row per sticker, with 03.webp as the last row.
            assertEquals(3, stickers.getCount());
            assertTrue(stickers.moveToLast());
            assertEquals("03.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        // A stickers_asset path must stream exactly the bytes of the bundled asset at the same
        // pack/file path.
        try (InputStream file = context().getContentResolver().openInputStream(Uri.parse(base + "stickers_asset/jjk_2/03.webp"));
             InputStream asset = context().getAssets().open("jjk_2/03.webp")) {
            assertArrayEquals(asset.readAllBytes(), file.readAllBytes());
        }
    }
}
