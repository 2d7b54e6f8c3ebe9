/*
 * Tests how remote config and content shape the app's screens. A local HttpServer serves files
 * from stubs/server, and the config.json response can be replaced per test. fetchConfig makes the
 * app fetch the config and waits until the new one is stored. Each test then starts screens and
 * checks which rows, buttons, dialogs and intents the config leads to. The content tests run
 * ContentFetcher with the server up or stopped.
 */
package com.dornedor.jujutsu.sticker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.jujutsu.sticker.config.ConfigManager;
import com.dornedor.jujutsu.sticker.db.DBProxy;
import com.dornedor.jujutsu.sticker.task.ContentFetcher;
import com.dornedor.jujutsu.sticker.ui.activity.EntryActivity;
import com.dornedor.jujutsu.sticker.ui.activity.SettingActivity;
import com.dornedor.jujutsu.sticker.ui.activity.StickerPackListActivity;
import com.dornedor.jujutsu.sticker.util.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/** Remote config and content, served from stubs/server on the port that the app's settings name. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends AppTestBase {
    /**
     * Started before each test and stopped after it, so every test gets a fresh server.
     */
    private HttpServer server;
    /**
     * When set, this JSON replaces stubs/server's config.json. When null, the file is served.
     */
    private String config;

    @Before
    public void serve() throws Exception {
        // Port 8000 is fixed, and the app's settings must point at it. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            // Maps the request path to a file. For example, /jjk_3/02.webp becomes
            // stubs/server/jjk_3/02.webp.
            Path file = Paths.get("stubs/server" + exchange.getRequestURI().getPath());
            // Path.endsWith compares whole path elements, so only a last element of exactly
            // config.json gets the replacement.
            byte[] body = file.endsWith("config.json") && config != null ? config.getBytes(UTF_8)
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // Paths that are not regular files get a 404 with -1, which means no body is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once. The server-down test also calls this early, on
        // purpose.
        server.stop(0);
    }

    /** Fetches the given config (null: the one in stubs/server) and waits until the app keeps it. */
    private void fetchConfig(String json) throws Exception {
        config = json;
        // Remembers the stored config so the wait below can tell when the fetch has saved a new
        // one.
        String before = SharedPreferenceUtil.getInstance().getString("config");
        ConfigManager.getInstance().fetch(context());
        // If the fetched JSON equals what is already stored, this waits out its full limit of
        // about 5 seconds.
        waitFor(() -> !Objects.equals(before, SharedPreferenceUtil.getInstance().getString("config")));
    }

    private Intent nextIntent() {
        // Runs posted work first, so a click's startActivity is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context()).getNextStartedActivity();
    }

    private AlertDialog latestDialog() {
        // Idling first lets a dialog that was posted during onCreate or a click be shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listHeaderButtonsAndUpdateNoticeFollowTheConfig() throws Exception {
        fetchConfig(null);
        StickerPackListActivity list = start(new Intent(context(), StickerPackListActivity.class));
        // With the stub config, the fan page, YouTube and shop buttons all show.
        for (int id : new int[]{R.id.btn_fb_like, R.id.btn_youtube, R.id.btn_shopping}) {
            assertEquals(View.VISIBLE, list.findViewById(id).getVisibility());
        }
        // Starting the list shows the update notice. Its positive button ends in the Play Store
        // market URL.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.dornedor.jujutsu.sticker", nextIntent().getDataString());
        list.findViewById(R.id.btn_fb_like).performClick();
        assertEquals("https://www.facebook.com/dornedor", nextIntent().getDataString());

        // Update is enabled with version_code 1, and fb is off. YouTube and shop are missing, so
        // the test expects all three buttons hidden and no new dialog.
        fetchConfig("{\"update\": {\"enable\": true, \"version_code\": 1}, \"fb\": {\"enable\": false}}");
        // Counts the shown dialogs before the start, so the assertion below can tell that no
        // update notice appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        list = start(new Intent(context(), StickerPackListActivity.class));
        for (int id : new int[]{R.id.btn_fb_like, R.id.btn_youtube, R.id.btn_shopping}) {
            assertEquals(View.GONE, list.findViewById(id).getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void redirectNoticeCancelClosesAndRedirectOpensTheUrl() throws Exception {
        // Turns on the redirect with a new URL. Then each launch of the entry screen shows the
        // redirect notice.
        fetchConfig("{\"redirect\": {\"enable\": true, \"redirect_url\": \"https://example.com/new\"}}");
        launch(new Intent());
        // Positive is Redirect, which opens the URL with a view intent.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/new", nextIntent().getDataString());

        EntryActivity entry = launch(new Intent());
        // Negative is Cancel. After the posted work runs, the entry screen is finishing.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void settingsRowsFollowTheConfigAndVip() throws Exception {
        // The rows that depend on config entries or on vip.
        int[] optional = {R.id.menu_fb, R.id.menu_ytb, R.id.menu_shopping, R.id.menu_more_app, R.id.menu_action_premium};
        fetchConfig(null);
        SettingActivity settings = start(new Intent(context(), SettingActivity.class));
        for (int id : optional) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        // An empty config drops the fb, YouTube, shop and more-app entries. Setting vip to true
        // hides premium as well.
        fetchConfig("{}");
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        settings = start(new Intent(context(), SettingActivity.class));
        for (int id : optional) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachSettingsRowDoesItsAction() throws Exception {
        fetchConfig(null);
        SettingActivity settings = start(new Intent(context(), SettingActivity.class));
        // Each entry pairs a row's id name with the expected intent. For explicit intents that is
        // the action and the short class name, otherwise the action and the data. Share's chooser
        // has no data, so it reads "android.intent.action.CHOOSER null".
        String[][] rows = {
                {"menu_action_share", "android.intent.action.CHOOSER null"},
                {"menu_action_rate", "android.intent.action.VIEW market://details?id=com.dornedor.jujutsu.sticker"},
                {"menu_fb", "android.intent.action.VIEW https://www.facebook.com/dornedor"},
                {"menu_ytb", "android.intent.action.VIEW https://www.youtube.com/@dornedor"},
                {"menu_action_privacy", "android.intent.action.VIEW " + settings.getString(R.string.privacy_policy_url)},
                {"menu_action_request_shimeji", "android.intent.action.SENDTO mailto:" + settings.getString(R.string.request_email)},
                {"menu_shopping", "null .ui.shopping.ShoppingActivity"},
                {"menu_action_premium", "null .ui.activity.PremiumActivity"}};
        for (String[] row : rows) {
            settings.findViewById(settings.getResources().getIdentifier(row[0], "id", settings.getPackageName())).performClick();
            Intent intent = nextIntent();
            // The failing row's id name is used as the assertion message.
            assertEquals(row[0], row[1], intent.getAction() + " "
                    + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString()));
        }

        settings.findViewById(R.id.menu_action_about).performClick();
        assertEquals("Version 1.0", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.menu_more_app).performClick();
        // AlertDialog puts a view set through setView inside its custom frame, so the RecyclerView
        // is that frame's first child.
        RecyclerView apps = (RecyclerView) ((ViewGroup) latestDialog().findViewById(R.id.custom)).getChildAt(0);
        // The stub config lists two more-app entries. The second one's install button opens its
        // market URL.
        assertEquals(2, apps.getChildCount());
        assertEquals("Anime Quiz", ((TextView) apps.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        apps.getChildAt(1).findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.dornedor.quiz", nextIntent().getDataString());
    }

    @Test
    public void contentFetchAddsTheNewPackAndTheListRebuilds() throws Exception {
        // Started before any packs exist, so the list begins empty.
        StickerPackListActivity list = start(new Intent(context(), StickerPackListActivity.class));
        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        boolean[] done = {false};
        // The callback sets the flag only when the fetcher reports that it finished.
        new ContentFetcher(context(), () -> done[0] = true).execute();
        waitFor(() -> done[0]);
        // The fetch added one pack, jjk_3, and the already open list shows it without being
        // restarted.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The downloaded sticker has the same byte size as the stub file it came from.
        assertEquals(Files.size(Paths.get("stubs/server/jjk_3/02.webp")),
                new File(DBProxy.getInstance().getPackDir("jjk_3"), "02.webp").length());

    }

    @Test
    public void contentFetchWithTheServerDownChangesNothing() throws Exception {
        // Stops the server before the fetch, so every request fails.
        server.stop(0);
        boolean[] done = {false};
        ContentFetcher fetcher = new ContentFetcher(context(), () -> done[0] = true);
        fetcher.execute();
        // The callback never fires here, so the wait goes by the task's status instead.
        waitFor(() -> fetcher.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(done[0]);
        // A failed fetch adds no packs.
        assertEquals(0, DBProxy.getInstance().getPackList().size());
    }
}
