/*
 * Shows three rating images; tapping one opens WhyFormActivity with a "type" extra of "Good",
 * "Average" or "Sad" and closes this screen. During onCreate it also registers a
 * NetworkChangeReceiver for connectivity broadcasts, schedules a one-shot wake-up alarm that
 * starts TestForecastService ten seconds later, and fetches issue types over HTTP with Volley. A
 * non-empty response array is handed to IssueDataParser. The receiver registered in onCreate is
 * released in onDestroy.
 */
package com.obrelix.feedbackkiosk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obrelix.feedbackkiosk.Util.IssueDataParser;
import com.obrelix.feedbackkiosk.Util.NetworkChangeReceiver;
import com.obrelix.feedbackkiosk.Util.TestForecastService;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
    ImageView good,poor,average;
    String TAG = MainActivity.class.getSimpleName();
    /**
     * Stays null until the first non-empty issue-type response, and is replaced by a new parser on
     * each later non-empty response.
     */
    public IssueDataParser issueDataParser;

    Intent alarm;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;

    /**
     * Captured once per instance and compared against API levels below.
     */
    final  int SDK_INT = Build.VERSION.SDK_INT;
    Calendar calendar;
    private BroadcastReceiver mNetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // The receiver must be created before registration, because
        // registerNetworkBroadcastForNougat reads this field.
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, WhyFormActivity.class);
                i.putExtra("type","Good");
                startActivity(i);
                // finish() closes this screen after starting the form, so it is not left beneath
                // the form on the back stack.
                finish();
            }
        });
        average.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, WhyFormActivity.class);
                i.putExtra("type","Average");
                startActivity(i);
                finish();
            }
        });
        poor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,WhyFormActivity.class);
                i.putExtra("type","Sad");
                startActivity(i);
                finish();
            }
        });
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm = new Intent(this, TestForecastService.class);
        // With request code 0 and the same Intent, a repeated onCreate gets an equal
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of adding a second
        // one.
        pendingIntent = PendingIntent.getService(this,0,alarm,0);

        // Picks the most exact call each API level offers: set below API 19, setExact on 19 to 22,
        // and setExactAndAllowWhileIdle from 23, which can also fire in Doze. The delay is 1000 *
        // 10 = 10,000 ms after now.
        if (SDK_INT < Build.VERSION_CODES.KITKAT){
            alarmManager.set ( AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + ( 1000 * 10), pendingIntent );
            Log.d ( "lowerMF" , "hahah" );
        }
        else if (Build.VERSION_CODES.KITKAT<=SDK_INT && SDK_INT<Build.VERSION_CODES.M){
            alarmManager.setExact( AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + ( 1000 * 10), pendingIntent );
            Log.d ( "kitkatMF" , "hahah" );
        }
        else if (SDK_INT>=Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP , System.currentTimeMillis() + ( 1000 * 10), pendingIntent );
            Log.d ( "marshmallowMF" , "hahah" );
        }
        getIssueType ();
    }
    public void init(){
        good = findViewById(R.id.good);
        average = findViewById(R.id.average);
        poor = findViewById(R.id.poor);
    }
    /**
     * Static and callable without an activity; the no-argument Handler binds to the calling
     * thread's Looper, so a caller thread without a Looper makes it throw.
     */
    public static void dialog(boolean value){

        if(value){
            Log.wtf("MainActivity", "Welcome Connected to Intenet ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3000);
        }else {
            Log.wtf("MainActivity", "Could not Connect to internet ");
        }
    }
    /**
     * Registers only on API 23 and above; on lower levels no receiver is registered at all.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected void unregisterNetworkChanges() {
        // Below API 23 the receiver was never registered, so unregisterReceiver throws
        // IllegalArgumentException, which this catch absorbs.
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    /**
     * Sends one GET for the issue types; Volley delivers the response and error callbacks on the
     * main thread.
     */
    private void getIssueType() {
        String url = "http://kiosk-backend.example/feedbackservice/api/feedbacks/getissuetype";
        Log.wtf(TAG, "JSON URL : " + url);

        JsonArrayRequest issueTypeRequest = new JsonArrayRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray data) {
                        Log.wtf(TAG, "onResponse :::" + data.toString());
                        // parsing json
                        if (data.length() > 0) {
                            issueDataParser = new IssueDataParser(data.toString(), getApplicationContext());

                            int count = issueDataParser.IssuedataJson();

                            Log.wtf(TAG, "subject onResponse: " + count);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.wtf("CollectionActivity", "onErrorResponse: " + error);
                    }
                });

        // A new request queue is built on every call to this method, and stopped once its request
        // has finished, so its threads don't pile up.
        final RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONArray>() {
            @Override
            public void onRequestFinished(Request<JSONArray> request) {
                // Runs after both successful and failed requests, so the queue is stopped in
                // either case.
                requestQueue.stop();
            }
        });
        // The first attempt may wait 200,000 ms; with Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 200,000 + 200,000 * 1 = 400,000 ms.
        issueTypeRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(issueTypeRequest);

    }

}
