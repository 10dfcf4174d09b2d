/*
 * Stores kiosk feedback in a local SQLite database with two text-only tables, FEEDBACK and
 * ISSUE_TYPE, which are created the first time the database is opened. Callers add rows through
 * insert from a map of column names to values, and remove rows with delete or deleteComplete.
 * checkTable tells whether a table has any rows. Feedback rows whose STATUS is 'Y' are read back
 * as JSON arrays, and issue rows come back as single-entry maps. Every method except onCreate
 * opens its own connection through the helper, and most close it in a finally block before
 * returning.
 */
package com.obrelix.feedbackkiosk.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    private Context context;
    private String TAG = "DatabaseHandler";



    /**
     * Every column is TEXT and there is no key or constraint, so the same feedback inserted twice
     * is stored as two rows. The read methods return only rows whose STATUS is 'Y'.
     */
    private String feedback = "CREATE TABLE FEEDBACK(KIOSK_ID TEXT, FEEDBACK_ID TEXT, FEEDBACK_TYPE TEXT, VISITOR_NAME TEXT, VISITOR_MOBILE_NO TEXT, ISSUE TEXT, VISITOR_FEEDBACK TEXT, STATUS TEXT)";

    /**
     * Ids are stored as TEXT here, and getIssue turns them back into int with getInt.
     */
    private String issue_type = "CREATE TABLE ISSUE_TYPE (ISSUE_ID TEXT, ISSUE_NAME TEXT)";

    /**
     * onCreate fills this list with both CREATE statements in order and runs them.
     */
    List<String> tables = new ArrayList<>();

    private static final String DATABASE_NAME = "FEEDBACK_KIOSK.db";
    /**
     * onUpgrade is empty, so raising this number changes no schema on devices that already have
     * the file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * SQLiteOpenHelper does not open anything yet. The first getWritableDatabase or
     * getReadableDatabase call creates the file and runs onCreate if the file does not exist.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;


    }

    @Override
    public void onCreate(SQLiteDatabase db) {
                tables.add(feedback);
        tables.add(issue_type);
        for (String table : tables) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Map keys must be column names of tablename, and a key equal to "type" in any case is
     * skipped. For example, {"KIOSK_ID":"K1","Type":"x","STATUS":"Y"} inserts only KIOSK_ID and
     * STATUS. Returns true only when SQLite gives back a row id above 0, since a failed insert
     * returns -1.
     */
    public boolean insert(LinkedHashMap<String, String> linkedHashMap,String tablename){
        boolean inserted = false;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            for (String key : linkedHashMap.keySet()) {
                if(!"type".equalsIgnoreCase(key)) {
                    contentValues.put(key, linkedHashMap.get(key));
                }
            }
            if (sqLiteDatabase.insert(tablename, null, contentValues) > 0){
                inserted = true;
            }
        } catch(SQLiteConstraintException sqLiteConstraintException) {
            sqLiteConstraintException.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return inserted;
    }

    /**
     * wherecl may hold ? placeholders, which are filled in order from whereValue. Any error is
     * printed and swallowed, so the caller learns neither the outcome nor how many rows were
     * removed.
     */
    public void delete(String tablename, String wherecl, String[] whereValue) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.delete(tablename, wherecl, whereValue);
            Log.wtf(TAG, "record Delete Complete::" + tablename);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
    }
    public void deleteComplete(String table) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            // The table name is joined straight into the SQL, so it must be a known table. Every
            // row is removed and the table itself is kept.
            sqLiteDatabase.execSQL("delete from " + table);
            Log.wtf(TAG, "Delete Complete::" + table);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
    }
    /**
     * Returns true when COUNT(*) is 1 or more. It returns false for an empty table, and also when
     * the query throws, for example for a table that does not exist.
     */
    public boolean checkTable(String tablename) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String find = "select count(*) as total from " + tablename;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(find, null);
            if (cursor.moveToFirst()) {
                int result = cursor.getInt(cursor.getColumnIndex("total"));
                Log.wtf("resultttttttttt", result + "");
                if (result < 1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Selects FEEDBACK rows whose FEEDBACK_ID equals id and whose STATUS is 'Y'. The int is bound
     * as text, so id 7 matches the stored string "7" but not "07".
     */
    public JSONArray getKioskDetails(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        String query = " select KIOSK_ID , FEEDBACK_ID, FEEDBACK_TYPE, VISITOR_NAME, VISITOR_MOBILE_NO, ISSUE, VISITOR_FEEDBACK from FEEDBACK where FEEDBACK_ID = ? and STATUS='Y' ";

        JSONArray jsonArray = null;
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();
                do {
                    JSONObject obj = null;
                    // LinkedHashMap keeps the keys in column order, so each JSONObject lists its
                    // lowercase keys in the same order as the SELECT.
                    Map<String, Object> hashMap = new LinkedHashMap<>();
                    hashMap.put("kiosk_id", cursor.getString(cursor.getColumnIndexOrThrow("KIOSK_ID")));
                    hashMap.put("feedback_id", cursor.getString(cursor.getColumnIndexOrThrow("FEEDBACK_ID")));
                    hashMap.put("feedback_type", cursor.getString(cursor.getColumnIndexOrThrow("FEEDBACK_TYPE")));
                    hashMap.put("visitor_name", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_NAME")));
                    hashMap.put("visitor_mobile_no", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_MOBILE_NO")));
                    hashMap.put("issue", cursor.getString(cursor.getColumnIndexOrThrow("ISSUE")));
                    hashMap.put("visitor_feedback", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_FEEDBACK")));
                    obj = new JSONObject(hashMap);
                    Log.d(TAG, "getCData: 4");
                    Log.d("sendData", "sendData: " + obj.toString());
                    jsonArray.put(obj);

                } while (cursor.moveToNext());
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                // Returns a non-empty array. It returns null when no row matches, or when an
                // exception is thrown before the first row is read.
                return jsonArray;
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            // An exception in the middle of the rows is printed, and the rows already added are
            // returned through the final return.
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Returns every FEEDBACK row with STATUS 'Y', built the same way as getKioskDetails. It
     * returns null when there are none.
     */
    public JSONArray getFeedbackData(String table) {
        Log.wtf("Table Name", ": " + table);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        String query = " select KIOSK_ID , FEEDBACK_ID, FEEDBACK_TYPE, VISITOR_NAME, VISITOR_MOBILE_NO, ISSUE, VISITOR_FEEDBACK from FEEDBACK where STATUS = "+ "'Y'";

        JSONArray jsonArray = null;
        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                jsonArray = new JSONArray();
                do {
                    JSONObject obj = null;
                    Map<String, Object> hashMap = new LinkedHashMap<>();
                    hashMap.put("kiosk_id", cursor.getString(cursor.getColumnIndexOrThrow("KIOSK_ID")));
                    hashMap.put("feedback_id", cursor.getString(cursor.getColumnIndexOrThrow("FEEDBACK_ID")));
                    hashMap.put("feedback_type", cursor.getString(cursor.getColumnIndexOrThrow("FEEDBACK_TYPE")));
                    hashMap.put("visitor_name", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_NAME")));
                    hashMap.put("visitor_mobile_no", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_MOBILE_NO")));
                    hashMap.put("issue", cursor.getString(cursor.getColumnIndexOrThrow("ISSUE")));
                    hashMap.put("visitor_feedback", cursor.getString(cursor.getColumnIndexOrThrow("VISITOR_FEEDBACK")));
                    obj = new JSONObject(hashMap);
                    jsonArray.put(obj);
                } while (cursor.moveToNext());
                // The cursor and database are closed before the return. The finally block then
                // runs its own close calls inside a try that catches anything they throw.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    db.close();
                }
                return jsonArray;
            } else {
                db.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Builds one single-entry map per distinct (ISSUE_ID, ISSUE_NAME) pair. An empty table yields
     * an empty list, and null comes back only after an exception. DISTINCT covers both columns, so
     * one id stored with two names yields two maps.
     */
    public List<HashMap<Integer, String>> getIssue() {
        List<HashMap<Integer, String>> issueList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String query = "select DISTINCT ISSUE_ID, ISSUE_NAME from ISSUE_TYPE";
        try {
            cursor = db.rawQuery(query, null);
            Log.wtf("cursior",""+cursor);
            if (cursor.moveToFirst()) {
                do {
                    HashMap<Integer, String> hashMap = new HashMap<>();
                    // A NULL ISSUE_NAME makes trim throw, and the catch then leads to a null
                    // return. For example, " Power " is stored as "Power".
                    String issue_name = cursor.getString(cursor.getColumnIndexOrThrow("ISSUE_NAME")).trim();
                    // SQLite converts numeric text such as "3" to 3. Non-numeric text reads as 0,
                    // so such ids would all share the key 0.
                    int issue_id = cursor.getInt(cursor.getColumnIndexOrThrow("ISSUE_ID"));
                    Log.wtf("entered","ISSUE");
                    Log.wtf("name",""+issue_name);
                    Log.wtf("id",""+issue_id);
                    hashMap.put(issue_id,issue_name);
                    issueList.add(hashMap);
                } while (cursor.moveToNext());
            }
            Log.wtf("entered",""+issueList);

            return issueList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
