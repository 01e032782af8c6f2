/*
 * Sells VIP membership. Plans come from OrderApi into a three-column grid, and the first plan is
 * preselected. Tapping a plan moves the selection, and a payment channel is chosen either from the
 * channel rows enabled by the cached pay_channel setting or from the PaymentDialog opened by
 * tvBuy. Both paths create an order, keep it in pendingOrder and hand its charge to Pingpp. The
 * result comes back through onActivityResult, and a successful payment is then confirmed with the
 * server through queryOrderStatus and scheduleOrderRetry. The verifying flag shared by these
 * methods blocks new selections and new orders while a check runs.
 */
package com.evlato.puma.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import app.emergency.event.PaymentSuccessEvent;
import app.emergency.net.api.OrderApi;

import app.emergency.dialog.PaymentDialog;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.time.TimeUtils;
import cn.lannenia.common.toast.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingplusplus.android.Pingpp;
import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.VipOrderBean;
import com.evlato.puma.bean.VipPayment;
import com.evlato.puma.bean.VipPaymentBean;
import com.evlato.puma.databinding.ActivityVipPaymentBinding;

import java.util.List;

import org.json.JSONObject;

/**
 * vip开通
 */
public class VipPaymentActivity extends BaseActivity implements View.OnClickListener {
    public ActivityVipPaymentBinding binding;


    /**
     * Counts delayed re-queries. It is never reset in this class, so at most three retries happen
     * over the activity's lifetime.
     */
    public int retryCount = 0;
    public Handler handler = new Handler();

    /**
     * Set in the query's onStart and cleared on a final success or failure. Selection, tvBuy and
     * createOrder all refuse to act while it is true.
     */
    public boolean verifying = false;//是否正在校验订单

    public PaymentAdapter paymentAdapter;
    /**
     * Points at the same object that carries isSelected in the adapter's list, so the two stay in
     * step.
     */
    public VipPayment selectedPayment;//当前选中的会员项

