package com.obrelix.feedbackkiosk.Util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that MainActivity sets; sends the stored feedback to the server.
 */
public class TestForecastService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new SyncData(this).syncData();
        // If the process dies, Android does not restart this service until it gets another start
        // command.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
