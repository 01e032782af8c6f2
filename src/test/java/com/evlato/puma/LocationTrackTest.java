/*
 * Exercises LocationTrackActivity and the location tab of MainActivity through its map markers,
 * polylines, date fields and dialogs. The helpers record a user's track by simulating GPS fixes
 * while LocationApi is tracking, create a paying member with friends, and open the track screen
 * with or without a friend extra. The tests cover a member viewing and replaying a friend's track,
 * the login and membership gates on the tab, the rules for a picked time range, switching between
 * myself and friends, and the anonymous random-friend track. They also check how refresh,
 * friend-list and membership events reset the screen.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.VipPaymentActivity;

import app.emergency.dialog.SelectFriendDialog;
import app.emergency.dialog.VipPaymentDialog;
import app.friend.api.FriendApi;
import app.track.core.trace.LocationApi;
import cn.lannenia.common.view.wheel.dialog.DateTimeWheelDialog;
import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;
import core.lib.app.event.RefreshEvent;
import core.lib.app.event.VipStatusEvent;
import common.lib.app.event.FriendListRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationTrackTest extends AppTestBase {

    /**
     * One hour in milliseconds; the default query range is three of these.
     */
    static final long HOUR = 3600000L;

    /** The device reports a fix (the host's part). */
    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // fixes come every 30 s
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Read after the clock moves, so the fix's elapsed time matches the new clock and not the
        // one 30 s earlier.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the listener callbacks that the simulated fix posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Signs in as a new user whose app uploads the given fixes (lat, lon pairs); returns the phone. */
    static String userWithTrack(double... latLon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String phone = newPhone();
        signIn(phone);
        // Tracking uses the signed-in user's sid and tid, so signIn must come first, and stopTrack
        // ends this track before another user signs in.
        LocationApi.startTrack(app, UserSession.getSid(), UserSession.getTid());
        // Values are read in pairs, so latLon must hold an even number of values; an odd count
        // reads past the end and throws.
        for (int i = 0; i < latLon.length; i += 2) {
            fix(latLon[i], latLon[i + 1]);
        }
        LocationApi.stopTrack();
        return phone;
    }

    /** A member (paid by this test) with the given friends; the friends as the server lists them. */
    static List<FriendInfoBean> memberWithFriends(String... friends) {
        String me = newPhone();
        // Friendships are made before the final signIn(me), so the payment and the friend list
        // below belong to me.
        for (String friend : friends) befriend(me, friend);
        signIn(me);
        payForMembership(Robolectric.buildActivity(Activity.class).setup().get());
        // Only page 1 of the friend list is read, which covers the one or two friends these tests
        // add.
        BaseListResultBean<FriendInfoBean> list = call(cb -> FriendApi.getFriendList(1, cb));
        return list.content;
    }

    static Activity track(FriendInfoBean friend) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationTrackActivity.class);
        // Without the extra the screen shows the signed-in user's own position, as
        // pickedRangeRules and friendSwitchStartsWithMyself rely on.
        if (friend != null) intent.putExtra("friend", friend);
        Activity activity = Robolectric.buildActivity(LocationTrackActivity.class, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    static AMap map(Activity activity) {
        return ((TextureMapView) activity.findViewById(R.id.map_view)).getMap();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void assertAt(LatLng p, double lat, double lon) {
        assertEquals(lat, p.latitude, 1e-6);
        assertEquals(lon, p.longitude, 1e-6);
    }

    @Test
    public void memberSeesFriendTrackAndGoesBack() {
        // Three fixes 0.01 apart; the last one, 39.92 and 116.42, becomes the friend's last
        // location.
        String friend = userWithTrack(39.90, 116.40, 39.91, 116.41, 39.92, 116.42);
        Activity activity = track(memberWithFriends(friend).get(0));

        assertEquals(friend, text(activity, R.id.tv_user_name));
        // the friend's last location from the track service, and the last 3 hours
        assertAt(map(activity).getMarkers().get(1).getPosition(), 39.92, 116.42);
        Date start = (Date) activity.findViewById(R.id.tv_start_date).getTag();
        Date end = (Date) activity.findViewById(R.id.tv_end_date).getTag();
        // The default range is exactly the three hours before the end time kept in the field's
        // tag.
        assertEquals(3 * HOUR, end.getTime() - start.getTime());

        click(activity, R.id.tv_trace);
        List<LatLng> line = map(activity).getPolylines().get(0).getPoints();
        // The query draws all three fixes as one polyline and adds markers, four in all, with the
        // first at the first fix.
        assertEquals(3, line.size());
        List<Marker> markers = map(activity).getMarkers();
        assertEquals(4, markers.size());
        assertAt(markers.get(0).getPosition(), 39.90, 116.40);
        assertAt(markers.get(1).getPosition(), 39.92, 116.42);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // After 11 s of looper time the marker at index 3 stands on the last fix.
        assertAt(markers.get(3).getPosition(), 39.92, 116.42);

        // The standalone screen shows a back button that finishes it; on the tab the same button
        // is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationTabShowsMyPositionBehindGates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(main, R.id.tab_location);
        // Once permission is granted and the tab is shown, a fix moves marker 1 to that position.
        fix(31.23, 121.47);
        assertAt(map(main).getMarkers().get(1).getPosition(), 31.23, 121.47);
        assertEquals(View.GONE, main.findViewById(R.id.iv_back).getVisibility());
        // the tab's view made again while the fragment lives: the old map is let go, the new one shows me
        ShadowLocationManager device = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        int listeners = device.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        // Detaching and attaching rebuilds the fragment's view; an unchanged listener count shows
        // that the old map's listener was removed and not added twice.
        main.getSupportFragmentManager().beginTransaction().detach(main.locationFragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.locationFragment).commitNow();
        assertEquals(listeners, device.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertTrue(map(main).isMyLocationEnabled());

        // signed out: the pickers and the query ask for login
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tv_start_date);
        assertEquals(OneKeyLoginActivity.class.getName(), CareTabTest.next(main));
        click(main, R.id.tv_trace);
        assertEquals(OneKeyLoginActivity.class.getName(), CareTabTest.next(main));

        // a non-member: the pickers offer membership, the query opens the purchase screen
        signIn(newPhone());
        // The end-date title is gated as well; for a non-member it shows the membership dialog,
        // whose confirm button opens the purchase screen.
        click(main, R.id.tv_end_title);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipPaymentDialog);
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(VipPaymentActivity.class.getName(), CareTabTest.next(main));
        click(main, R.id.tv_trace);
        assertEquals(VipPaymentActivity.class.getName(), CareTabTest.next(main));
    }

    @Test
    public void pickedRangeRules() {
        memberWithFriends();
        Activity activity = track(null);
        assertEquals("我自己", text(activity, R.id.tv_user_name));
        Date end = (Date) activity.findViewById(R.id.tv_end_date).getTag();

        // the picker opens at the field's time (the default range is pickable)
        pick(activity, R.id.tv_start_date, null);
        Date start = (Date) activity.findViewById(R.id.tv_start_date).getTag();
        assertEquals(3 * HOUR, end.getTime() - start.getTime(), 60000);
        pick(activity, R.id.tv_end_date, null);
        end = (Date) activity.findViewById(R.id.tv_end_date).getTag();

        // A start equal to the end is rejected, so a range must have a positive length.
        pick(activity, R.id.tv_start_date, end);
        click(activity, R.id.tv_trace);
        assertEquals("结束时间不能小于等于开始时间", ShadowToast.getTextOfLatestToast());
        // 24 hours plus one minute is refused; exactly 24 hours passes below.
        pick(activity, R.id.tv_start_date, new Date(end.getTime() - 24 * HOUR - 60000));
        click(activity, R.id.tv_trace);
        assertEquals("时间间隔不能超过24小时", ShadowToast.getTextOfLatestToast());

        // exactly 24 hours is allowed; nothing recorded: the no-data dialog and its tutorial
        pick(activity, R.id.tv_start_date, new Date(end.getTime() - 24 * HOUR));
        click(activity, R.id.tv_trace);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前时段未收录位置信息", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("查看教程", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getStringExtra("webUrl").endsWith("/page/LOCATION_TUTORIAL"));
    }

    static void pick(Activity activity, int field, Date date) {
        click(activity, field);
        DateTimeWheelDialog dialog = (DateTimeWheelDialog) ShadowDialog.getLatestDialog();
        // A null date leaves the picker at the time it opened with.
        if (date != null) dialog.updateSelectedDate(date);
        dialog.okButton.performClick();
    }

    @Test
    public void friendSwitchStartsWithMyself() {
        String b = userWithTrack(30.20, 120.20, 30.25, 120.25);
        // b's track is recorded before a's, so b has two points and a has one.
        String a = userWithTrack(30.10, 120.10);
        memberWithFriends(a, b);
        Activity activity = track(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_switch).getVisibility());

        click(activity, R.id.tv_switch);
        SelectFriendDialog dialog = (SelectFriendDialog) ShadowDialog.getLatestDialog();
        List<FriendInfoBean> rows = dialog.adapter.getData();
        // The self row always comes first, ahead of the two friends.
        assertEquals("我自己", rows.get(0).alias);
        assertEquals(3, rows.size());
        RecyclerView list = dialog.binding.recyclerview;
        // The list is measured and laid out by hand so that it creates the row views that are
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        // The server's friend order is not fixed, so b's row is found at index 1 or 2 by phone.
        list.getChildAt(rows.get(1).phone.equals(b) ? 1 : 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(b, text(activity, R.id.tv_user_name));
        // Switching shows b's last fix, and the query then draws b's two points.
        assertAt(map(activity).getMarkers().get(1).getPosition(), 30.25, 120.25);
        click(activity, R.id.tv_trace);
        assertEquals(2, map(activity).getPolylines().get(0).getPoints().size());
        // the switch again: the same rows, once each
        click(activity, R.id.tv_switch);
        // Reopening the switch keeps three rows, so rows are not added twice.
        assertEquals(3, dialog.adapter.getData().size());
        dialog.dismiss();
        // after a login: back to my own position
        EventBus.getDefault().post(new RefreshEvent(0));
        ShadowLooper.idleMainLooper();
        assertEquals("我自己", text(activity, R.id.tv_user_name));
        assertTrue(map(activity).getPolylines().isEmpty());
    }

    @Test
    public void randomFriendTrackAndEvents() {
        String me = newPhone();
        befriend(me, newPhone());
        // Init info is fetched and cached first so its random_friend can be copied into the extra.
        InitInfoCache.set(call(UserApi::getInitInfo));
        FriendInfoBean random = new FriendInfoBean();
        // An anonymous friend hides the switch and the locate button.
        random.random_friend = InitInfoCache.get().random_friend;
        Activity activity = track(random);
        assertEquals("匿名用户", text(activity, R.id.tv_user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_switch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_location).getVisibility());
        // turned within the 500 ms before the track is drawn: one fragment, one track
        ActivityController<LocationTrackActivity> turned = Robolectric.buildActivity(LocationTrackActivity.class, activity.getIntent()).setup().recreate();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, map(turned.get()).getPolylines().size());
        // The anonymous track comes with a fixed 09:00 to 14:00 range shown in the date fields.
        assertTrue(text(activity, R.id.tv_start_date).endsWith(" 09:00"));
        assertTrue(text(activity, R.id.tv_end_date).endsWith(" 14:00"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        List<LatLng> line = map(activity).getPolylines().get(0).getPoints();
        // The anonymous track has six points, and the first one is checked here.
        assertEquals(6, line.size());
        assertAt(line.get(0), 39.90923, 116.397428);

        EventBus.getDefault().post(new FriendListRefreshEvent());
        // A friend-list refresh shows the switch, because this user has a friend.
        waitUntil(() -> activity.findViewById(R.id.tv_switch).getVisibility() == View.VISIBLE);
        // a non-member stays on the anonymous track; a new member goes to the own position
        EventBus.getDefault().post(new VipStatusEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, map(activity).getPolylines().size());
        payForMembership(activity);
        EventBus.getDefault().post(new VipStatusEvent());
        ShadowLooper.idleMainLooper();
        assertEquals("我自己", text(activity, R.id.tv_user_name));
        assertEquals(0, map(activity).getPolylines().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_location).getVisibility());
    }
}
