/*
 * Uploads locally stored feedback to a remote service and clears the local copy once the server
 * confirms. syncData creates the DatabaseHandler and then runs checkData, which reads the FEEDBACK
 * table and passes its rows to sendKioskRequest; that method POSTs them with Volley on a fresh
 * queue. The response listener later uses the same handler to delete the FEEDBACK rows, so
 * syncData must run before the other methods.
 */
package com.obrelix.feedbackkiosk.Util;

import android.content.Context;
import android.util.Log;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncData {

    private String TAG = "SyncData";
    private DatabaseHandler databaseHandler;
    private String JSON_URL_TOKEN = null ;
    private String tablename ="FEEDBACK";
    /**
     * Starts as an empty array, so the not-present log shows [] unless an earlier check filled it.
     */
    private JSONArray feedbackData = new JSONArray();
    private Context context;


    SyncData(Context context)
    {
        this.context=context;
    }

    public void syncData()
    {
        databaseHandler = new DatabaseHandler(context);
        checkData();
    }

    private void checkData()
    {
        try{
            // Any exception from the table check, the read or building the request is caught below
            // and only logged, so a failed sync attempt stays quiet.
            if(databaseHandler.checkTable(tablename))
            {
                Log.wtf(TAG, "checkData: Data present in database" );
                feedbackData = databaseHandler.getFeedbackData(tablename);
                Log.wtf(TAG, "checkData: " + feedbackData.toString());
                sendKioskRequest(feedbackData);

            }
            else
            {
                Log.wtf(TAG, "Data not Present: " + feedbackData.toString());
            }
        }catch (Exception e)
        {
            Log.d(TAG, "check: "+e);
        }

    }

    private void sendKioskRequest(JSONArray kioskJsonArray) {

        JSON_URL_TOKEN ="https://www.feedbackservice.example/feedbackService/api/Feedbacks/createFeedback";

        Log.wtf(TAG,"sendRequest: "+JSON_URL_TOKEN);
        Log.wtf(TAG,"sendRequest: "+feedbackData.toString());


        // The feedback rows become the POST body, and the reply is expected to be a JSON array as
        // well.
        JsonArrayRequest kioskRequest = new JsonArrayRequest(Request.Method.POST,
                JSON_URL_TOKEN,kioskJsonArray,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response)
                    {

                        Log.wtf(TAG, response.toString());

                        try {
                            // Only the first element's status is read; an empty reply throws
                            // JSONException and is merely logged.
                            JSONObject jsonObject =response.getJSONObject(0);
                            String status = jsonObject.getString("status");

                            Log.wtf(TAG, "Status: " + status);
                            // Local feedback is removed only after a SUCCESS status, matched
                            // case-insensitively; any other status keeps it for the next sync.
                            if (status.equalsIgnoreCase("SUCCESS"))
                            {
                                databaseHandler.deleteComplete("FEEDBACK");
                            }
                            else
                            {
                                Log.wtf(TAG, "Please Try Again: " + "8");
                            }
                            Log.wtf(TAG,"sendRequest: 9");

                        } catch (JSONException e) {
                            Log.wtf(TAG, "sendRequest: " + e);
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors leave the FEEDBACK rows untouched, so they are sent again
                // on the next sync.
                VolleyLog.wtf(TAG, "Error: " + error.getMessage());
            }
        }){

            @Override
            public Map<String,String> getHeaders() throws AuthFailureError
            {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }




        };
        // The queue is stopped once its request has finished, so its threads don't pile up.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONArray>() {
            @Override
            public void onRequestFinished(Request<JSONArray> request) {
                requestQueue.stop();
            }
        });
        requestQueue.add(kioskRequest);
    }

}
