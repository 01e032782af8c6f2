/*
 * Gives the app's Robolectric tests synchronous access to asynchronous app code. call hands an API
 * method a callback and then drives the main looper through waitUntil until an answer lands.
 * signIn, befriend and payForMembership are built on call, so each one finishes before the next
 * test line runs. Every request runs as the user saved in UserSession, so the helpers switch
 * identity by signing in again, and befriend and payForMembership depend on the order of those
 * sign-ins. The @Before method resets the global EventBus and the activity list before every test.
 */
package com.evlato.puma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.bean.VipOrderBean;
import com.pingplusplus.android.Pingpp;

import app.emergency.account.api.AccountApi;
import app.emergency.net.api.OrderApi;
import app.friend.api.FriendApi;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import core.lib.app.data.UserSession;
import core.lib.app.message.api.MessageApi;
import core.lib.app.model.api.UserApi;

import cn.lannenia.common.ActivityManagerUtil;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test under Robolectric against the local server stand-in, which is started before
 * any app class reads its address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        LocalServer.start();
    }

    /**
     * Robolectric keeps the screens an earlier test left behind: each test gets its own EventBus
     * and list of living activities, so their events reach this test's screens only.
     */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing this static field makes the next EventBus.getDefault() build a new bus, so
        // subscribers that screens registered in an earlier test no longer receive posts;
        // reflection with setAccessible is used because the field is not reachable from here.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityManagerUtil.getInstance().activities.clear();
    }

    /** Runs what the main looper has queued now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the app's HTTP calls answer on it. */
    public static void waitUntil(BooleanSupplier condition) {
        // The ten-second limit is measured on the wall clock, because looping the main looper does
        // not advance real time; the sleep below lets work on other threads progress between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked because a BooleanSupplier-driven loop cannot
                // declare checked exceptions.
                throw new RuntimeException(e);
            }
        }
        // One last pass runs whatever the answer that met the condition queued behind it, such as
        // UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The counter is seeded from nanoTime modulo 1,000,000, so separate runs are unlikely to start
     * from the same number; incrementAndGet keeps numbers distinct within one run.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A phone number no earlier test has used in this run. */
    public static String newPhone() {
        // %08d pads to eight digits and the modulo caps it there, so the result always has 11
        // digits; for example, counter 123457 gives "13900123457".
        return String.format("139%08d", phones.incrementAndGet() % 100000000);
    }

    /** Calls the app's API and waits for its answer; an error answer fails the test. */
    public static <T> T call(Consumer<ApiCallbackAdapter<T>> request) {
        // The slot is typed Object so it can hold either the result or the ApiException; null
        // means no answer has arrived yet.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ApiCallbackAdapter<T>() {
            @Override
            public void onNext(T t) {
                // A null result is stored as the empty-string literal so the wait below still
                // ends; it is mapped back to null on return.
                answer.set(t == null ? "" : t);
            }

            @Override
            public void onError(ApiException e) {
                answer.set(e);
            }
        });
        waitUntil(() -> answer.get() != null);
        if (answer.get() instanceof ApiException) {
            throw new AssertionError("api error " + ((ApiException) answer.get()).getCode());
        }
        // The comparison is by identity against the same literal stored in onNext, so only that
        // marker object is turned back into null.
        @SuppressWarnings("unchecked") T t = answer.get() == "" ? null : (T) answer.get();
        return t;
    }

    /** Signs in on the server stand-in and saves the session, as the login screen does. */
    public static UserInfoBean signIn(String phone) {
        AccountApi.LoginResult result = call(cb -> AccountApi.login(phone, cb));
        // Saving token and user in the session makes every later API call run as this user.
        UserSession.login(result.token, result.user);
        return result.user;
    }

    /** Makes the two users friends (request and acceptance); ends signed in as me. */
    public static void befriend(String me, String friend) {
        // Signing in registers the friend's account, so me's search below can find it.
        signIn(friend);
        signIn(me);
        // Searching by phone is what sends the friend request, as FriendAddTest.asked also checks;
        // its result is ignored.
        AppTestBase.<String>call(cb -> FriendApi.searchByPhone(friend, cb));
        signIn(friend);
        BaseListResultBean<MessageBean> page = call(cb -> MessageApi.getMessageList(1, cb));
        // This relies on the request being the first message on page 1 of the friend's list, so
        // the friend must have no newer message.
        AppTestBase.<String>call(cb -> MessageApi.acceptFriend(page.content.get(0).id, cb));
        signIn(me);
    }

    /** Buys the first plan, the billing stand-in made to pay by this test; refreshes the session. */
    public static void payForMembership(Activity activity) {
        VipOrderBean order = call(cb -> OrderApi.createOrder("1", 1, "wx", cb));
        // Payment is switched to succeed only for this purchase; the finally block switches it
        // back even when the wait times out, so later tests do not get paid automatically.
        Pingpp.payForTest(true);
        try {
            Pingpp.createPayment(activity, order.charge);
            // Each poll makes a full API call (which loops the looper itself) and saves the
            // refreshed user until the session reports membership.
            waitUntil(() -> {
                UserInfoBean user = call(UserApi::getUserInfo);
                UserSession.saveUserInfo(user);
                return UserSession.isVip();
            });
        } finally {
            Pingpp.payForTest(false);
        }
    }
}
