/*
 * Runs the app against the feedback server in stubs/FeedbackServer.java, started afresh in its own
 * JVM before each test and stopped after, so each test starts with an empty received-feedback
 * file. Each test notes the live Volley dispatcher threads first and ends by waiting for the count
 * to drop back, so a request queue left running fails it. Host.runUntil turns the main looper,
 * where Volley's answers arrive, until the expected effect shows.
 */
package com.obrelix.feedbackkiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.obrelix.feedbackkiosk.DB.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;

import host.Host;

/** The issue types, the form and the alarm against the stand-in server (stubs/FeedbackServer.java). */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() throws Exception {
        Host.stopServer();
    }

    /**
     * Waits until MainActivity has set issueDataParser, after which the served issue types are
     * read back from the database.
     */
    private static MainActivity launchWithIssueTypes() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        assertTrue(Host.runUntil(() -> main.issueDataParser != null));
        return main;
    }

    /** Volley's dispatcher threads alive now; each request queue that is never stopped keeps its own. */
    private static long volleyThreads() {
        // Counts across the whole JVM by thread class, not by queue.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    @Test
    public void launchReplacesTheIssueTypesWithTheServedOnes() throws Exception {
        long threads = volleyThreads();
        LinkedHashMap<String, String> old = new LinkedHashMap<>();
        old.put("ISSUE_ID", "9");
        old.put("ISSUE_NAME", "Old issue");
        // Issue 9 is seeded so the launch must remove it: the served types replace the table
        // rather than add to it.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).insert(old, "ISSUE_TYPE");

        MainActivity main = launchWithIssueTypes();

        assertEquals("[{1=Waiting time}, {2=Cleanliness}, {3=Staff behaviour}, {4=Billing}]",
                String.valueOf(new DatabaseHandler(main).getIssue()));
        assertTrue(Host.runUntil(() -> volleyThreads() <= threads));
    }

    @Test
    public void submittedFeedbackReachesTheServerAndLeavesTheDatabase() throws Exception {
        long threads = volleyThreads();
        MainActivity main = launchWithIssueTypes();
        // The poor button gives the form type Sad, as the posted feedback_type shows.
        main.findViewById(R.id.poor).performClick();
        WhyFormActivity form = Robolectric.buildActivity(WhyFormActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.user_name)).setText("Asha");
        ((TextView) form.findViewById(R.id.user_mobile)).setText("9876543210");
        ((TextView) form.findViewById(R.id.feedback)).setText("Slow queue");
        // Issues chosen and then given up with the placeholder are not sent.
        for (int[] choice : new int[][]{{R.id.spinner1, 1}, {R.id.spinner2, 3}, {R.id.spinner1, 0}, {R.id.spinner1, 2}}) {
            ((Spinner) form.findViewById(choice[0])).setSelection(choice[1]);
            // Idling after each pick lets the selection listener run before the next one, so the
            // spinners reveal and clear in order.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Picks traced: spinner1 at 1, spinner2 at 3, then spinner1 back on the placeholder clears
        // spinner2, and spinner1 at 2 leaves issue 2,0,0,0,0, one slot per spinner, position 2
        // being the second served issue, ID 2.
        form.findViewById(R.id.submit).performClick();

        assertEquals(" Thanks for your Feedback! ", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.runUntil(form::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The server answered this post, so the submitted row must be gone from FEEDBACK.
        assertFalse(new DatabaseHandler(form).checkTable("FEEDBACK"));
        List<String> received = Host.received();
        // The server writes one line per feedback object, so one line means exactly one feedback
        // was posted.
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).matches(".*\"feedback_type\":\"Sad\",\"visitor_name\":\"Asha\","
                + "\"visitor_mobile_no\":\"9876543210\",\"issue\":\"2,0,0,0,0\",\"visitor_feedback\":\"Slow queue\".*"));
        assertTrue(Host.runUntil(() -> volleyThreads() <= threads));
    }

    @Test
    public void theAlarmSendsAllStoredFeedbackAndEmptiesTheTable() throws Exception {
        long threads = volleyThreads();
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHandler db = new DatabaseHandler(app);
        // Two rows stored directly, with no server contact, for the alarm to send.
        for (String id : new String[]{"11", "12"}) {
            LinkedHashMap<String, String> row = new LinkedHashMap<>();
            row.put("KIOSK_ID", "kiosk");
            row.put("FEEDBACK_ID", id);
            row.put("FEEDBACK_TYPE", "Average");
            row.put("VISITOR_NAME", "Visitor " + id);
            row.put("VISITOR_MOBILE_NO", "9876543210");
            row.put("VISITOR_FEEDBACK", "");
            row.put("ISSUE", "0,0,0,0,0");
            row.put("STATUS", "Y");
            assertTrue(db.insert(row, "FEEDBACK"));
        }
        // Launching MainActivity schedules the alarm that fireAlarmAndStartItsService then fires.
        Host.launch();

        fireAlarmAndStartItsService(app);
        // The sync posts through Volley, so the wait turns the main looper until the table is
        // empty.
        assertTrue(Host.runUntil(() -> !db.checkTable("FEEDBACK")));
        List<String> received = Host.received();
        assertEquals(2, received.size());
        assertTrue(received.get(0).contains("\"feedback_id\":\"11\""));
        assertTrue(received.get(1).contains("\"feedback_id\":\"12\""));

        Host.launch();
        // Cleared so get(0) is the first SyncData line of this second run.
        ShadowLog.clear();
        fireAlarmAndStartItsService(app);
        // With the table empty the sync logs an empty list and posts nothing, so the server still
        // holds only two lines.
        assertEquals("Data not Present: []", ShadowLog.getLogsForTag("SyncData").get(0).msg);
        assertEquals(2, Host.received().size());
        assertTrue(Host.runUntil(() -> volleyThreads() <= threads));
    }

    /** Does what the host does when the alarm that MainActivity set goes off. */
    private static void fireAlarmAndStartItsService(Context app) throws ClassNotFoundException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing only records the service start the alarm asks for; Robolectric does not run it,
        // so the service is built from that intent and its onStartCommand called here, with flags
        // 0 and start id 1.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);
    }
}
