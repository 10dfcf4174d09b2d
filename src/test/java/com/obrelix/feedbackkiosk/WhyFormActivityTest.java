/*
 * Exercises WhyFormActivity on its own, each test building it from an intent carrying a type
 * extra, with no server started. It covers the issue spinners fed from the database, the field
 * checks on focus change and on submit, and the return to MainActivity whether or not the feedback
 * could be sent.
 */
package com.obrelix.feedbackkiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;
import com.obrelix.feedbackkiosk.Util.IssueDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class WhyFormActivityTest {

    /**
     * Index i is spinner i+1; assertShown relies on this order.
     */
    private static final int[] SPINNERS = {R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5};

    private static WhyFormActivity form(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhyFormActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(WhyFormActivity.class, intent).setup().get();
    }

    private static void fill(WhyFormActivity form, String name, String mobile) {
        ((TextView) form.findViewById(R.id.user_name)).setText(name);
        ((TextView) form.findViewById(R.id.user_mobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.feedback)).setText("Long queue");
    }

    /**
     * True while FEEDBACK holds any row.
     */
    private static boolean feedbackStored() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication()).checkTable("FEEDBACK");
    }

    /**
     * Idles first so pending selection callbacks have run, then expects the first shownSpinners
     * spinners visible and every later one gone.
     */
    private static void assertShown(WhyFormActivity form, int shownSpinners) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals("spinner" + (i + 1), i < shownSpinners ? View.VISIBLE : View.GONE,
                    form.findViewById(SPINNERS[i]).getVisibility());
        }
    }

    @Test
    public void spinnersOfferTheStoredIssuesAndOpenOneAtATime() {
        // IDs come as strings here and the first name has spaces round it; the spinners show it
        // trimmed.
        new IssueDataParser("[{\"issueID\":\"3\",\"issueTypes\":\" Noise \"},{\"issueID\":\"7\",\"issueTypes\":\"Parking\"}]",
                RuntimeEnvironment.getApplication()).IssuedataJson();
        WhyFormActivity form = form("Average");

        assertEquals("Average", ((TextView) form.findViewById(R.id.type)).getText().toString());
        for (int id : SPINNERS) {
            Spinner spinner = form.findViewById(id);
            // Three items: the Suggestions placeholder, then the two stored issues, the same in
            // all five spinners.
            assertEquals(3, spinner.getCount());
            assertEquals("Suggestions", spinner.getItemAtPosition(0));
            assertEquals("Noise", spinner.getItemAtPosition(1));
            assertEquals("Parking", spinner.getItemAtPosition(2));
        }
        // At first only spinner1 shows; each pick reveals the next one.
        assertShown(form, 1);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(1);
        assertShown(form, 2);
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(2);
        assertShown(form, 3);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(0);
        // Back to the placeholder in spinner1 hides every later spinner, even spinner2 with its
        // pick.
        assertShown(form, 1);

        // A Good form shows no spinners at all.
        assertShown(form("Good"), 0);
    }

    @Test
    public void leavingTheNameOrMobileFieldChecksIt() {
        WhyFormActivity form = form("Average");
        View name = form.findViewById(R.id.user_name);
        View mobile = form.findViewById(R.id.user_mobile);

        name.requestFocus();
        ((TextView) mobile).setText("98765");
        // Moving focus off the empty name field checks it.
        mobile.requestFocus();
        assertEquals("This Field is required", ((TextInputLayout) form.findViewById(R.id.layout_name)).getError());
        // Leaving the mobile field with five digits gives the minimum-length message.
        name.requestFocus();
        // The first 10 picks the plural form and the second fills in the digit count.
        assertEquals(form.getResources().getQuantityString(R.plurals.error_Mobile, 10, 10),
                ((TextInputLayout) form.findViewById(R.id.layout_mobile)).getError());
    }

    @Test
    public void submitWithABadMobileStoresNothing() {
        WhyFormActivity form = form("Sad");
        fill(form, "Ravi", "98765");

        form.findViewById(R.id.submit).performClick();

        // A failed check stops submit before anything is stored, shown or finished.
        assertFalse(feedbackStored());
        assertFalse(form.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void submitWithTheServerDownKeepsTheRowAndReturnsToMain() throws Exception {
        // No server is started here, and the test expects the row to stay.
        WhyFormActivity form = form("Average");
        fill(form, "Ravi", "9876543210");

        form.findViewById(R.id.submit).performClick();

        assertEquals(" Thanks for your Feedback! ", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.runUntil(form::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The row stays in FEEDBACK for a later sync to send, yet the visitor is thanked and
        // returned to MainActivity.
        assertTrue(feedbackStored());
    }

    @Test
    public void backReturnsToMain() {
        WhyFormActivity form = form("Good");

        // Back goes to MainActivity by starting it, not only by finishing the form.
        form.onBackPressed();

        assertTrue(form.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
