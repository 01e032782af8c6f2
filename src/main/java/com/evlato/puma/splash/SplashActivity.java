/*
 * Splash screen that gathers device identifiers into a JSON object for StatsAgent, runs AppInit,
 * then after one second opens MainActivity if the guide flag is set or SplashGuideActivity
 * otherwise, and finishes itself.
 */
package com.evlato.puma.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.lib.core.AppInit;
import app.lib.core.data.DeviceInfo;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.KeyValue;

import com.evlato.puma.MyApplication;
import com.evlato.puma.databinding.ActivitySplashBinding;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.utils.MiitDeviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import stats.sdk.core.StatsAgent;

public class SplashActivity extends BaseActivity {

    public Handler handler;
    public ActivitySplashBinding binding;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the pending delayed navigation so it cannot start an activity after this one
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        binding = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs before the DeviceInfo getters below are read.
        MiitDeviceHelper.getInstance().getDeviceIds();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("df_id",DeviceInfo.getDfId());
            jsonObject.put("oaid",DeviceInfo.getOaid());
            jsonObject.put("aaid",DeviceInfo.getAaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsAgent.getInstance(MyApplication.getInstance()).setDeviceIds(jsonObject);
        AppInit.init();

        // The no-argument Handler posts to the looper of the creating thread, here the main
        // thread.
        handler = new Handler();
        handler.postDelayed(() -> {
            // The flag is written as true by SplashGuideActivity.finishGuide.
            startActivity(new Intent(this, KeyValue.getBoolean("has_show_splash_guide") ? MainActivity.class : SplashGuideActivity.class));
            finish();
        }, 1000);
    }
}
