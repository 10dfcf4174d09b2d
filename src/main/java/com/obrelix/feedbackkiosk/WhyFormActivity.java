/*
 * Collects one visitor's feedback on a kiosk: the category passed in by the launching intent, up
 * to five chained issue picks, a name, a mobile number and free text. onCreate reads the intent,
 * builds the views and the issue list from the local database, and wires the listeners. On submit
 * the form is validated, a random id is drawn, one row is written to the FEEDBACK table, and that
 * row is read back and posted as a JSON array. The server reply decides whether the local row is
 * deleted, and every outcome, errors included, returns to MainActivity and closes this screen. The
 * issue codes, the feedback id and the text values are fields shared by the listeners, putData and
 * the reply handler.
 */
package com.obrelix.feedbackkiosk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;
import com.obrelix.feedbackkiosk.Validate.MobileFieldValidator;
import com.obrelix.feedbackkiosk.Validate.RequiredFieldValidator;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the focus listener for the name and mobile fields, so each is checked when the
 * visitor leaves it.
 */
public class WhyFormActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    private static final int MOB_MIN_LENGTH = 10;
    String TAG = "WhyFormActivity";
    DatabaseHandler databaseHandler;
    /**
     * Issue codes chosen in spinners 1 to 5, where 0 means no issue; feedbackId is the random id
     * of the current submission, tying together the stored row, the uploaded array and the later
     * delete.
     */
    int issue1, issue2, issue3, issue4, issue5, feedbackId;
    String issue_id1, issue_id2, issue_id3, issue_id4, issue_id5;
    String val_type1, val_type2, val_type3, val_type4, val_type5;
    TextView type;
    Button submit;
    String cat_type;
    Spinner spinner1, spinner2, spinner3, spinner4, spinner5;
    String visitor_name, visitor_mobile, visitor_feedback;
    ArrayAdapter<String> issueAdapter;
    TextInputEditText user_name, user_mobile, feedback;
    TextInputLayout layout_name, layout_mobile, layout_feedback;
    /**
     * Parallel lists: position i in every spinner shows issue_name[i] and stands for
     * issue_code[i], and position 0 is the placeholder with code 0.
     */
    private List<String> issue_name = new ArrayList<>();
    private List<Integer> issue_code = new ArrayList<>();
    JSONArray data = null;
    /**
     * Result of the last database insert, returned by storeData; it keeps its value from one
     * submission to the next.
     */
    private boolean flag = false;
    public String JSON_URL_TOKEN=null;
    private RequiredFieldValidator mNameFieldValidator;
    private MobileFieldValidator mobileFieldValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_form);

        // The keyboard stays hidden when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        databaseHandler = new DatabaseHandler(WhyFormActivity.this);

        // getData must run before init, which reads cat_type; a missing "type" extra leaves
        // cat_type null, and init then throws on equalsIgnoreCase.
        getData();
        init();

        // Each spinner reveals the next one once an issue is chosen, and hides the following ones otherwise
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                val_type1 = spinner1.getSelectedItem().toString();

                // Position 0 is the placeholder; any later position maps straight into issue_code,
                // so position 2 with codes [0, 7, 3] gives issue1 = 3.
                if (position > 0) {

                    issue1 = issue_code.get(position);
                    issue_id1 = String.valueOf(issue1);

                    spinner2.setVisibility(View.VISIBLE);

                    Log.d("ISSUE CODE-1::", "" + issue_id1);
                } else {

                    spinner2.setVisibility(View.GONE);
                    spinner3.setVisibility(View.GONE);
                    spinner4.setVisibility(View.GONE);
                    spinner5.setVisibility(View.GONE);

                    // The placeholder drops this issue and the hidden ones; the next spinner is
                    // reset too, and resets its own next one when it is shown again.
                    issue1 = issue2 = issue3 = issue4 = issue5 = 0;
                    spinner2.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                val_type2 = spinner2.getSelectedItem().toString();

                if (position > 0) {

                    issue2 = issue_code.get(position);
                    issue_id2 = String.valueOf(issue2);

                    spinner3.setVisibility(View.VISIBLE);

                    Log.wtf("ISSUE CODE-2::", "" + issue_id2);

                } else {

                    spinner3.setVisibility(View.GONE);
                    spinner4.setVisibility(View.GONE);
                    spinner5.setVisibility(View.GONE);

                    // The same cascade one level down: clearing spinner2 leaves issue1 as it was.
                    issue2 = issue3 = issue4 = issue5 = 0;
                    spinner3.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                val_type3 = spinner3.getSelectedItem().toString();

                if (position > 0) {

                    issue3 = issue_code.get(position);
                    issue_id3 = String.valueOf(issue3);

                    spinner4.setVisibility(View.VISIBLE);

                    Log.wtf("ISSUE CODE-3::", "" + issue_id3);

                } else {

                    spinner4.setVisibility(View.GONE);
                    spinner5.setVisibility(View.GONE);

                    issue3 = issue4 = issue5 = 0;
                    spinner4.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                val_type4 = spinner4.getSelectedItem().toString();

                if (position > 0) {

                    issue4 = issue_code.get(position);
                    issue_id4 = String.valueOf(issue4);

                    spinner5.setVisibility(View.VISIBLE);

                    Log.wtf("ISSUE CODE-4::", "" + issue_id4);

                } else {

                    spinner5.setVisibility(View.GONE);

                    issue4 = issue5 = 0;
                    spinner5.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                val_type5 = spinner5.getSelectedItem().toString();

                // The last spinner has nothing further to reveal, so it only records or clears its
                // own code.
                if (position > 0) {

                    issue5 = issue_code.get(position);
                    issue_id5 = String.valueOf(issue5);
                    Log.wtf("ISSUE CODE-5::", "" + issue_id5);
                } else {
                    issue5 = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the check fails, nothing is stored or sent and the form stays open for
                // correction.
                if(!validate()){
                    Log.wtf(TAG,""+"111111111111111");

                }else {

                    // The id must be drawn before storeData, because putData reads feedbackId into
                    // FEEDBACK_ID; the same value later selects the row to send and the row to
                    // delete.
                    Random r = new Random();
                    // nextInt(999999999) yields a value from 0 to 999999998.
                    feedbackId = r.nextInt(999999999);
                    Log.wtf(TAG,"Random Number::"+feedbackId);

                    // Only a successful insert leads to reading the row back and uploading it.
                    if (storeData()) {

                        data = databaseHandler.getKioskDetails(feedbackId);
                        sendKioskRequest(data);
                    }
                }
            }

        });
    }

    public void getData() {
        Intent intent = getIntent();
        cat_type = intent.getStringExtra("type");
    }

    public void init() {
        type = findViewById(R.id.type);
        user_name = findViewById(R.id.user_name);
        user_mobile = findViewById(R.id.user_mobile);
        feedback = findViewById(R.id.feedback);

        layout_name = findViewById(R.id.layout_name);
        layout_mobile = findViewById(R.id.layout_mobile);
        layout_feedback = findViewById(R.id.layout_feedback);

        submit = findViewById(R.id.submit);

        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        spinner4 = findViewById(R.id.spinner4);
        spinner5 = findViewById(R.id.spinner5);

        type.setText(cat_type);

        // For feedback of type Good, matched ignoring case, the first issue picker is hidden.
        if (cat_type.equalsIgnoreCase("Good")) {

            spinner1.setVisibility(View.GONE);
        }

        // Each map from the database may hold several code-to-name entries, and all of them are
        // flattened in order after the placeholder: maps {5:"A"} and {9:"B"} give codes [0, 5, 9]
        // and names ["Suggestions", "A", "B"].
        List<HashMap<Integer, String>> issueRetList = databaseHandler.getIssue();
        Iterator iterator;

        issue_name.clear();
        issue_name.add("Suggestions");
        issue_code.add(0);

        for (iterator = issueRetList.iterator(); iterator
                .hasNext(); ) {

            Log.d("ISSUE RETRIVAL ", ":111");
            HashMap hm = (HashMap) iterator.next();
            for (Map.Entry<Integer, String> m : ((Map<Integer, String>) hm)
                    .entrySet()) {

                issue_code.add(m.getKey());
                issue_name.add(m.getValue());
            }
        }

        // One adapter backs all five spinners; they share the list, but each keeps its own
        // selection.
        issueAdapter = new ArrayAdapter<String>(WhyFormActivity.this, android.R.layout.simple_spinner_item, issue_name);

        issueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner1.setAdapter(issueAdapter);
        spinner2.setAdapter(issueAdapter);
        spinner3.setAdapter(issueAdapter);
        spinner4.setAdapter(issueAdapter);
        spinner5.setAdapter(issueAdapter);

        user_name.setOnFocusChangeListener(this);
        user_mobile.setOnFocusChangeListener(this);

        // The validators are bound to the input layouts, so focus loss and submit run the same
        // checks.
        mNameFieldValidator = new RequiredFieldValidator(layout_name);
        mobileFieldValidator = new MobileFieldValidator(layout_mobile, MOB_MIN_LENGTH);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Gaining focus is ignored; a field is checked only when the visitor leaves it.
        if (hasFocus) {
            return;
        }

        switch (view.getId()) {
            case R.id.user_name:
                mNameFieldValidator.validate(user_name.getText().toString());
                break;

            case R.id.user_mobile:
                mobileFieldValidator.validate(user_mobile.getText().toString());
                break;
        }
    }

    /**
     * Copies the three text fields into the visitor_* fields that putData later stores, so it must
     * run before storeData. The name validator is called, but the returned boolean comes from the
     * mobile check alone.
     */
    public boolean validate() {

        visitor_name = user_name.getText().toString();
        visitor_mobile = user_mobile.getText().toString();
        visitor_feedback = feedback.getText().toString();

        mNameFieldValidator.validate(visitor_name);

        return (mobileFieldValidator.validate(visitor_mobile));

    }


    /**
     * Inserts each map from putData into the FEEDBACK table and returns the flag of the last
     * insert. putData builds exactly one map, so this is the result of that single insert.
     */
    public boolean storeData() {

        List<LinkedHashMap<String, String>> dataList = putData();

        if (dataList != null) {

            Iterator iterator;
            LinkedHashMap<String, String> dataElement = new LinkedHashMap<>();

            for (iterator = dataList.iterator(); iterator.hasNext(); ) {

                dataElement = (LinkedHashMap<String, String>) iterator.next();

                if (dataElement != null) {

                    Log.wtf(TAG, "storeData: " + dataElement.toString());

                    flag = databaseHandler.insert(dataElement, "FEEDBACK");

                    Log.wtf(TAG, "storeData: " + flag);
                }
            }
        }
        return flag;
    }

    /**
     * Builds the one row for this submission from the fields set by validate, the spinner
     * listeners and the submit handler; the device's ANDROID_ID fills KIOSK_ID.
     */
    public List<LinkedHashMap<String, String>> putData() {

        List<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
        LinkedHashMap<String, String> tempDataElement = new LinkedHashMap<String, String>();

        String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.wtf(TAG, "Device Id :: " + id);

        tempDataElement.put("KIOSK_ID", id);
        tempDataElement.put("FEEDBACK_ID", String.valueOf(feedbackId));
        tempDataElement.put("FEEDBACK_TYPE", cat_type);
        tempDataElement.put("VISITOR_NAME", visitor_name);
        tempDataElement.put("VISITOR_MOBILE_NO", visitor_mobile);
        tempDataElement.put("VISITOR_FEEDBACK", visitor_feedback);
        // Always five comma-separated codes, with 0 for an unused slot: issues 7 and 3 in the
        // first two spinners give "7,3,0,0,0".
        tempDataElement.put("ISSUE", issue1 + "," + issue2 + "," + issue3 + "," + issue4 + "," + issue5);
        tempDataElement.put("STATUS", "Y");
        dataList.add(tempDataElement);

        Log.wtf(TAG, "sendData: " + dataList.toString());

        return dataList;
    }

    /**
     * Shows the thank-you toast before the upload starts, so it appears whatever the server
     * answers. It then posts the array, and Volley delivers the reply on the main thread.
     */
    private void sendKioskRequest(JSONArray kioskJsonArray) {
        Toast toast = Toast.makeText(WhyFormActivity.this, " Thanks for your Feedback! ", Toast.LENGTH_LONG);
        View toastView = toast.getView();

        TextView messageView = toastView.findViewById(android.R.id.message);
        messageView.setVisibility(View.VISIBLE);
        messageView.setTextSize(25);
        messageView.setTextColor(Color.WHITE);

        messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_good, 0, 0, 0);
        messageView.setGravity(Gravity.CENTER);
        messageView.setCompoundDrawablePadding(16);

        toastView.setBackgroundResource(R.drawable.toast_background_color);
        toast.show();

        JSON_URL_TOKEN = "https://www.feedback-service.example/feedbackService/api/Feedbacks/createFeedback";
        // The reply deletes the row of this submission, even if a second tap has drawn a new
        // feedbackId.
        final int sentFeedbackId = feedbackId;

        Log.wtf(TAG, "sendRequest: " + JSON_URL_TOKEN);
        Log.wtf(TAG, "sendRequest: " + kioskJsonArray.toString());

        // The body is the JSON array read back from the database, sent as it is, and the reply is
        // parsed as an array too.
        JsonArrayRequest kioskRequest = new JsonArrayRequest(Request.Method.POST,
                JSON_URL_TOKEN,
                kioskJsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.wtf(TAG, "Response" + response.toString());
                try {

                    // Only the first object's status is read; an empty array or a missing status
                    // throws JSONException and falls to the catch, which leaves the local row in
                    // place.
                    JSONObject jsonObject = response.getJSONObject(0);
                    String status = jsonObject.getString("status");

                    Log.wtf(TAG, "Status: " + status);

                    // The match ignores case; any other status keeps the row in FEEDBACK and still
                    // returns to the main screen.
                    if (status.equalsIgnoreCase("SUCCESS")) {

                        // Uploaded, so the local copy is no longer needed
                        String whereClause = "FEEDBACK_ID=?";
                        String[] whereArgs = new String[]{String.valueOf(sentFeedbackId)};

                        databaseHandler.delete("FEEDBACK", whereClause, whereArgs);

                        Intent intent = new Intent(WhyFormActivity.this, MainActivity.class);
                        startActivity(intent);
                        WhyFormActivity.this.finish();
                    } else {
                        Intent intent = new Intent(WhyFormActivity.this, MainActivity.class);
                        startActivity(intent);
                        WhyFormActivity.this.finish();
                        Log.wtf(TAG, "Please Try Again: 8");
                    }

                    Log.wtf(TAG, "sendRequest: 9");

                } catch (JSONException e) {
                    Intent intent = new Intent(WhyFormActivity.this, MainActivity.class);
                    startActivity(intent);
                    WhyFormActivity.this.finish();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.wtf(TAG, "Error: " + error.getMessage());

                        Intent intent = new Intent(WhyFormActivity.this, MainActivity.class);
                        startActivity(intent);
                        WhyFormActivity.this.finish();
                    }
                });
        // A new request queue is created for each submission, and stopped once its request has
        // finished, so its threads don't pile up.
        final RequestQueue requestQueue = Volley.newRequestQueue(WhyFormActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONArray>() {
            @Override
            public void onRequestFinished(Request<JSONArray> request) {
                requestQueue.stop();
            }
        });
        // Adding the request starts it on this queue; the finished listener above then stops the
        // queue.
        requestQueue.add(kioskRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(WhyFormActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
