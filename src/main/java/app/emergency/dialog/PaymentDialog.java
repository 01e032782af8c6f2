/*
 * Payment-channel picker. onCreate shows a row for each channel named by getChannels, wires each
 * row's check box so the two boxes stay mutually exclusive, and preselects the first listed
 * channel. Tapping a row checks its box, and the box's listener records selectedChannel. The pay
 * button passes that channel to OnPayListener and dismisses, or shows a toast when nothing is
 * selected. The view binding is released on dismiss.
 */
package app.emergency.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import core.lib.app.data.InitInfoCache;

import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.R;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.databinding.DialogPaymentMethodBinding;

public class PaymentDialog extends BaseDialog implements View.OnClickListener {

    public OnPayListener callback;
    public DialogPaymentMethodBinding binding;
    public String selectedChannel;

    public PaymentDialog(@NonNull Context context, OnPayListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogPaymentMethodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the binding on dismiss so the dialog stops holding the inflated views.
                if (binding!=null){
                    binding = null;
                }
            }
        });

        binding.ivClose.setOnClickListener(this);
        binding.tvPay.setOnClickListener(this);
        binding.llAlipay.setOnClickListener(this);
        binding.llWechat.setOnClickListener(this);

        String[] channels = getChannels();
        for (int i = 0; i < channels.length; i++) {
            String channel = channels[i];
            // Empty entries, such as one from a doubled comma, are skipped. Matching is exact, so
            // names other than the two cases, including ones with spaces, are ignored.
            if (TextUtils.isEmpty(channel)) continue;
            switch (channel) {
                case "wx":
                    binding.llWechat.setVisibility(View.VISIBLE);
                    binding.wechatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedChannel = "wx";
                            }
                            // Checking one box unchecks the other, and the other box's listener
                            // then sets this box to the value it already has, so the pair settles
                            // without looping. For example, checking wechat sets alipay false, and
                            // alipay's listener sets wechat true again.
                            binding.wechatCheckBox.setChecked(isChecked);
                            binding.alipayCheckBox.setChecked(!isChecked);
                        }
                    });
                    // Only the channel at index 0 is preselected. If the first entry is empty or
                    // unknown, nothing starts selected, and pay shows the toast until a row is
                    // tapped.
                    if (i == 0) {
                        binding.wechatCheckBox.setChecked(true);
                    }
                    break;
                case "alipay":
                    binding.llAlipay.setVisibility(View.VISIBLE);
                    binding.alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedChannel = "alipay";
                            }
                            binding.alipayCheckBox.setChecked(isChecked);
                            binding.wechatCheckBox.setChecked(!isChecked);
                        }
                    });
                    if (i == 0) {
                        binding.alipayCheckBox.setChecked(true);
                    }
                    break;
            }
        }
    }

    public String[] getChannels() {
        InitInfoBean cache = InitInfoCache.getInitInfo();
        // Without cached init info or a pay_channel value, both channels are offered with wx
        // first, so wx is preselected.
        if (cache == null || TextUtils.isEmpty(cache.pay_channel)) {
            return new String[]{"wx", "alipay"};
        }
        // A value of "alipay,wx" shows both rows with alipay preselected. Spaces around names are
        // not trimmed.
        return cache.pay_channel.split(",");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_alipay:
                binding.alipayCheckBox.setChecked(true);
                break;
            case R.id.ll_wechat:
                binding.wechatCheckBox.setChecked(true);
                break;
            case R.id.tv_pay:
                // With no callback set, the pay button does nothing, not even dismiss.
                if (callback != null) {
                    if (TextUtils.isEmpty(selectedChannel)) {
                        ToastUtils.Toast(context, "请选择支付方式");
                    } else {
                        callback.onPay(selectedChannel);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * 支付方式选择回调
     */
    public interface OnPayListener {
        void onPay(String channel);
    }
}
