/*
 * Follows the splash screen into the pack list, lets the list settle, then prints which launcher
 * activity started, which activity is now shown, and the title and sticker count of each row.
 */
package com.dornedor.jujutsu.sticker;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and prints what the pack list shows. Not part of the test run:
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {
    @Test
    public void launch() throws Exception {
        Activity list = followSplash();
        // The wait is on wall-clock time, not on a list state, so it gives loading and layout
        // about a second before the rows are read.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        System.out.println("Started " + launcher().getComponent().getShortClassName() + ", now showing "
                + list.getClass().getSimpleName() + ":");
        RecyclerView rows = list.findViewById(R.id.sticker_pack_list);
        // getChildCount counts only the rows laid out on screen, so a list longer than the screen
        // prints just its visible rows, not every pack.
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText() + " - "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_sticker_count)).getText());
        }
    }
}
