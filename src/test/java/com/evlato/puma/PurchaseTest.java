/*
 * Covers the membership purchase screen: choosing a plan and a payment channel, failed and
 * successful payments, the repeated order status check, and how the offered channels follow
 * pay_channel in the cached init info. Pingpp.payForTest decides whether a payment succeeds. After
 * every test it is reset, along with the init info cache, the event bus registration and the open
 * screens. open creates a fresh signed-in non-member each time. The tests drive the main looper by
 * hand so that posted and delayed work runs.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.bean.VipOrderBean;
import com.evlato.puma.bean.VipPayment;
import com.evlato.puma.mine.VipPaymentActivity;
import com.pingplusplus.android.Pingpp;

import app.emergency.dialog.PaymentDialog;
import app.emergency.event.PaymentSuccessEvent;
import app.emergency.net.api.OrderApi;
import cn.lannenia.common.view.wheel.dialog.DateTimeWheelDialog;
import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PurchaseTest extends AppTestBase {

    /**
     * Counts PaymentSuccessEvent deliveries. Only paidPurchaseIsVerifiedAndClosesTheScreen
     * registers this instance on the bus.
     */
    int paidEvents;
    /**
     * Captured when JUnit builds the instance for a test, and put back in tearDown because
     * channelsComeFromInitInfo replaces the cached info.
     */
    final InitInfoBean initInfo = InitInfoCache.get();

    @Subscribe
    public void onEvent(PaymentSuccessEvent event) {
        paidEvents++;
    }

    @After
    public void tearDown() {
        Pingpp.payForTest(false);
        InitInfoCache.set(initInfo);
        EventBus.getDefault().unregister(this);
        CareTabTest.closeAll();
    }

    /** A new non-member on the purchase screen, its plans loaded. */
    static VipPaymentActivity open() {
        signIn(newPhone());
        VipPaymentActivity activity = Robolectric.buildActivity(VipPaymentActivity.class).setup().get();
        // The plan list loads asynchronously. Waiting for a non-empty adapter keeps row lookups
        // off an empty list.
        waitUntil(() -> activity.paymentAdapter.getData().size() > 0);
        return activity;
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as a dialog show or a
        // selection update.
        ShadowLooper.idleMainLooper();
    }

    static View row(VipPaymentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_payment);
        // Measuring and laying out by hand makes the RecyclerView create its child views, so
        // getChildAt returns rows. The position is a child index, which matches the plan position
        // while nothing is scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 900, 1200);
        return list.getChildAt(position);
    }

    /** The buy button opens PaymentDialog. */
    static PaymentDialog buy(VipPaymentActivity activity) {
        click(activity.findViewById(R.id.tvBuy));
        return (PaymentDialog) ShadowDialog.getLatestDialog();
    }

    static boolean checked(Dialog dialog, int id) {
        return ((CheckBox) dialog.findViewById(id)).isChecked();
    }

    static void awaitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unpaidPurchaseFails() {
        VipPaymentActivity activity = open();
        List<VipPayment> plans = activity.paymentAdapter.getData();
        assertEquals(3, plans.size());
        assertTrue(plans.get(0).isSelected);
        assertEquals("季度会员", ((TextView) row(activity, 1).findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the third row moves the selection from the first plan to it, and selectedPayment
        // becomes the plan with id 3.
        click(row(activity, 2));
        assertFalse(plans.get(0).isSelected);
        assertTrue(plans.get(2).isSelected);
        assertEquals(3, activity.selectedPayment.id);

        PaymentDialog dialog = buy(activity);
        // WeChat is preselected. Tapping the Alipay row checks it and unchecks WeChat.
        assertTrue(checked(dialog, R.id.cb_wechat));
        click(dialog.findViewById(R.id.ll_alipay));
        assertTrue(checked(dialog, R.id.cb_alipay));
        assertFalse(checked(dialog, R.id.cb_wechat));
        click(dialog.findViewById(R.id.tv_pay));
        // Without payForTest(true) the payment fails: the dialog closes and a failure toast
        // follows.
        assertFalse(dialog.isShowing());
        awaitToast("支付失败");

        // the pay row of the screen goes the same way
        ShadowToast.reset();
        click(activity.findViewById(R.id.ll_wechat));
        awaitToast("支付失败");
        assertFalse(activity.isFinishing());
        UserInfoBean user = call(UserApi::getUserInfo);
        assertEquals(0, user.vip);
    }

    @Test
    public void paidPurchaseIsVerifiedAndClosesTheScreen() {
        EventBus.getDefault().register(this);
        VipPaymentActivity activity = open();
        MainActivity main = CareTabTest.start(MainActivity.class);
        CareFragment care = CareTabTest.care(main, 0);
        // The care header's free badge shows for a non-member. It is checked again later to see
        // the membership arrive.
        assertEquals(View.VISIBLE, care.headerBinding.tvFree.getVisibility());
        click(row(activity, 1));
        Pingpp.payForTest(true);
        click(buy(activity).findViewById(R.id.tv_pay));
        waitUntil(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, paidEvents);
        UserInfoBean user = call(UserApi::getUserInfo);
        assertEquals(1, user.vip);
        // Integer division floors to whole days, so an expiry 96.5 days ahead gives 96. The 96 to
        // 97 window allows for time passing during the test.
        long days = (user.vip_expire_time - System.currentTimeMillis()) / 86400000L;
        assertTrue(days >= 96 && days <= 97);

        // the session learns the membership from the server, with no pull
        waitUntil(UserSession::isVip);
        assertEquals(View.GONE, care.headerBinding.tvFree.getVisibility());
        click(main.findViewById(R.id.tab_location));
        click(main.findViewById(R.id.tv_start_date));
        // With the membership known, the start date on the location tab opens the date wheel
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateTimeWheelDialog);
    }

    @Test
    public void orderVerificationRetriesOn306() {
        // never paid: the first query and three retries a second apart, then no more
        VipPaymentActivity stuck = open();
        VipOrderBean unpaid = call(cb -> OrderApi.createOrder("1", 1, "wx", cb));
        // Each pass of waitUntil advances the main looper one second so the queued retries fire.
        // The wait ends at the third retry.
        stuck.queryOrderStatus(unpaid.order_id);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return stuck.retryCount == 3;
        });
        // Another half second of real time, with the looper still advancing a second per pass,
        // shows that no fourth retry comes.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return System.currentTimeMillis() > end;
        });
        assertEquals(3, stuck.retryCount);
        click(stuck.findViewById(R.id.tvBuy));
        // Once the retries have stopped, the buy button still answers with the verifying toast.
        assertEquals("校验订单中，请稍后", ShadowToast.getTextOfLatestToast());

        // paid while retrying: the retry finds it paid
        VipPaymentActivity later = open();
        VipOrderBean order = call(cb -> OrderApi.createOrder("1", 1, "wx", cb));
        later.queryOrderStatus(order.order_id);
        // the first query has answered unpaid and its retry waits
        waitUntil(() -> later.handler.hasMessages(0));
        // Paying after the unpaid answer leaves the queued retry to find the order paid.
        Pingpp.payForTest(true);
        Pingpp.createPayment(later, order.charge);
        // The server must report vip 1 before the looper is advanced, so the retry runs only after
        // the payment has registered.
        waitUntil(() -> AppTestBase.<UserInfoBean>call(UserApi::getUserInfo).vip == 1);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return later.isFinishing();
        });
        // At least one retry has run, since the first query answered unpaid.
        assertTrue(later.retryCount >= 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // any other error ends the check
        VipPaymentActivity unknown = open();
        // This order id was never created in the test. Its error is not the unpaid answer, so the
        // check stops without retrying and verifying goes false.
        unknown.queryOrderStatus(999999999L);
        waitUntil(() -> !unknown.verifying && ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals(0, unknown.retryCount);
    }

    @Test
    public void channelsComeFromInitInfo() {
        InitInfoBean info = call(UserApi::getInitInfo);
        info.pay_channel = "alipay";
        // With only alipay listed, the WeChat row is hidden on the screen and in the dialog, and
        // Alipay is checked.
        InitInfoCache.set(info);
        VipPaymentActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_alipay).getVisibility());
        PaymentDialog dialog = buy(activity);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_wechat).getVisibility());
        assertTrue(checked(dialog, R.id.cb_alipay));
        dialog.dismiss();

        // only a first-listed channel is chosen for the user: none chosen is refused
        info.pay_channel = "card,wx";
        dialog = buy(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_wechat).getVisibility());
        // card comes first, so nothing is preselected, even though wx makes the WeChat row
        // visible.
        assertFalse(checked(dialog, R.id.cb_wechat));
        click(dialog.findViewById(R.id.tv_pay));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Choosing WeChat by hand lets the payment go ahead. Without payForTest(true), it then
        // fails.
        click(dialog.findViewById(R.id.ll_wechat));
        click(dialog.findViewById(R.id.tv_pay));
        assertFalse(dialog.isShowing());
        awaitToast("支付失败");
    }
}
