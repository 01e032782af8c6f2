/*
 * Feeds links to UriSchemeHandler.openUri and inspects the activity it started through the
 * application's shadow. open() asserts the boolean answer and returns the next started intent, or
 * null when none was started. screen() reduces that intent to a class name, and shared() unwraps
 * the chooser built for the share route. The tests cover each route with its extras, how the share
 * text changes with the cached init info, and how MainActivity picks a tab from the pos parameter,
 * both at creation and on a new intent.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;

import app.lib.core.AppInit;
import app.push.UriSchemeHandler;
import cn.lannenia.common.KeyValue;
import core.lib.app.data.InitInfoCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LinksTest extends AppTestBase {

    static Intent open(String link, boolean answer) {
        // The answer is asserted before the intent is read, so a route that returns true but
        // starts nothing yields null, as with the payment link.
        assertEquals(answer, UriSchemeHandler.openUri(app(), link));
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own link started.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String screen(String link) {
        return open(link, true).getComponent().getClassName();
    }

    @Test
    public void linksOpenTheirScreens() {
        String phone = newPhone();
        // Signs in first because the share text asserted later ends with this phone number.
        signIn(phone);
        String web = "https://example.com/a?b=1";
        // A web link is passed on whole as the webUrl extra.
        assertEquals(web, open(web, true).getStringExtra("webUrl"));
        Intent main = open("puma://main?pos=2", true);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("position"));
        assertNull(open("puma://payment", true));
        assertEquals(EmergencyActivity.class.getName(), screen("puma://help"));
        assertEquals(MessageCenterActivity.class.getName(), screen("puma://message/center"));
        // All six query values are parsed into a parcelable friend; for example, tid=5 becomes
        // friend.tid 5 and lon=121.5 becomes friend.lon 121.5.
        Intent trace = open("puma://trace/detail?sid=1&tid=5&name=Ma&phone=13900000001&lat=31.2&lon=121.5", true);
        assertEquals(LocationTrackActivity.class.getName(), trace.getComponent().getClassName());
        FriendInfoBean friend = trace.getParcelableExtra("friend");
        assertEquals(5, friend.tid);
        assertEquals("Ma", friend.alias);
        assertEquals(121.5, friend.lon, 1e-9);
        // Building the screen from this intent checks that it accepts the parsed friend.
        Robolectric.buildActivity(LocationTrackActivity.class, trace).setup();
        // a bad number or a missing id: the screen, without a friend
        assertFalse(open("puma://trace/detail?sid=1&tid=5&lat=x&lon=1", true).hasExtra("friend"));
        assertFalse(open("puma://trace/detail?tid=5", true).hasExtra("friend"));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, open("puma://setting/battery/optimize", true).getAction());
        Intent manage = open("puma://setting/app/management", true);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, manage.getAction());
        // The data URI names this app's own package.
        assertEquals("package:com.evlato.puma", manage.getDataString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open("puma://setting/details", true).getAction());
        // share: default link without init info, the server's share_url with it, plain text when share is 1
        InitInfoCache.set(null);
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/location/index.html?phone=" + phone));
        AppInit.init();
        waitUntil(() -> InitInfoCache.getInitInfo() != null);
        Intent link = shared();
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("/page/share?phone=" + phone));
        assertEquals("我向你共享了实时位置", link.getStringExtra(Intent.EXTRA_SUBJECT));
        // Setting share to 1 on the cached info switches the share to plain text, which carries no
        // subject.
        InitInfoCache.getInitInfo().share = 1;
        assertNull(shared().getStringExtra(Intent.EXTRA_SUBJECT));
        // Unknown routes and the empty string answer false and start nothing.
        assertNull(open("puma://unknown", false));
        assertNull(open("", false));
    }

    @Test
    public void mainLinkShowsItsTabInANewAndARunningScreen() {
        KeyValue.put("AGREE_PRIVACY", true);
        // pos=2 given at creation selects tab 2, whose fragment is mineFragment.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, open("puma://main?pos=2", true)).setup().get();
        assertEquals(2, fresh.currentTab);
        assertTrue(fresh.mineFragment.isVisible());
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // On a screen that is already running the link arrives through onNewIntent, and idling
        // lets the tab switch finish.
        running.newIntent(open("puma://main?pos=1", true));
        idle();
        assertTrue(running.get().locationFragment.isVisible());
        running.newIntent(open("puma://main", true));
        running.newIntent(open("puma://main?pos=3", true));
        // A link without pos and one with pos=3 both leave tab 1 selected, so those values do not
        // change the tab.
        assertEquals(1, running.get().currentTab);
    }

    static Intent shared() {
        // The share route wraps the real intent in a chooser, and the callers check the inner
        // intent.
        Intent chooser = open("puma://share/wechat", true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
