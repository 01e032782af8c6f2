/*
 * Sends the sign-in and sign-out requests through ApiManage and keeps no state of its own. Each
 * call builds its parameters with RequestParams.Builder against the application context and posts
 * to the matching ApiUrls entry. The answer is parsed into the type its TypeWrapper names, then
 * handed to the caller's callback, so the caller decides what to do with the LoginResult.
 */
package app.emergency.account.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over sign-in and sign-out.
 */
public class AccountApi {

    /**
     * What a sign-in answers: the session token and the signed-in user.
     */
    public static class LoginResult {
        public String token;
        public UserInfoBean user;
    }

    /**
     * 手机号登录
     */
    public static void login(String phone, ApiCallbackAdapter<LoginResult> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("phone", phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The TypeWrapper makes the answer arrive in onNext already parsed into LoginResult, with
        // token and user filled from the server's fields.
        ApiManage.getInstance().apiPost(ApiUrls.login, params, new HashMap<>(), new TypeWrapper(LoginResult.class), callback);
    }

    /**
     * 退出登录
     */
    public static void logout(ApiCallbackAdapter<String> callback) {
        // Logout sends no parameters of its own; the map holds only what
        // RequestParams.Builder.build adds.
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.logout, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }
}
