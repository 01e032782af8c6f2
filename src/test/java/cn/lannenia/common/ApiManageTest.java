/*
 * Exercises ApiManage through the api wrappers against the server at ApiUrls.BASE, checking the
 * order and thread of callbacks as well as the error codes. Recorder logs each callback and shows
 * that only onStart runs during the call itself, and that every later callback comes on the main
 * thread. The first test covers typed, raw and empty successful replies. The second covers an
 * anonymous request, a session replaced by a later sign-in, and requests that never reach an API
 * endpoint.
 */
package cn.lannenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.friend.api.FriendApi;
import app.emergency.account.api.AccountApi;
import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;
import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiManageTest extends AppTestBase {

    /** Notes each callback, marked when it did not come on the main thread. */
    static class Recorder<T> extends ApiCallbackAdapter<T> {
        final List<String> calls = new ArrayList<>();
        T data;
        ApiException error;

        void note(String name) {
            // A callback off the main looper is stored with an "@background" suffix, so it fails
            // the exact list comparison in await.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + "@background");
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onNext(T t) {
            data = t;
            note("next");
        }

        @Override
        public void onCompleted() {
            note("completed");
        }

        @Override
        public void onError(ApiException e) {
            error = e;
            note("error");
        }

        Recorder<T> await(String... expected) {
            // Right after the request is made, only start may be present, so onStart must run
            // synchronously and nothing else may have run yet.
            assertEquals(List.of("start"), calls);
            // Waits for as many entries as expected and then compares them exactly, so an extra or
            // misordered callback fails the check.
            waitUntil(() -> calls.size() >= expected.length);
            assertEquals(List.of(expected), calls);
            return this;
        }
    }

    private static Recorder<String> get(String url) {
        Recorder<String> r = new Recorder<>();
        ApiManage.getInstance().apiGet(url, new RequestParams.Builder().build(RuntimeEnvironment.getApplication()), new TypeWrapper(String.class), r);
        return r;
    }

    @Test
    public void successGivesDataOfItsTypeThenCompleted() {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend);
        Recorder<BaseListResultBean<FriendInfoBean>> list = new Recorder<>();
        FriendApi.getFriendList(1, list);
        FriendInfoBean first = list.await("start", "next", "completed").data.content.get(0);
        assertEquals(friend, first.phone);

        // Asking for String yields the raw JSON body; it carries me's phone, which shows the
        // session belongs to me after befriend.
        String json = get(ApiUrls.userInfo).await("start", "next", "completed").data;
        assertTrue(json, json.startsWith("{") && json.contains("\"phone\":\"" + me + "\""));

        Recorder<String> logout = new Recorder<>();
        AccountApi.logout(logout);
        assertEquals("", logout.await("start", "next", "completed").data);
    }

    @Test
    public void errorCodesAndFailedRequests() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder<UserInfoBean> anonymous = new Recorder<>();
        UserApi.getUserInfo(anonymous);
        anonymous.await("start", "error");
        assertEquals(401, anonymous.error.getCode());
        assertEquals("请先登录", anonymous.error.getMessage());
        // Not being signed in gives 401 without any logout broadcast, unlike the 402 case below.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        String phone = newPhone();
        UserInfoBean user = signIn(phone);
        String oldToken = UserSession.getToken();
        // Signing in again with the same phone issues a new token; restoring the old one makes the
        // next request a replaced session, answered with 402 and a status_logout broadcast limited
        // to this package.
        signIn(phone);
        UserSession.login(oldToken, user);
        Recorder<UserInfoBean> replaced = new Recorder<>();
        UserApi.getUserInfo(replaced);
        assertEquals(402, replaced.await("start", "error").error.getCode());
        Intent logout = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("status_logout", logout.getAction());
        assertEquals(app.getPackageName(), logout.getPackage());

        // An unreachable port, a missing page and a real page outside /api/ all end in code -1;
        // the url serves as the assertion message.
        for (String url : new String[] {"http://127.0.0.1:1/api/userInfo", ApiUrls.BASE + "/page/none", ApiUrls.TutorialUrls.urlFirst}) {
            assertEquals(url, -1, get(url).await("start", "error").error.getCode());
        }
    }
}
