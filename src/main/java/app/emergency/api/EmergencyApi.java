/*
 * Static wrappers that send requests through the shared ApiManage client to the URLs held in
 * ApiUrls. Each method builds its parameters with RequestParams.Builder from the application
 * instance, then issues a GET or POST with a TypeWrapper that names the response type to parse
 * into. fetchEmergencyList and addFriend pass results to the caller's callback. removeFriend and
 * requestHelp handle their own results with toasts, and a successful removeFriend also posts a
 * FriendRemovedEvent on the default EventBus.
 */
package app.emergency.api;

import app.event.FriendRemovedEvent;
import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.EmergencyBean;

import java.util.HashMap;
import java.util.Map;

public class EmergencyApi {
    /**
     * 获取紧急救援列表
     */
    public static void fetchEmergencyList(ApiCallbackAdapter<BaseListResultBean<EmergencyBean>> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        // The page is fixed at 1, so only the first page of the list is ever requested here.
        builder.put("page", 1);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The wrapper pairs BaseListResultBean with EmergencyBean to describe the generic type
        // BaseListResultBean<EmergencyBean> that the response is parsed into.
        ApiManage.getInstance().apiGet(
                ApiUrls.emergencyList, params, new TypeWrapper(
                        BaseListResultBean.class, EmergencyBean.class), callback);
    }

    public static void addFriend(String phone, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("phone", phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The phone number travels in params; the empty map passed before the TypeWrapper carries
        // no entries.
        ApiManage.getInstance().apiPost(
                ApiUrls.addFriend, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }

    /**
     * 取关
     */
    public static void removeFriend(String phone) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("phone", phone);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiPost(
                ApiUrls.removeFriend, params, new HashMap<>(), new TypeWrapper(String.class),
                new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String data) {
                        ToastUtils.Toast(MyApplication.getInstance(), "移除成功");
                        // The event is posted only after the server reports success, so a failed
                        // removal notifies no subscriber.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FriendRemovedEvent());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the server's error message is shown as is and no event is
                        // posted.
                        ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
                    }
                });
    }

    /**
     * 发起求助
     */
    public static void requestHelp() {
        // No fields are put on the builder, so the request carries only what build adds from the
        // application context.
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(
                ApiUrls.requestHelp, params, new TypeWrapper(String.class),
                new ApiCallbackAdapter<String>() {
                    @Override
                    public void onNext(String data) {
                        ToastUtils.Toast(MyApplication.getInstance(), "求助成功");
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
                    }
                });
    }
}
