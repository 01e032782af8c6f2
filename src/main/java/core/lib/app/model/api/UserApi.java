/*
 * Each method fills a RequestParams.Builder with its own keys and builds it with the application
 * context, so uid, token, version and platform are added. It then passes the map to ApiManage with
 * a TypeWrapper naming the reply type. Reads use apiGet; changes use apiPost with an empty second
 * map. Results and errors reach the caller only through the given callback.
 */
package core.lib.app.model.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over the user endpoints.
 */
public class UserApi {

    /**
     * 获取用户信息
     */
    public static void getUserInfo(ApiCallbackAdapter<UserInfoBean> callback) {
        // No keys of its own: only the common parameters are sent, so which user's info comes back
        // depends on the session's uid and token.
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.userInfo, params, new TypeWrapper(UserInfoBean.class), callback);
    }

    /**
     * 修改昵称
     */
    public static void updateNickname(String nickName, ApiCallbackAdapter<UserInfoBean> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("nick_name", nickName);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.updateNickname, params, new HashMap<>(), new TypeWrapper(UserInfoBean.class), callback);
    }

    /**
     * 注销账号
     */
    public static void cancelAccount(int type, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        // The type value is forwarded without any check; its meanings are settled between the
        // caller and the server.
        builder.put("type", type);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.cancelAccount, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }

    /**
     * 获取初始化信息
     */
    public static void getInitInfo(ApiCallbackAdapter<InitInfoBean> callback) {
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.initInfo, params, new TypeWrapper(InitInfoBean.class), callback);
    }
}
