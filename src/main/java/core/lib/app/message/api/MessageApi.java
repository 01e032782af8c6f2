/*
 * Builds the query map for the message list and for accepting a friend request, then hands it to
 * ApiManage with a TypeWrapper describing the reply type, so the callback receives parsed beans.
 * Every call adds the common parameters through RequestParams.Builder.build.
 */
package core.lib.app.message.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over the message endpoints.
 */
public class MessageApi {

    /**
     * 消息列表（消息中心）：返回的消息记为已读
     */
    public static void getMessageList(int page, ApiCallbackAdapter<BaseListResultBean<MessageBean>> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("page", page);
        // read=1 is the only difference from the paged overload below, which sends size instead;
        // callers that must not change the read state use that one.
        builder.put("read", 1);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.messageList, params, new TypeWrapper(BaseListResultBean.class, MessageBean.class), callback);
    }

    /**
     * 消息列表，不改变已读状态（用于红点）
     */
    public static void getMessageList(int page, int size, ApiCallbackAdapter<BaseListResultBean<MessageBean>> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("page", page);
        builder.put("size", size);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.messageList, params, new TypeWrapper(BaseListResultBean.class, MessageBean.class), callback);
    }

    /**
     * 接受好友申请
     */
    public static void acceptFriend(long msgId, ApiCallbackAdapter<String> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("msg_id", msgId);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // The acceptance is a POST with its parameters in the first map and an empty second map;
        // the reply is read as a plain String.
        ApiManage.getInstance().apiPost(ApiUrls.acceptFriend, params, new HashMap<>(), new TypeWrapper(String.class), callback);
    }
}
