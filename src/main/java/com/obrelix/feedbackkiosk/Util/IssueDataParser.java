/*
 * Turns a JSON array of issue-type objects into ordered maps, then replaces the contents of the
 * ISSUE_TYPE table with them through DatabaseHandler and returns how many inserts succeeded. Every
 * element is parsed before the table is touched, so the stored list changes only when the whole
 * input parsed.
 */
package com.obrelix.feedbackkiosk.Util;

import android.content.Context;
import android.util.Log;

import com.obrelix.feedbackkiosk.DB.DatabaseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueDataParser
{

    private static final String KEY_ISSUE_TYPE = "issueTypes";
    private static final String KEY_ISSUE_ID = "issueID";
    /**
     * Counts successful inserts; it is a field, so its current value is returned as is when
     * parsing fails or the array is empty.
     */
    private int count =0;

    private String json;
    private Context context;

    public IssueDataParser(String json, Context context) {
        this.json = json;
        this.context = context;
    }

    public int IssuedataJson()
    {

        LinkedHashMap<String, String> map;
        DatabaseHandler databaseHandler =new DatabaseHandler(context);

        List<LinkedHashMap<String,String>> postDataList = new ArrayList<LinkedHashMap<String, String>>();

        JSONObject issueObject;
        try {
            JSONArray issueArray = new JSONArray(json);

            // Extract data from json and store into ArrayList as maps

            for (int i = 0; i < issueArray.length(); i++) {
                map = new LinkedHashMap<String, String>();
                issueObject =issueArray.getJSONObject(i);

                map.put("ISSUE_ID",   issueObject.getString(KEY_ISSUE_ID));
                // Only the name is trimmed; getString throws JSONException when either key is
                // missing, which ends the whole parse before any deletion.
                map.put("ISSUE_NAME", issueObject.getString(KEY_ISSUE_TYPE).trim());

                postDataList.add(map);
            }

            // An empty array leaves the existing issue types in place instead of wiping the table.
            if (!postDataList.isEmpty())
            {
                databaseHandler.deleteComplete("ISSUE_TYPE");

                for(LinkedHashMap<String,String> maps:postDataList )
                {
                    Log.wtf("IssueDataParser","getData:IssueType data map");

                    // A failed insert is not retried; it just leaves count short of the list size,
                    // e.g. 5 rows with one failure add 4.
                    if(databaseHandler.insert(maps,"ISSUE_TYPE"))
                    {
                        count++;
                    }
                    Log.wtf("IssueDataParser","IssueType count : "+count);
                }
            }
        }
        catch (JSONException e)
        {
            Log.wtf("IssueDataParser", "JSON Parsing error: " + e.getMessage());
        }
        return count;
    }
}
