/*
 * A lazily created singleton whose getDeviceIds copies DeviceInfoUtils.getDeviceId into
 * DeviceInfo.setOaid, using the application instance as the context.
 */
package com.evlato.puma.utils;

import app.lib.core.data.DeviceInfo;
import core.lib.app.data.DeviceInfoUtils;

import com.evlato.puma.MyApplication;

/**
 * Collects the device's ids into DeviceInfo, where the launch screen reads them for the stats
 * agent. No advertising-id service is reachable here, so the system's own device id (ANDROID_ID)
 * stands as the oaid.
 */
public class MiitDeviceHelper {

    private static MiitDeviceHelper instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MiitDeviceHelper getInstance() {
        if (instance == null) {
            instance = new MiitDeviceHelper();
        }
        return instance;
    }

    public void getDeviceIds() {
        // When the system gives no id, an empty string is stored.
        DeviceInfo.setOaid(DeviceInfoUtils.getDeviceId(MyApplication.getInstance()));
    }
}
