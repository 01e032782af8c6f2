/*
 * Reads the membership plans, creates an order and reads an order back, all through ApiManage. The
 * plan list and the order status go as GET requests and the order creation as a POST. Each call
 * builds its parameters with RequestParams.Builder and names the answer type with a TypeWrapper,
 * so callbacks receive VipPaymentBean or VipOrderBean. No state is kept here: the order id that
 * queryOrder takes must come from the caller, typically from the VipOrderBean createOrder
 * answered.
 */
package app.emergency.net.api;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.VipOrderBean;
import com.evlato.puma.bean.VipPaymentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers over the membership plans and orders.
 */
public class OrderApi {

    /**
     * 获取会员套餐
     */
    public static void getVipPayments(ApiCallbackAdapter<VipPaymentBean> callback) {
        Map<String, Object> params = new RequestParams.Builder().build(MyApplication.getInstance());
        ApiManage.getInstance().apiGet(ApiUrls.vipPayments, params, new TypeWrapper(VipPaymentBean.class), callback);
    }

    /**
     * 创建订单，返回的charge交给Ping++
     */
    public static void createOrder(String vipId, int count, String channel, ApiCallbackAdapter<VipOrderBean> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("vip_id", vipId);
        // count goes into the builder as an int, not as a string; vipId and channel pass through
        // unchecked.
        builder.put("count", count);
        builder.put("channel", channel);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // Unlike the two queries this is a POST, which takes an extra empty map as its fourth
        // argument.
        ApiManage.getInstance().apiPost(ApiUrls.createOrder, params, new HashMap<>(), new TypeWrapper(VipOrderBean.class), callback);
    }

    /**
     * 查询订单状态
     */
    public static void queryOrder(String orderId, ApiCallbackAdapter<VipOrderBean> callback) {
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.put("order_id", orderId);
        Map<String, Object> params = builder.build(MyApplication.getInstance());
        // Both createOrder and queryOrder parse into VipOrderBean, so one callback type serves the
        // create and the status check.
        ApiManage.getInstance().apiGet(ApiUrls.queryOrder, params, new TypeWrapper(VipOrderBean.class), callback);
    }
}
