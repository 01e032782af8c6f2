/*
 * Runs once per tap and finishes within onCreate without showing anything. The link reaches
 * MainActivity through the KeyValue entry scheme_uri, not through the intent that starts it.
 */
package com.evlato.puma.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.PushConstants;
import core.lib.app.event.PushMessageEvent;

import cn.lannenia.common.KeyValue;

import com.evlato.puma.bean.PushModel;
import com.evlato.puma.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Target of a push notification: keeps the push's link for MainActivity, which opens it on the
 * sticky PushMessageEvent, brings MainActivity up and closes.
 */
public class UriSchemeProcessActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushModel pushModel = getIntent().getParcelableExtra(PushConstants.EXTRA_PUSH_CONTENT);
        // A missing model or empty link leaves any earlier scheme_uri value untouched.
        if (pushModel != null && !TextUtils.isEmpty(pushModel.u)) {
            KeyValue.put("scheme_uri", pushModel.u);
        }
        // MainActivity is started before the event is posted: a running MainActivity opens the
        // link at once, and the link's screen must then land above it, not be cleared by it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Posted as sticky, so a MainActivity that subscribes only after this point still receives
        // it.
        EventBus.getDefault().postSticky(new PushMessageEvent());
        finish();
    }
}
