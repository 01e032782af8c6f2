/*
 * Static wrappers for the friend-related endpoints. Each call puts its arguments into a
 * RequestParams.Builder, builds the final parameter map with the application instance, sends it
 * through the ApiManage singleton and reports to the given callback. The list call is a GET parsed
 * as a BaseListResultBean of FriendInfoBean. The other calls are POSTs with an empty map as the
 * extra argument and a String result.
 */
package app.friend.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;

import java.util.HashMap;
import java.util.Map;

public class FriendApi {

    /**
     * 获取人员列表
     *
     * @param page     页数
     * @param callback 回调
     */
    public static void getFriendList(int page, ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("page", page);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The TypeWrapper pairs the list container with its element class, so the response can be
        // parsed into the generic BaseListResultBean<FriendInfoBean>.
        ApiManage.getInstance().apiGet(ApiUrls.friendList, params, new TypeWrapper(BaseListResultBean.class, FriendInfoBean.class), callback);
    }


    public static void blockFriend(long fid, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // Same POST pattern as the methods below: fid identifies the friend, and the response is
        // read as a String.
        ApiManage.getInstance().apiPost(ApiUrls.blockFriend, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }

    public static void searchByPhone(String f_phone, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        // The phone number is sent unchanged as the f_phone parameter.
        builder.put("f_phone", f_phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.searchByPhone, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }

    public static void setFriendAlias(String alias, long fid, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("alias", alias);
        // The new alias and the friend id both go into one parameter map.
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.setFriendAlias, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }

    public static void deleteFriend(long fid, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("fid", fid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.deleteFriend, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }
}
