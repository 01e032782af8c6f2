// Stand-in for the Getui push SDK's GTIntentService: the base of the app's message service; a start with the EXTRA_* extras (PushManager.createMessageIntent) delivers a pass-through message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    /** byte[]: the message's payload. */
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_TASK_ID = "taskid";

    /** A start carrying a payload calls onReceiveMessageData on the main thread, before returning. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID), payload));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }
}
