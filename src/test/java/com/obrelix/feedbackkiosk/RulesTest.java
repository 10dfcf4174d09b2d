/*
 * Checks the small rules beneath the screens directly, without launching an activity: validators
 * on bare layouts, and the database and issue parser on the Robolectric application, reading back
 * the whole table a test wrote.
 */
package com.obrelix.feedbackkiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;
import com.obrelix.feedbackkiosk.Util.IssueDataParser;
import com.obrelix.feedbackkiosk.Validate.MobileFieldValidator;
import com.obrelix.feedbackkiosk.Validate.RequiredFieldValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** The rules that the screens and the sync rest on: the two validators, the database handler and the issue parser. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Built on the app's theme, since the design library's TextInputLayout needs theme attributes
     * that the bare application context lacks.
     */
    private static TextInputLayout layout() {
        return new TextInputLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /**
     * Each call opens a new handler, yet all reach the same database, so rows written through one
     * are read through another.
     */
    private static DatabaseHandler db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void validatorsSetAndClearTheirErrors() {
        TextInputLayout name = layout();
        RequiredFieldValidator required = new RequiredFieldValidator(name);
        assertFalse(required.validate(""));
        assertEquals("This Field is required", name.getError());
        assertTrue(required.validate("Asha"));
        // Success clears the error; isEmpty accepts both null and an empty string.
        assertTrue(TextUtils.isEmpty(name.getError()));

        TextInputLayout mobile = layout();
        MobileFieldValidator minimum = new MobileFieldValidator(mobile, 10);
        assertFalse(minimum.validate(""));
        assertEquals("This field is required", mobile.getError());
        // Nine digits fails against the minimum of 10; the ten-digit number below passes.
        assertFalse(minimum.validate("987654321"));
        assertEquals("Mobile number must have at least 10 digits", mobile.getError());
        assertTrue(minimum.validate("9876543210"));
        assertTrue(TextUtils.isEmpty(mobile.getError()));
    }

    @Test
    public void insertLeavesOutTheTypeKey() {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        row.put("ISSUE_ID", "5");
        row.put("TYPE", "routing only");
        row.put("ISSUE_NAME", "Noise");

        // Only ISSUE_ID and ISSUE_NAME land in the row, giving the single entry 5=Noise.
        assertTrue(db().insert(row, "ISSUE_TYPE"));
        assertEquals("[{5=Noise}]", String.valueOf(db().getIssue()));
    }

    @Test
    public void kioskDetailsOfAnUnknownIdAreNull() {
        // An id with no row gives null, not an empty result.
        assertNull(db().getKioskDetails(42));
    }

    @Test
    public void malformedIssueTypesKeepTheStoredOnes() {
        new IssueDataParser("[{\"issueID\":1,\"issueTypes\":\"Noise\"}]", RuntimeEnvironment.getApplication()).IssuedataJson();

        // The second object lacks issueTypes, so the parse returns 0 and stores nothing from this
        // batch, not even issue 2; issue 1 from the first parse stays.
        int stored = new IssueDataParser("[{\"issueID\":2,\"issueTypes\":\"Parking\"},{\"issueID\":3}]",
                RuntimeEnvironment.getApplication()).IssuedataJson();

        assertEquals(0, stored);
        assertEquals("[{1=Noise}]", String.valueOf(db().getIssue()));
    }
}
