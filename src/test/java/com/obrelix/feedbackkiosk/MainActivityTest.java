/*
 * Drives MainActivity under Robolectric: the launch from the manifest, the three rating buttons
 * and the form each opens, and the connectivity receiver, whose verdicts are read back from the
 * log. The rating test launches afresh for each button because a click finishes the activity.
 */
package com.obrelix.feedbackkiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Order matters: index i here pairs with words[i] and types[i] in the tests below.
     */
    private static final int[] BUTTONS = {R.id.good, R.id.average, R.id.poor};

    @Test
    public void launcherShowsTheThreeRatingButtonsWithTheirWords() throws Exception {
        Activity main = Host.launch();

        // Host.launch resolves the launcher from the manifest, so this also checks that
        // MainActivity is the declared entry point.
        assertTrue(main instanceof MainActivity);
        String[] words = {"Good", "Average", "Poor"};
        for (int i = 0; i < BUTTONS.length; i++) {
            ImageView button = main.findViewById(BUTTONS[i]);
            assertTrue(button.isShown());
            assertNotNull(button.getDrawable());
            ArrayList<View> labels = new ArrayList<>();
            // Searches the whole content view; findViewsWithText matches text that contains the
            // word, ignoring case.
            main.findViewById(android.R.id.content).findViewsWithText(labels, words[i], View.FIND_VIEWS_WITH_TEXT);
            // If no view holds the word, get(0) throws and the test fails; the word is the
            // assertion message.
            assertTrue(words[i], labels.get(0).isShown());
        }
    }

    @Test
    public void eachRatingOpensTheFormWithItsTypeAndFinishes() throws Exception {
        // The form's type for the third button is Sad, not its label Poor.
        String[] types = {"Good", "Average", "Sad"};
        for (int i = 0; i < BUTTONS.length; i++) {
            Activity main = Host.launch();
            main.findViewById(BUTTONS[i]).performClick();

            // Robolectric records the started intent rather than launching it, so the form is
            // built from it by hand below, extras included.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WhyFormActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
            Activity form = Robolectric.buildActivity(WhyFormActivity.class, next).setup().get();
            assertEquals(types[i], ((TextView) form.findViewById(R.id.type)).getText().toString());
        }
    }

    @Test
    public void networkChangesAreLoggedUntilTheActivityIsDestroyed() {
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The log lines must match exactly, trailing space included.
        assertEquals("Welcome Connected to Intenet ", broadcast(app, change));
        connectivity.setActiveNetworkInfo(null);
        assertEquals("Could not Connect to internet ", broadcast(app, change));

        main.destroy();
        // Once destroyed, no receiver may remain registered for the broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
    }

    /** Sends the broadcast and gives the last line that MainActivity logged for it. */
    private static String broadcast(Context app, Intent change) {
        // Clearing first makes sure the line read back came from this broadcast and not an earlier
        // one.
        ShadowLog.clear();
        app.sendBroadcast(change);
        // Broadcasts are delivered on the main looper, so it must run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        return logs.get(logs.size() - 1).msg;
    }
}
