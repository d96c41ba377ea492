/*
 * Does work on the IntentService worker thread, choosing the task from the string extra
 * "extra_key". "extra_service_init_beside" runs BesideInitUtil.initBeside. "extra_service_notice"
 * passes an attached NoticeData to BesideInitUtil.saveNofityToDB. Any other flag does nothing. The
 * lifecycle overrides only log, and onStartCommand hands the intent to the base class, which
 * queues it for onHandleIntent.
 */
package com.obvalin.beside.prinofen;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.model.NoticeData;

public class PadPrinofen2BesideService extends IntentService {

    private static final String TAG = "Fetion2BesideService";

    public PadPrinofen2BesideService() {
        super(TAG);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "Prinofen2BesideService onStart startId= " + startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Prinofen2BesideService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start command only logs the extras; the work is done in onHandleIntent on the
        // worker thread. super.onStartCommand queues the intent, and the service stops itself once
        // the queue drains.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "Prinofen2BesideService onStartCommand,flags=" + flags + " extras = " + bundle);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String flag = null;
        try {
            // If reading the extra throws, the intent is dropped without any work.
            flag = intent.getStringExtra("extra_key");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "Prinofen2BesideService onHandleIntent,flag = " + flag);

        // A missing or empty flag ends the handling after logging.
        if (TextUtils.isEmpty(flag)) {
            Log.d(TAG, "Prinofen2BesideService onHandleIntent,flag isEmpty= " + flag);
            return;
        }

        if ("extra_service_init_beside".equals(flag)) {
            // Initialisation uses the Application context, not the service, so it is not tied to
            // this short-lived service instance.
            BesideInitUtil.getBesideInitUtilInstance().initBeside(getApplication(), true);
        } else if ("extra_service_notice".equals(flag)) {
            Serializable data = intent.getSerializableExtra("extra_service_notice_data");
            Log.d(TAG, "Prinofen2BesideService onHandleIntent,obj = " + data);
            // Only a NoticeData payload is saved. A missing payload or one of another type is
            // ignored, because instanceof is false for null.
            if (data != null & data instanceof NoticeData) {
                BesideInitUtil.saveNofityToDB(this, (NoticeData) data);
            }
        }
    }
}
