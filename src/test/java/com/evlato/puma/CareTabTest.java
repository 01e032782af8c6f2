/*
 * Holds the shared view and screen helpers for all the app tests, plus the care tab's own tests.
 * text, row and inDialog find shown views by their text, next and started read the activity starts
 * Robolectric queued, and start opens screens that closeAll later destroys through the shared
 * opened list. launch goes through splash, then main, then the agreement dialog, then the
 * permission grant, as a user would. fix and lastPoint feed a device location in and read the
 * uploaded point back. The tests cover the listing and navigation, the signed-out state, paging,
 * and how location upload depends on having a friend or membership.
 */
package com.evlato.puma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emergency.account.api.AccountApi;
import app.friend.api.FriendApi;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;
import core.lib.app.data.UserSession;
import core.lib.app.event.VipStatusEvent;
import core.lib.app.message.api.MessageApi;
import core.location.track.client.TrackClient;
import core.location.track.client.query.callback.TrackListener;
import core.location.track.client.query.callback.TrackRequest;
import core.location.track.client.query.callback.TrackResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h1200dp")
public class CareTabTest extends AppTestBase {

    /** Runs the main looper 50 ms on, so short delays posted by the screens run too. */
    static void settle() {
        // idleFor moves Robolectric's clock forward by 50 ms and runs tasks falling due, unlike
        // idle(), which runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The shown TextView with this text, or null. */
    static TextView text(View v, String s) {
        // The search is depth-first, so the first match in child order wins; contentEquals
        // compares the CharSequence itself, so styled text matches, and isShown also needs every
        // ancestor to be visible.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView text(Activity a, String s) {
        // Settling first lets pending binds and layouts put their text in place.
        settle();
        return text(a.getWindow().getDecorView(), s);
    }

    static TextView inDialog(String s) {
        // Null when no dialog has been shown yet, so tapInDialog's wait can poll before one opens.
        return ShadowDialog.getLatestDialog() == null ? null : text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
    }

    /** Clicks the view with this text once the latest dialog shows it. */
    static void tapInDialog(String s) {
        waitUntil(() -> inDialog(s) != null);
        // The view is looked up again because the wait does not keep what it found.
        inDialog(s).performClick();
        settle();
    }

    /** The list row that shows this text. */
    static View row(Activity a, String s) {
        // The climb stops at the direct child of a RecyclerView, so the text must lie inside a
        // list item; for example, a TextView in a card in a row yields the row.
        View v = text(a, s);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static String next(Activity a) {
        // Reading takes the intent off Robolectric's queue, so consecutive calls see consecutive
        // starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The latest queued start of that activity, or null; the queue is emptied. */
    static Intent started(Activity a, Class<?> c) {
        Intent found = null;
        // The loop drains the whole queue and keeps the last matching start; intents without a
        // component are passed over.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    /**
     * Static, so screens opened from any test class land here; closeAll must run after every test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(c, i).setup();
        opened.add(screen);
        return screen.get();
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    /** Closes the screens the test opened: EventBus would still deliver to them in later tests. */
    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // Destroying each screen runs its teardown so it stops receiving events; clearing the list
        // keeps the next test from closing them again.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
    }

    /** Launches the app as its user does (splash fetches init info), then the main screen; closes the agreement. */
    static MainActivity launch() {
        Activity splash = start(com.evlato.puma.splash.SplashActivity.class);
        // The splash's init-info request must have been answered before the clock is moved on.
        waitUntil(() -> core.lib.app.data.InitInfoCache.getInitInfo() != null);
        // One second of looper time lets the splash's delayed navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(splash, Activity.class); // empties the queue: the splash has moved on (to the guide)
        MainActivity main = start(MainActivity.class);
        tapInDialog("知道了");
        // The host grants what the app then asks for.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Everything main asked for is granted, and the result is then passed in by hand; a new
        // int array is all zeros, which is PERMISSION_GRANTED for each entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        return main;
    }

    /** The care tab once its first page shows that many friends. */
    static CareFragment care(MainActivity main, int friends) {
        // The wait uses the expected count, so a count of 0 checks an empty first page rather than
        // a loaded one.
        CareFragment care = (CareFragment) main.careFragment;
        waitUntil(() -> care.getData().size() == friends);
        return care;
    }

    /** The device reports a fix (the host's part). */
    static void fix(double lat, double lon) {
        // Thirty seconds of looper time pass before the fix, so any work the screens posted within
        // that span runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // Time and elapsed time come from the current clocks, so the fix counts as fresh.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
        settle();
    }

    /** Time of the latest point the track service holds for the signed-in user, 0 if none. */
    static long lastPoint() {
        // -1 means no answer yet; a failed query stores 0, so the wait ends either way.
        AtomicLong t = new AtomicLong(-1);
        new TrackClient(RuntimeEnvironment.getApplication()).queryLocation(new TrackRequest(UserSession.getSid(), UserSession.getTid()), new TrackListener() {
            @Override
            public void onResponse(TrackResponse r) {
                t.set(r.isSuccess() ? r.getData().getPoint().getTime() : 0);
            }
        });
        waitUntil(() -> t.get() >= 0);
        return t.get();
    }

    /** Pulls the list down: the layout refreshes, and waits for the answer. */
    static void pull(cn.lannenia.base.fragment.BaseListFragment<?, ?> list) {
        // autoRefreshAnim starts the refresh as a finger pull would; the wait ends when the layout
        // reports it has stopped refreshing.
        list.mPullRefreshLayout.autoRefreshAnim();
        waitUntil(() -> !list.mPullRefreshLayout.isRefreshing());
    }

    /**
     * Cached for the whole JVM run, since building 21 friendships takes over sixty API calls;
     * later tests reuse the same user.
     */
    static String many;

    /** A user with 21 friends (one page and one more); ends signed in as that user. */
    static String manyFriends() {
        if (many == null) {
            String me = newPhone();
            // Each friend is logged in once to create the account; the session is not saved, so
            // the requests below are sent as me.
            AccountApi.LoginResult[] fs = new AccountApi.LoginResult[21];
            for (int i = 0; i < fs.length; i++) {
                String f = newPhone();
                fs[i] = call(cb -> AccountApi.login(f, cb));
            }
            signIn(me);
            // One search per friend sends 21 requests from me.
            for (AccountApi.LoginResult f : fs) {
                AppTestBase.<String>call(cb -> FriendApi.searchByPhone(f.user.phone, cb));
            }
            // Each friend's session is set directly from the saved login before that friend
            // accepts the newest request.
            for (AccountApi.LoginResult f : fs) {
                UserSession.login(f.token, f.user);
                BaseListResultBean<MessageBean> page = call(cb -> MessageApi.getMessageList(1, cb));
                AppTestBase.<String>call(cb -> MessageApi.acceptFriend(page.content.get(0).id, cb));
            }
            many = me;
        }
        // Signing in again matters because an earlier test may have left another user signed in.
        signIn(many);
        return many;
    }

    @Test
    public void careTabListsFriendsAndOpensScreens() {
        String me = newPhone(), a = newPhone(), b = newPhone(), c = newPhone();
        befriend(me, a);
        // c only requests me and nobody accepts, so the list holds a and b while the request is
        // still pending.
        befriend(me, b);
        signIn(c);
        AppTestBase.<String>call(cb -> FriendApi.searchByPhone(me, cb));
        signIn(me);
        MainActivity main = launch();
        CareFragment care = care(main, 2);
        assertNotNull(text(main, a));
        assertNotNull(text(main, b));
        // The free-membership entry is visible to a member-less user.
        assertEquals(View.VISIBLE, care.headerBinding.tvFree.getVisibility());
        assertNotNull(text(main, "匿名用户"));
        // The red dot appears once the unread request is known.
        waitUntil(() -> care.binding.ivRedPoint.getVisibility() == View.VISIBLE);
        // the message center loads (and so reads) the request; accepting it adds c, with no pull
        MessageCenterActivity messages = MessagesTest.open(1);
        // Opening the message center marks the request read and the dot disappears.
        assertEquals(View.GONE, care.binding.ivRedPoint.getVisibility());
        text(row(messages, c + " 请求添加你为好友"), "同意").performClick();
        tapInDialog("确定");
        // Accepting from the message center grows the care list to 3 without a pull.
        care(main, 3);
        assertNotNull(text(main, c));

        // A device fix fills the header's own location and time.
        fix(30.5, 114.3);
        assertTrue(care.headerBinding.tvLocation.getText().length() > 0);
        assertTrue(care.headerBinding.tvTime.getText().length() > 0);

        row(main, b).performClick();
        // The friend is passed as a parcelable FriendInfoBean under "friend".
        assertEquals(b, ((FriendInfoBean) started(main, LocationTrackActivity.class).getParcelableExtra("friend")).phone);
        care.headerBinding.randomContainer.performClick();
        assertNotNull(((FriendInfoBean) started(main, LocationTrackActivity.class).getParcelableExtra("friend")).random_friend);
        care.binding.ivNotice.performClick();
        // Each click must queue exactly the named screen, which next reads and removes.
        assertEquals("com.evlato.puma.message.MessageCenterActivity", next(main));
        care.binding.ivHelp.performClick();
        assertEquals("com.evlato.puma.emergency.EmergencyActivity", next(main));
        text(main, "+ 添加关心的人").performClick();
        assertEquals("com.evlato.puma.care.FriendAddActivity", next(main));
        care.headerBinding.tvFree.performClick();
        assertEquals("com.evlato.puma.mine.VipPaymentActivity", next(main));
    }

    @Test
    public void signedOutListIsEmptyAndIconsAskForLogin() {
        MainActivity main = launch();
        // Signed out, the first page has no friends, and every icon leads to the login screen
        // instead.
        CareFragment care = care(main, 0);
        String login = "com.evlato.puma.login.OneKeyLoginActivity";
        care.binding.ivNotice.performClick();
        assertEquals(login, next(main));
        care.binding.ivHelp.performClick();
        assertEquals(login, next(main));
        text(main, "+ 添加关心的人").performClick();
        assertEquals(login, next(main));
        // the tab's view made again while the fragment lives: it registers anew and still works
        main.getSupportFragmentManager().beginTransaction().detach(care).commitNow();
        // Detaching and attaching builds the view again, so the click checks the new view's
        // wiring.
        main.getSupportFragmentManager().beginTransaction().attach(care).commitNow();
        care.binding.ivNotice.performClick();
        assertEquals(login, next(main));
    }

    @Test
    public void pagesAppendUntilLastAndPullReloadsFirst() {
        manyFriends();
        MainActivity main = launch();
        CareFragment care = care(main, 20);
        // A full first page of 20 leaves loading more enabled.
        assertTrue(care.mPullRefreshLayout.loadMoreEnable);
        // The title's background alpha follows the scroll: 0 at the top, about half (between 100
        // and 155, near 128) at half the title's height, and 255 at or past its full height.
        int title = care.binding.csTitle.getHeight();
        assertEquals(0, care.binding.csTitle.getBackground().getAlpha());
        care.mRecyclerView.scrollBy(0, title / 2);
        int half = care.binding.csTitle.getBackground().getAlpha();
        assertTrue(half > 100 && half < 155);
        care.mRecyclerView.scrollBy(0, title);
        assertEquals(255, care.binding.csTitle.getBackground().getAlpha());
        // Scrolling to the end loads page 2, which adds the 21st friend and, being short, turns
        // loading more off.
        care.mRecyclerView.scrollBy(0, 100000);
        waitUntil(() -> care.getData().size() == 21);
        assertFalse(care.mPullRefreshLayout.loadMoreEnable);
        care.mRecyclerView.scrollBy(0, -100000);
        // Pulling reloads only the first page, so the list drops back to 20 and loading more is
        // enabled again.
        pull(care);
        waitUntil(() -> care.getData().size() == 20);
        assertTrue(care.mPullRefreshLayout.loadMoreEnable);
    }

    @Test
    public void trackingNeedsMembershipOrAFriend() {
        String me = newPhone(), a = newPhone();
        befriend(me, a);
        MainActivity main = launch();
        CareFragment care = care(main, 1);
        fix(30.1, 114.1);
        // With a friend, the fix is uploaded and a point exists.
        long first = lastPoint();
        assertTrue(first > 0);
        CareRowTest.menu(main, a, "解除好友");
        tapInDialog("确认移除");
        waitUntil(() -> care.getData().isEmpty());
        fix(30.2, 114.2);
        // After the only friend is removed, a new fix is not uploaded and the latest point keeps
        // its time.
        assertEquals(first, lastPoint());
        payForMembership(main);
        // The status event is posted by hand after payment, and the header then hides its
        // free-membership and random-friend entries.
        EventBus.getDefault().post(new VipStatusEvent());
        assertEquals(View.GONE, care.headerBinding.tvFree.getVisibility());
        assertEquals(View.GONE, care.headerBinding.randomContainer.getVisibility());
        pull(care);
        // As a member with no friends, the fix is uploaded again and the latest point is newer.
        fix(30.3, 114.3);
        assertTrue(lastPoint() > first);
    }
}
