/*
 * Turns each pass-through message's payload bytes into UTF-8 text and forwards it, with the
 * message id and task id, to PushNotifier.onReceivePush.
 */
package com.evlato.puma.push;

import android.content.Context;

import app.push.PushNotifier;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push channel's pass-through messages and hands them to PushNotifier.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A message without a payload is dropped, and PushNotifier is not called.
        if (payload == null) return;
        PushNotifier.onReceivePush(context, new String(payload, StandardCharsets.UTF_8), msg.getMessageId(), msg.getTaskId());
    }
}