    /**
     * Holds the order passed to Pingpp so the result handler knows which order_id to verify. It is
     * nulled whenever a payment or query ends.
     */
    public VipOrderBean pendingOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    public final void initViews() {
        StatisticsUtils.eventTongji(this, "view", -201L, 2, 0, "", "");
        //手动设置一下statusbar占位
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.btnBack.getLayoutParams();
        // fitsSystemWindows returns false, so the content draws under the status bar. The back
        // button is pushed down by its height here instead.
        lp.topMargin = SystemUtil.getStatusBarHeight(this);
        binding.btnBack.setLayoutParams(lp);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        binding.rvPayment.setLayoutManager(layoutManager);
        binding.rvPayment.setNestedScrollingEnabled(false);
        paymentAdapter = new PaymentAdapter(R.layout.item_list_payment);
        paymentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignoring taps while an order is being verified keeps the selected plan fixed
                // until the check ends.
                if (verifying){
                    return;
                }
                List<VipPayment> all = paymentAdapter.getData();
                // Single selection: for example, with three plans and position 1 tapped, the flags
                // become false, true, false and selectedPayment is the second plan. A full redraw
                // then repaints every card.
                for (int i = 0; i < all.size(); i++) {
                    all.get(i).isSelected = position == i;
                    if (position == i) {
                        selectedPayment = all.get(i);
                    }
                }
                paymentAdapter.notifyDataSetChanged();
            }
        });
        binding.rvPayment.setAdapter(paymentAdapter);
        binding.btnBack.setOnClickListener(this);
        // tvBuy is looked up by id rather than through the binding. Its clicks go to onClick
        // below.
        findViewById(R.id.tvBuy).setOnClickListener(this);

        binding.ivAvatar.setDisplayMode(NetImageView.DISPLAY_CIRCLE);
        binding.ivAvatar.setImageCircleBorderColorAndWidth(MyApplication.getInstance().getResources().getColor(cn.lannenia.base.R.color.white), DensityUtil.dip2px(MyApplication.getInstance(), 2f));
        binding.ivAvatar.loadCircleImage(UserSession.getAvatar(), R.mipmap.avatar_default);
        binding.tvNick.setText(UserSession.getNickname());

        if (UserSession.isVip()) {
            //开通会员
            binding.tvVipHint.setText(UserSession.getVipExpireTime()>0? "有效期至 " +
                    TimeUtils.millis2String(UserSession.getVipExpireTime(), "yyyy.MM.dd") : "定位宝会员");
        } else {
            binding.tvVipHint.setText("暂未开通会员");
        }

        // The channel rows are set up before the plan request, so they do not wait on the network.
        initPayChannels();//初始化支付方式

        OrderApi.getVipPayments(new ApiCallbackAdapter<VipPaymentBean>() {

            @Override
            public void onNext(VipPaymentBean vipPaymentBean) {
                super.onNext(vipPaymentBean);
                // An empty or missing plan list leaves the grid empty and selectedPayment null,
                // which makes both purchase paths return early.
                if (vipPaymentBean != null && vipPaymentBean.vips != null && vipPaymentBean.vips.size() > 0) {
                    if (paymentAdapter != null) {
                        // Preselecting the first plan means a purchase can go ahead without a tap
                        // on the grid.
                        vipPaymentBean.vips.get(0).isSelected = true;
                        selectedPayment = vipPaymentBean.vips.get(0);
                        paymentAdapter.setList(vipPaymentBean.vips);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e != null) {
                    ToastUtils.Toast(VipPaymentActivity.this, e.getMessage());
                } else {
                    ToastUtils.Toast(VipPaymentActivity.this, R.string.toast_get_data_error);
                }
            }
        });
    }

    @Override
    public JSONObject getTrackProperties() {
        return StatisticsUtils.buildJSONObject(-2L, 2, "", "");
    }

    public void initPayChannels() {
        // Falls back to both channels when no cached init info or no pay_channel value exists.
        String payChannels = "wx,alipay";
        InitInfoBean infoBean = InitInfoCache.get();
        if (infoBean != null && !TextUtils.isEmpty(infoBean.pay_channel)) {
            payChannels = infoBean.pay_channel;
        }
        // For example, "alipay,,wx" gives three entries. The empty middle entry is skipped and
        // both rows are shown.
        String[] channels = payChannels.split(",");
        if (channels == null) {
            return;
        }
        for (int i = 0; i < channels.length; i++) {
            if (TextUtils.isEmpty(channels[i])) {
                continue;
            }
            // Names other than "alipay" and "wx" are ignored, and rows not listed stay in whatever
            // visibility the layout gives them.
            switch (channels[i]) {
                case "alipay":
                    binding.llAlipay.setVisibility(View.VISIBLE);
                    binding.llAlipay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            createOrder("alipay");
                        }
                    });
                    break;
                case "wx":
                    binding.llWechat.setVisibility(View.VISIBLE);
                    binding.llWechat.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            createOrder("wx");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the Pingpp payment screen are handled. The extras carry pay_result
        // together with the error and extra messages.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");
            if ("success".equalsIgnoreCase(result)) {
                //支付成功
                StatisticsUtils.eventTongji(this, "pay_suc", -2L, 2, 0, "", "");
                // A client-side success is not trusted on its own: the order is re-checked on the
                // server. Without a pending order with a positive id, nothing further happens.
                if (pendingOrder != null && pendingOrder.order_id > 0) {
                    queryOrderStatus(pendingOrder.order_id);
                }
            } else {
                // Any result other than "success" drops the pending order, so a later result
                // cannot trigger verification for it.
                pendingOrder = null;
                ToastUtils.Toast(this, "支付失败");
            }
            LogUtils.d(VipPaymentActivity.class.getSimpleName(), result + ";" + errorMsg + ";" + extraMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBuy:
                StatisticsUtils.eventTongji(this, "click", -201L, 2, 0, "", "");
                // Same guards as createOrder, checked before the channel dialog opens.
                if (verifying) {
                    ToastUtils.Toast(this, "校验订单中，请稍后");
                    return;
                }
                if (selectedPayment == null) {
                    return;
                }
                PaymentDialog paymentDialog = new PaymentDialog(this, new PaymentDialog.OnPayListener() {
                    @Override
                    public void onPay(String channelId) {
                        // The selection is checked again because it may change while the dialog is
                        // open.
                        if (selectedPayment == null || TextUtils.isEmpty(channelId)){
                            ToastUtils.Toast(VipPaymentActivity.this,"请先选择");
                            return;
                        }
                        // The plan id is sent as a string, with 1 as the second argument and the
                        // channel the dialog returned.
                        OrderApi.createOrder("" + selectedPayment.id
                                , 1
                                , channelId, new ApiCallbackAdapter<VipOrderBean>() {
                                    @Override
                                    public void onNext(VipOrderBean vipOrderBean) {
                                        super.onNext(vipOrderBean);
                                        // Pingpp is launched only when the server returned a
                                        // non-empty charge. Otherwise pendingOrder stays as it was
                                        // and nothing visible happens.
                                        if (vipOrderBean != null && !TextUtils.isEmpty(vipOrderBean.charge)) {
                                            pendingOrder = vipOrderBean;
                                            Pingpp.createPayment(VipPaymentActivity.this, vipOrderBean.charge);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        if (e != null) {
                                            showToast(e.getMessage());
                                        } else {
                                            showToast("支付异常");
                                        }
                                    }
                                });
                    }
                });
                paymentDialog.show();
                break;

            case R.id.iv_back:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Used by the alipay and wx rows. It mirrors the dialog path but takes the channel from the
     * row that was tapped.
     */
    public final void createOrder(String channel) {
        if (verifying) {
            ToastUtils.Toast(this, "校验订单中，请稍后");
            return;
        }
        if (selectedPayment == null) {
            return;
        }
        OrderApi.createOrder("" + selectedPayment.id
                , 1
                , channel
                , new ApiCallbackAdapter<VipOrderBean>() {
                    @Override
                    public void onNext(VipOrderBean vipOrderBean) {
                        super.onNext(vipOrderBean);
                        if (vipOrderBean != null && !TextUtils.isEmpty(vipOrderBean.charge)) {
                            pendingOrder = vipOrderBean;
                            Pingpp.createPayment(VipPaymentActivity.this, vipOrderBean.charge);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (e != null) {
                            showToast(e.getMessage());
                        } else {
                            showToast("支付异常");
                        }
                    }
                });
    }

    public static void start(Context context) {
        // A null context is ignored instead of throwing.
        if (context != null) {
            Intent intent = new Intent(context, VipPaymentActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    /**
     * 查询订单状态
     */
    public final void queryOrderStatus(final long orderId) {
        // Server-side check of a paid order. Its onNext, onError and scheduleOrderRetry call back
        // into each other to form the retry loop.
        OrderApi.queryOrder(orderId + "", new ApiCallbackAdapter<VipOrderBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // verifying turns true as soon as the request starts, which blocks further
                // purchases during the check.
                verifying = true;
            }

            @Override
            public void onNext(VipOrderBean vipOrderBean) {
                super.onNext(vipOrderBean);
                // Success needs a non-null reply for this same order_id that reports success. Any
                // other reply is routed into the failure branch with a null error.
                if (vipOrderBean != null && vipOrderBean.order_id == orderId && vipOrderBean.success()) {
                    //订单成功
                    ToastUtils.Toast(VipPaymentActivity.this, "支付成功");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PaymentSuccessEvent());
                    verifying = false;
                    pendingOrder = null;
                    closeActivity();
                } else {
                    // Passing null lands in the generic failure branch, which clears verifying and
                    // shows a plain failure toast.
                    onError(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // pendingOrder is cleared even when a retry follows, because the retry carries
                // orderId itself.
                pendingOrder = null;
                if (e != null) {
                    // Only codes 306 and 307 lead to another query. Every other code ends
                    // verification with the server's message.
                    if (e.getCode() == 306 || e.getCode() == 307) {
                        //继续查询订单，最多重试3次
                        scheduleOrderRetry(orderId);
                    } else {
                        verifying = false;
                        pendingOrder = null;
                        ToastUtils.Toast(VipPaymentActivity.this, "支付失败" + e.getMessage());
                    }
                } else {
                    verifying = false;
                    pendingOrder = null;
                    ToastUtils.Toast(VipPaymentActivity.this, "支付失败");
                }
            }
        });
    }

    public final void scheduleOrderRetry(final long orderId) {
        // When three retries have already run, nothing is scheduled and the current state is left
        // as it is.
        if (retryCount < 3) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter rises when the retry fires, not when it is scheduled. A delay of
                    // 1000 ms separates the queries.
                    retryCount++;
                    queryOrderStatus(orderId);
                }
            }, 1000);
        }
    }

    /**
     * Paints plan cards from VipPayment items and uses isSelected to pick the highlight colours
     * and background.
     */
    public class PaymentAdapter extends BaseQuickAdapter<VipPayment, BaseViewHolder> {

        public Typeface numberTypeface;

        public PaymentAdapter(int layoutResId) {
            super(layoutResId);
            // The digit font is loaded once per adapter from the app's assets and reused for every
            // price.
            numberTypeface = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        }

        @Override
        public void convert(BaseViewHolder helper, VipPayment item) {
            helper.setText(R.id.tvTitle, item.name)
                    .setText(R.id.tvPrice, item.price_show)
                    .setBackgroundResource(R.id.clPaymentContainer, item.isSelected ? R.drawable.bg_payment_selected : R.drawable.bg_payment_unselected)
                    .setTextColorRes(R.id.tvTitle, item.isSelected ? cn.lannenia.base.R.color.color_FF4DFC : cn.lannenia.base.R.color.color_333333);
            // With an original price, it is shown struck through above price_desc. Without one,
            // price_desc takes that slot and tvDesc is hidden.
            if (!TextUtils.isEmpty(item.origin_price_show)) {
                //设置划线价格
                helper.setText(R.id.tvMarketPrice, item.origin_price_show)
                        .setTextColorRes(R.id.tvMarketPrice, item.isSelected ? cn.lannenia.base.R.color.color_FF4DFC : cn.lannenia.base.R.color.color_999999)
                        .setVisible(R.id.tvMarketPrice, true)
                        .setText(R.id.tvDesc, item.price_desc)
                        .setTextColorRes(R.id.tvDesc, item.isSelected ? cn.lannenia.base.R.color.color_FF4DFC : cn.lannenia.base.R.color.color_999999)
                        .setVisible(R.id.tvDesc, true);
                TextView tvMarketPrice = helper.getView(R.id.tvMarketPrice);
                if (tvMarketPrice != null) {
                    // setFlags replaces all paint flags with only the strike-through flag, which
                    // is why anti-aliasing is switched back on next.
                    tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvMarketPrice.getPaint().setAntiAlias(true);//抗锯齿
                }
            } else {
                helper.setText(R.id.tvMarketPrice, item.price_desc)
                        .setTextColorRes(R.id.tvMarketPrice, item.isSelected ? cn.lannenia.base.R.color.color_FF4DFC : cn.lannenia.base.R.color.color_999999)
                        .setVisible(R.id.tvMarketPrice, true)
                        .setGone(R.id.tvDesc, true);
                TextView tvMarketPrice = helper.getView(R.id.tvMarketPrice);
                if (tvMarketPrice != null) {
                    // Only the strike-through bit is removed. This is needed because recycled
                    // views may still carry it from a card that had an original price.
                    tvMarketPrice.setPaintFlags(tvMarketPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); // 清除删除线
                }
            }

            // The discount badge is hidden when there is no text, so recycled cards do not keep an
            // old badge.
            if (!TextUtils.isEmpty(item.discount_desc)) {
                helper.setVisible(R.id.tvDiscountDesc, true)
                        .setText(R.id.tvDiscountDesc, item.discount_desc);
            } else {
                helper.setVisible(R.id.tvDiscountDesc, false);
            }
            //使用数字字体
            TextView tvPrice = helper.getView(R.id.tvPrice);
            // The font is applied on every bind, so reused price views always carry it.
            if (tvPrice != null && numberTypeface != null) {
                tvPrice.setTypeface(numberTypeface);
            }
        }
    }
}
