/*
 * Base for Robolectric tests. It gives the tests the app context, a fake WhatsApp, a loop that
 * drives the main looper until background results arrive, and helpers that start activities and
 * track them. Activities started through start are kept in a list and destroyed after each test.
 * followSplash chains the helpers to reach the screen that comes after the launcher.
 */
package com.dornedor.jujutsu.sticker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dornedor.jujutsu.sticker.db.DBProxy;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's context, waiting for its background work, and its screens. */
public abstract class AppTestBase {
    /**
     * Holds the controller of every activity that start ran during the current test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the screens a test started, so that they stop observing shared objects. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            // Goes through pause, stop and destroy in the lifecycle order that Android itself
            // uses.
            controller.pause().stop().destroy();
        }
    }

    protected Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays WhatsApp: installs its package and its whitelist provider, which says the given packs are added. */
    protected void installWhatsApp(String... addedPacks) {
        // A package named com.whatsapp, which makes WhitelistCheck's installed check pass.
        // ApplicationInfo is enabled by default.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(context().getPackageManager()).installPackage(whatsApp);
        // The authority is the one WhitelistCheck builds for com.whatsapp, so its query reaches
        // this provider.
        ShadowContentResolver.registerProviderInternal("com.whatsapp.provider.sticker_whitelist_check", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
                // Returns one row with result 1 if the queried identifier is among addedPacks,
                // else 0. For example, installWhatsApp("jjk_1") answers 1 for jjk_1 and 0 for
                // jjk_2.
                cursor.addRow(new Object[]{Arrays.asList(addedPacks).contains(uri.getQueryParameter("identifier")) ? 1 : 0});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 200 rounds with a 25 ms sleep each, about 5 seconds. It then returns
        // without failing, so callers assert the outcome themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs results that were posted during the final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of an intent (its component) and runs it to resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name an explicit component. The class is loaded from that component's
        // class name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity that the app started last, started in turn. */
    protected <T extends Activity> T next() throws Exception {
        // Robolectric removes the intent from its queue of started activities, so each call gets
        // the next one.
        Intent intent = shadowOf(context()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    protected Intent launcher() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** Starts the app's launcher screen with the given intent's extras. */
    protected <T extends Activity> T launch(Intent extras) throws Exception {
        // putExtras changes and returns the launcher intent, so the launched screen sees the given
        // extras.
        return start(launcher().putExtras(extras));
    }

    /** Starts the launcher screen, lets the data copy and the splash run, and opens what follows. */
    protected <T extends Activity> T followSplash() throws Exception {
        start(launcher());
        // Waits for the database to hold at least two packs, which is when the data copy has
        // finished.
        waitFor(() -> DBProxy.getInstance().getPackList().size() >= 2);
        // Moves the main looper's clock 2 seconds ahead so that the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }
}
