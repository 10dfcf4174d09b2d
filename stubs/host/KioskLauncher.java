package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;
import com.obrelix.feedbackkiosk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README), the host's part: starts the stand-in server, launches the kiosk
 * under Robolectric as Android launches it, runs its main looper until the issue types are in, and
 * prints what the screen shows and what the app logs. It is run by name, not in the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Host.startServer();
        try {
            MainActivity main = (MainActivity) Host.launch();
            Host.runUntil(() -> main.issueDataParser != null);
            System.out.println("Screen: " + main.getTitle());
            print(main.findViewById(android.R.id.content), "  ");
            System.out.println("ISSUE_TYPE: " + new DatabaseHandler(main).getIssue());
        } finally {
            Host.stopServer();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
