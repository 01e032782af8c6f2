/*
 * Drives a signed-out user from the Mine tab through the one-key login screen and checks what a
 * successful login sets off. A friend first adds a fence on the user's account. After login, the
 * bound LocationService must load that fence, the main screen must be reopened with CLEAR_TOP, and
 * the push service must start.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.push.GetuiPushService;
import com.evlato.puma.service.LocationService;

import app.lib.core.fence.api.FenceApi;
import cn.lannenia.common.KeyValue;
import core.lib.app.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void loginFromMineTab() {
        Application app = app();
        // befriend leaves the session on me: the uid read straight after it is used as me's uid,
        // and friend then adds the fence on that uid.
        String me = newPhone(), friend = newPhone();
        befriend(me, friend);
        long myUid = UserSession.getUid();
        signIn(friend);
        FenceBean fence = call(cb -> FenceApi.addFence(myUid, "家", 31.2, 121.5, 200, cb));
        // Clearing the session and pre-agreeing privacy opens the main screen signed out, without
        // the agreement dialog that MainScreenTest.mainScreen walks through.
        UserSession.clear();
        KeyValue.put("AGREE_PRIVACY", true);
        LocationService service = boundService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.tabMine.getRoot().performClick();
        idle();
        // Emptying the queue means the next started activity is the one launched by the login
        // text, not anything queued while the main screen set up.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.login_text).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), intent.getComponent().getClassName());
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_edit);
        // An empty field and a five-digit number are both refused with a toast, and the session
        // stays signed out.
        login.loginButton.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        login.loginButton.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isLogin());
        // Started services are cleared so that the first one queued after login is the push
        // service checked at the end.
        shadowOf(app).clearStartedServices();
        // A +86 prefix and a space after the first three digits are accepted, and the session
        // still stores the bare number me.
        phone.setText("+86 " + me.substring(0, 3) + " " + me.substring(3));
        login.loginButton.performClick();
        waitUntil(login::isFinishing);
        assertEquals(me, UserSession.getPhone());
        // RefreshEvent(0): main screen routed (a friend exists), push started, the service told
        waitUntil(() -> service.geoFenceClient.getAllGeoFence().size() == 1);
        // The local fence's custom id is the server fence id as a string, which ties it to the
        // fence friend added.
        assertEquals(fence.id + "", service.geoFenceClient.getAllGeoFence().get(0).getCustomId());
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        // Masking tests only the CLEAR_TOP bit, so other flags on the route intent don't affect
        // the check.
        assertTrue((route.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(GetuiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(String.valueOf(myUid), b.c.a.b_2.a(app).getUid());
    }
}
