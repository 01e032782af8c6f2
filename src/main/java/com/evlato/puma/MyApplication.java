package com.evlato.puma;

import android.app.Application;

import cn.lannenia.common.UtilsManager;

/**
 * The application. Screens and dialogs reach the application context and the screen width through
 * getInstance().
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // KeyValue and ApiManage keep the application context from here.
        UtilsManager.init(this);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
