/*
 * Reads, adds and reports geofence place reminders through ApiManage. Both getFenceList overloads
 * hit the same ApiUrls.fenceList endpoint, and only whether target_uid is sent tells the two lists
 * apart; both parse into FenceListInfo. addFence posts a circle (centre latitude and longitude
 * plus radius) for a target user and answers with the FenceBean created. reportFenceEvent posts an
 * entry or exit for a fence id. No state is kept between calls.
 */
package app.lib.core.fence.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.bean.FenceListInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over the place reminders (geofences).
 */
public class FenceApi {
    /**
     * The only two values reportFenceEvent's action parameter is meant to carry; the string goes
     * to the server unchanged.
     */
    public static final String ACTION_IN = "in";
    public static final String ACTION_OUT = "out";

    /**
     * 本机需要监听的围栏（别人对我设置的地点提醒）
     */
    public static void getFenceList(ApiCallbackAdapter<FenceListInfo> callback) {
        // No target_uid at all, which is what distinguishes this list from the per-user overload
        // below.
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.fenceList, params, new TypeWrapper(FenceListInfo.class), callback);
    }

    /**
     * 我对某个好友设置的地点提醒，uid小于等于0表示对我自己
     */
    public static void getFenceList(long uid, ApiCallbackAdapter<FenceListInfo> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        // uid goes through as a long; the zero-or-negative case from the comment above is passed
        // to the server, not handled here.
        builder.put("target_uid", uid);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.fenceList, params, new TypeWrapper(FenceListInfo.class), callback);
    }

    /**
     * 添加地点提醒
     */
    public static void addFence(long uid, String name, double lat, double lon, int radius, ApiCallbackAdapter<FenceBean> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("target_uid", uid);
        builder.put("name", name);
        // target_lat and target_lon go in as doubles, and radius as an int in whatever unit the
        // server expects.
        builder.put("target_lat", lat);
        builder.put("target_lon", lon);
        builder.put("radius", radius);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(ApiUrls.addFence, params, new HashMap<>(), new TypeWrapper(FenceBean.class), callback);
    }

    /**
     * 上报围栏事件
     */
    public static void reportFenceEvent(String fenceId, String action, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("fence_id", fenceId);
        builder.put("action", action);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The String TypeWrapper means the callback gets the raw answer, not a parsed bean.
        ApiManage.getInstance().apiPost(ApiUrls.reportFenceEvent, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }
}
