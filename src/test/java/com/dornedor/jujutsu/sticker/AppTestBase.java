package com.dornedor.jujutsu.sticker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dornedor.jujutsu.sticker.db.DBProxy;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's context, waiting for its background work, and its screens. */
public abstract class AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the screens a test started, so that they stop observing shared objects. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    protected Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of an intent (its component) and runs it to resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity that the app started last, started in turn. */
    protected <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(context()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    /** Starts the app's launcher screen with the given intent's extras. */
    protected <T extends Activity> T launch(Intent extras) throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(launcher.putExtras(extras));
    }

    /** Starts the launcher intent's activity, lets the data copy and the splash run, and opens what follows. */
    protected <T extends Activity> T followSplash(Intent launcher) throws Exception {
        start(launcher);
        waitFor(() -> DBProxy.getInstance().getPackList().size() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }
}
