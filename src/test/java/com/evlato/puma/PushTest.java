/*
 * Checks how push messages become notifications and actions. push feeds a JSON payload to
 * PushIntentService through a message intent built by PushManager, while titleIdsAndSilentHours
 * calls PushNotifier directly. The first test follows a notification tap through
 * UriSchemeProcessActivity, then fence adds and removes on the bound LocationService, then friend
 * list reloads. The second checks the fallback and explicit titles, the quieter priority and
 * visibility in silent hours, and notification ids that rotate.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evlato.puma.care.CareFragment;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.push.PushIntentService;
import com.evlato.puma.push.UriSchemeProcessActivity;
import com.evlato.puma.service.LocationService;
import com.igexin.sdk.PushManager;

import app.push.PushNotifier;
import cn.lannenia.common.KeyValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

public class PushTest extends AppTestBase {

    static void push(String id, String json) {
        // The payload is handed over as UTF-8 bytes. Task id "task" and the message id reappear in
        // the feedback checked below.
        Intent intent = PushManager.getInstance().createMessageIntent(app(), "task", id, json.getBytes(StandardCharsets.UTF_8));
        // startCommand runs the service's handling of the message, and idling lets posted work
        // finish before the assertions.
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        idle();
    }

    static ShadowNotificationManager notes() {
        return shadowOf(app().getSystemService(NotificationManager.class));
    }

    @Test
    public void pushNotifiesOpensLinkAndActs() {
        String me = newPhone();
        signIn(me);
        KeyValue.put("AGREE_PRIVACY", true);
        LocationService service = boundService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CareFragment care = (CareFragment) main.careFragment;
        // Waiting for the first, empty friend load keeps the later size checks from racing it.
        waitUntil(() -> care.getData().isEmpty());
        // a message without title: the app name stands in; tapping it opens its link over the main screen
        push("m1", "{\"t\":\"\",\"d\":\"有人向你求助\",\"u\":\"puma://help\",\"a\":0}");
        Notification n = notes().getNotification(-90001);
        assertEquals("Puma", shadowOf(n).getContentTitle().toString());
        assertEquals("有人向你求助", shadowOf(n).getContentText().toString());
        // Receipt is fed back under the task id and the message id.
        assertTrue(PushManager.getInstance().getFeedbackMessages().contains("task:m1:90005"));
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        shadowOf(app()).clearNextStartedActivities();
        // The intent saved in the PendingIntent is replayed into UriSchemeProcessActivity, as a
        // tap would deliver it.
        Robolectric.buildActivity(UriSchemeProcessActivity.class, tap).setup();
        assertEquals(EmergencyActivity.class.getName(), started());
        // started() pops in launch order: the emergency screen first, then the main screen.
        assertEquals(MainActivity.class.getName(), started());
        // Once handled, the stored scheme_uri is emptied.
        assertEquals("", KeyValue.getString("scheme_uri"));
        // action 6: a fence added, then removed; another status changes nothing
        String fence = "{\"a\":6,\"e\":\"{\\\"status\\\":%s\\\"id\\\":77,\\\"target_lat\\\":31.2,\\\"target_lon\\\":121.5,\\\"radius\\\":300}\"}";
        push("m2", String.format(fence, "1,"));
        assertEquals("77", service.geoFenceClient.getAllGeoFence().get(0).getCustomId());
        push("m3", String.format(fence, "2,"));
        assertEquals(1, service.geoFenceClient.getAllGeoFence().size());
        push("m4", String.format(fence, "0,"));
        assertTrue(service.geoFenceClient.getAllGeoFence().isEmpty());
        // No notification lands on -90002, which is where the next one goes in
        // titleIdsAndSilentHours.
        assertNull(notes().getNotification(-90002));
        // actions 7 and 8 reload the friend list
        befriend(me, newPhone());
        push("m5", "{\"a\":7}");
        waitUntil(() -> care.getData().size() == 1);
        befriend(me, newPhone());
        push("m6", "{\"a\":8}");
        waitUntil(() -> care.getData().size() == 2);
    }

    @Test
    public void titleIdsAndSilentHours() {
        TimeZone zone = TimeZone.getDefault();
        // The current UTC hour is used to pick a zone offset that puts local time at a chosen
        // hour.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            // silent hours (21:00-06:59): no longer max priority nor public on the lock screen
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (34 - hour) % 24)));
            PushNotifier.onReceivePush(app(), "{\"t\":\"标题\",\"d\":\"白天\"}", "p", "t");
            Notification day = notes().getNotification(-90001);
            assertEquals("标题", shadowOf(day).getContentTitle().toString());
            assertEquals(Notification.PRIORITY_MAX, day.priority);
            assertEquals(Notification.VISIBILITY_PUBLIC, day.visibility);
            // (45 - hour) % 24 gives a local 21:00, the first silent hour. At 15 UTC the zone is
            // GMT+06:00.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (45 - hour) % 24)));
            PushNotifier.onReceivePush(app(), "{\"d\":\"夜里\"}", "p", "t");
            Notification night = notes().getNotification(-90002);
            assertEquals(Notification.PRIORITY_DEFAULT, night.priority);
            assertEquals(Notification.VISIBILITY_PRIVATE, night.visibility);
        } finally {
            // The default zone is restored even on failure, so other tests keep the real clock.
            TimeZone.setDefault(zone);
        }
        // ids rotate over ten: the eleventh replaces the first; bad JSON posts nothing
        for (int i = 3; i <= 11; i++) {
            PushNotifier.onReceivePush(app(), "{\"d\":\"第" + i + "条\"}", "p", "t");
        }
        // Malformed JSON adds nothing, so the count stays at ten.
        PushNotifier.onReceivePush(app(), "not json", "p", "t");
        assertEquals(10, notes().size());
        assertEquals("第11条", shadowOf(notes().getNotification(-90001)).getContentText().toString());
        assertEquals("第10条", shadowOf(notes().getNotification(-90000)).getContentText().toString());
    }
}
