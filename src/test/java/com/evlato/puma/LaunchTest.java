/*
 * Follows SplashActivity from launch to the next screen. With no cached init info and a fixed
 * Android ID, the splash reports device ids, fetches init info, and opens nothing until one second
 * of main-looper time has passed. It then opens the guide, or the main screen once the guide flag
 * is set. A splash destroyed before that delay starts no activity.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.evlato.puma.main.MainActivity;
import com.evlato.puma.splash.SplashActivity;
import com.evlato.puma.splash.SplashGuideActivity;

import app.lib.core.data.DeviceInfo;
import cn.lannenia.common.KeyValue;
import core.lib.app.data.InitInfoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stats.sdk.core.StatsAgent;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchOpensGuide() throws Exception {
        // With the cache cleared, the waitUntil below can pass only if the splash fetched init
        // info itself.
        InitInfoCache.set(null);
        // The secure Android ID is set before the splash is built, because the oaid asserted below
        // must equal it.
        Settings.Secure.putString(MainScreenTest.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        JSONObject ids = StatsAgent.getInstance(splash).getDeviceIds();
        assertEquals(DeviceInfo.getDfId(), ids.getString("df_id"));
        assertEquals("a1b2c3", ids.getString("oaid"));
        assertEquals("", ids.getString("aaid")); // no advertising-id service: no AAID
        // Init info arrives through a callback, so it is polled rather than read right after
        // setup.
        waitUntil(() -> InitInfoCache.getInitInfo() != null);
        assertEquals("wx,alipay", InitInfoCache.getInitInfo().pay_channel);
        // Nothing has started yet, which shows that navigation waits on a delayed main-thread task
        // and not on setup.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SplashGuideActivity.class.getName(), MainScreenTest.started());
        // once the guide was seen: straight to the main screen
        KeyValue.put("has_show_splash_guide", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), MainScreenTest.started());
    }

    @Test
    public void closedSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before the looper advances, so the delayed start must be dropped
        // once the activity is gone.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
