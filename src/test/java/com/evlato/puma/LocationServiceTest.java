/*
 * Runs LocationService against fences, messages and tracks created through the app's APIs. The
 * tests check its foreground notification, its GeoFenceClient, and whether it keeps a location
 * listener registered. Fence broadcasts should become messages for the user who set the fence, and
 * each binder call should change the fences and tracking. locating() grants the location
 * permission and reports whether any update listener is registered. fixAndTrack() sends a GPS fix
 * and reads back the last tracked latitude. lastMessage() switches the session to the given user,
 * so the tests sign back in afterwards.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.service.LocationService;

import app.friend.api.FriendApi;
import app.lib.core.IFenceService;
import app.lib.core.fence.api.FenceApi;
import app.track.core.trace.LocationApi;
import core.lib.app.data.UserSession;
import core.lib.app.message.api.MessageApi;
import core.location.track.client.query.model.LocationPoint;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

public class LocationServiceTest extends AppTestBase {

    static boolean locating() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is considered active exactly when the location manager has at least one update
        // listener.
        return !shadowOf(app().getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty();
    }

    /** Sends a fix; answers the latitude of the signed-in user's last point on the track service. */
    static double fixAndTrack(double lat) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        AtomicReference<LocationPoint> point = new AtomicReference<>();
        // The query answers through a callback, so the reference is polled until it is set.
        LocationApi.queryLastLocation(UserSession.getSid(), UserSession.getTid(), point::set);
        waitUntil(() -> point.get() != null);
        return point.get().getLat();
    }

    static String lastMessage(String phone) {
        // Changes the signed-in user, which is why the test signs in as me again after every
        // check.
        signIn(phone);
        BaseListResultBean<MessageBean> page = call(cb -> MessageApi.getMessageList(1, cb));
        return page.content.get(0).content;
    }

    static IFenceService binder(LocationService service) {
        return IFenceService.Stub.asInterface(service.onBind(null));
    }

    @Test
    public void serviceWatchesFencesAndTracks() {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend);
        long myUid = UserSession.getUid();
        signIn(friend);
        // The friend creates fences on my uid, so my service watches them, and their events are
        // reported to the friend.
        FenceBean home = call(cb -> FenceApi.addFence(myUid, "家", 31.2, 121.5, 200, cb));
        AppTestBase.<FenceBean>call(cb -> FenceApi.addFence(myUid, "公司", 31.3, 121.6, 300, cb));
        signIn(me);
        locating(); // the user has granted the location permission
        // startCommand is what puts the service in the foreground and raises the notification
        // checked next.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        assertEquals(0x101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("关闭后家人朋友将丢失你的位置，请谨慎操作", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
        assertTrue(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).isImmutable());
        GeoFenceClient client = service.geoFenceClient;
        // Fences load and location starts asynchronously, so both are awaited together.
        waitUntil(() -> client.getAllGeoFence().size() == 2 && locating());
        assertEquals(30.5, fixAndTrack(30.5), 1e-9);
        // fence events are reported to the fence's owner
        GeoFence fence = client.getAllGeoFence().get(0);
        // The custom id is the fence bean id as a string, the same form removeFence takes below.
        assertEquals(home.id + "", fence.getCustomId());
        app().sendBroadcast(client.createFenceIntent(fence, GeoFence.STATUS_IN));
        idle();
        waitUntil(() -> lastMessage(friend).endsWith("到达了 家"));
        signIn(me);
        app().sendBroadcast(client.createFenceIntent(fence, GeoFence.STATUS_OUT));
        idle();
        waitUntil(() -> lastMessage(friend).endsWith("离开了 家"));
        signIn(me);
        // binder calls
        IFenceService binder = binder(service);
        binder.removeFence(home.id + "");
        assertEquals(1, client.getAllGeoFence().size());
        binder.addFence("9", 100, 30.0, 120.0);
        // After home is removed one fence remains, and the added fence is appended at index 1.
        assertEquals("9", client.getAllGeoFence().get(1).getCustomId());
        binder.clearAllFences();
        assertTrue(client.getAllGeoFence().isEmpty());
        binder.addAllFences(true);
        waitUntil(() -> client.getAllGeoFence().size() == 2);
        binder.onLogout();
        assertTrue(client.getAllGeoFence().isEmpty() && !locating());
        // After logout no fix is uploaded, so the last tracked point is still 30.5 and not 30.6.
        assertEquals(30.5, fixAndTrack(30.6), 1e-9);
        binder.setLogin(true);
        waitUntil(() -> client.getAllGeoFence().size() == 2 && locating());
        // setLogin(true) restores the fences and the updates, so this time the sent latitude is
        // tracked.
        assertEquals(30.7, fixAndTrack(30.7), 1e-9);
    }

    @Test
    public void trackingFollowsFriendsAndMembership() {
        String me = newPhone(), friend = newPhone();
        // The friend's uid is kept for the deleteFriend call below.
        long fid = signIn(friend).uid;
        befriend(me, friend);
        IFenceService binder = binder(Robolectric.buildService(LocationService.class).create().get());
        binder.setLogin(true);
        waitUntil(LocationServiceTest::locating);
        // the last friend gone: a fence removal stops locating for a non-member
        AppTestBase.<String>call(cb -> FriendApi.deleteFriend(fid, cb));
        // The removal makes the service check again whether to keep locating; with no friend left
        // and no membership it stops.
        binder.removeFence("1");
        waitUntil(() -> !locating());
        // a member is tracked without friends
        payForMembership(Robolectric.buildActivity(Activity.class).setup().get());
        // After payment, setLogin resumes location even though the user still has no friends.
        binder.setLogin(true);
        waitUntil(LocationServiceTest::locating);
    }
}
