/*
 * Exercises MainActivity end to end and supplies static helpers that other tests import: the
 * application, a LocationService wired to answer the app's bindService calls, and the class of the
 * last started screen. mainScreen covers a first launch with no privacy agreement, going from the
 * agreement dialog through permission, location, tabs and the back button. gatesAndEventsRoute
 * pre-agrees to privacy. It then checks the login and membership gates and how bus events route
 * the user.
 */
package com.evlato.puma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.care.FriendAddActivity;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.service.LocationService;

import app.emergency.dialog.VipPaymentDialog;
import cn.lannenia.common.KeyValue;
import common.lib.app.location.LocationStore;
import core.lib.app.data.UserSession;
import core.lib.app.event.*;
import core.lib.app.model.api.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** LocationService, handed to the app's bindService calls as the host does. */
    static LocationService boundService() {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), LocationService.class), service.onBind(null));
        return service;
    }

    /** The class of the screen started last. */
    static String started() {
        // getNextStartedActivity pops the queue, so repeated calls return screens in start order.
        // With nothing queued, the call fails on null.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreen() {
        Application app = app();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AGREE_PRIVACY is not set here, so create shows the agreement dialog. The location
        // service is started all the same.
        idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // agreement dialog: its two links open the pages
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // Index 0 opens the user agreement and index 1 the privacy policy, each through the webUrl
        // extra.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(message);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("webUrl").endsWith("/page/userAgreementUrl"));
        links[1].onClick(message);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("webUrl").endsWith("/page/privacyPolicyUrl"));
        // closing it asks for permissions; a granted location permission starts locating
        dialog.dismiss();
        idle();
        assertTrue(KeyValue.getBoolean("AGREE_PRIVACY"));
        var request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An int array of zeros reports every result as PERMISSION_GRANTED, which is 0. The real
        // grant just above makes later permission checks agree with it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        // Idling after the simulated fix lets it reach LocationStore, checked to within 1e-6.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        assertEquals(31.2, LocationStore.getLatitude(), 1e-6);
        // tabs
        main.binding.tabLocation.getRoot().performClick();
        idle();
        assertTrue(main.locationFragment.isVisible() && main.careFragment.isHidden());
        main.binding.tabMine.getRoot().performClick();
        idle();
        assertTrue(main.mineFragment.isVisible() && main.locationFragment.isHidden());
        main.binding.tabCare.getRoot().performClick();
        idle();
        assertTrue(main.careFragment.isVisible() && main.mineFragment.isHidden());
        assertFalse(main.binding.tabMine.getRoot().isSelected());
        // back: first press warns, second closes
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gatesAndEventsRoute() {
        Application app = app();
        KeyValue.put("AGREE_PRIVACY", true);
        boundService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so that the login gate's launch is the next activity read.
        shadowOf(app).clearNextStartedActivities();
        // signed out: the login gate opens the login screen
        assertFalse(UserSession.checkLogin(app));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        signIn(newPhone());
        assertTrue(UserSession.checkLogin(main));
        // Once signed in, the gate passes without launching anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        // non-member: the membership gate shows the payment dialog
        assertFalse(UserSession.checkPermission(main));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);
        // no friend yet: after login, on to adding one
        EventBus.getDefault().post(new RefreshEvent(0));
        // Routing on RefreshEvent(0) completes asynchronously. The test peeks without consuming
        // until a screen is queued, then started() pops it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(FriendAddActivity.class.getName(), started());
        EventBus.getDefault().post(new RefreshEvent(1));
        assertNull(b.c.a.b_2.a(app).getUid());
        // SyncEvent: the server's user info into the session
        AppTestBase.<UserInfoBean>call(cb -> UserApi.updateNickname("新名字", cb));
        EventBus.getDefault().post(new SyncEvent());
        waitUntil(() -> UserSession.getNickName().equals("新名字"));
        // a member goes to the main screen without friends
        payForMembership(main);
        assertTrue(UserSession.checkPermission(main));
        // Cleared so the route read below can only come from VipStatusEvent. It is read right
        // after posting, with no wait.
        shadowOf(app).clearNextStartedActivities();
        EventBus.getDefault().post(new VipStatusEvent());
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        assertTrue((route.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
