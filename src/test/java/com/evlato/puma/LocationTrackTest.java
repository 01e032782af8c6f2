package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.location.LocationTrackActivity;

import app.friend.api.FriendApi;
import app.track.core.trace.LocationApi;
import core.lib.app.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class LocationTrackTest extends AppTestBase {

    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    static AMap map(Activity activity) {
        return ((TextureMapView) activity.findViewById(R.id.map_view)).getMap();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void memberSeesFriendTrack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String me = newPhone(), friend = newPhone();
        signIn(friend);
        LocationApi.startTrack(RuntimeEnvironment.getApplication(), UserSession.getSid(), UserSession.getTid());
        fix(39.90, 116.40);
        fix(39.91, 116.41);
        fix(39.92, 116.42);
        LocationApi.stopTrack();
        System.out.println("NOW " + System.currentTimeMillis() + " " + new java.util.Date());
        befriend(me, friend);
        Activity payer = Robolectric.buildActivity(Activity.class).setup().get();
        payForMembership(payer);
        BaseListResultBean<FriendInfoBean> friends = call(cb -> FriendApi.getFriendList(1, cb));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationTrackActivity.class)
                .putExtra("friend", friends.content.get(0));
        Activity activity = Robolectric.buildActivity(LocationTrackActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println(((TextView) activity.findViewById(R.id.tv_start_date)).getText() + " - "
                + ((TextView) activity.findViewById(R.id.tv_end_date)).getText());
        assertEquals(friend, ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        System.out.println("markers " + map(activity).getMarkers().size());
        click(activity, R.id.tv_trace);
        ShadowLooper.idleMainLooper();
        System.out.println("markers " + map(activity).getMarkers().size() + " lines " + map(activity).getPolylines().size());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
