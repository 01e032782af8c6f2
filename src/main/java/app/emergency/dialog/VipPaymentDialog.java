/*
 * Dialog at three quarters of the screen width that shows dialog_vip_payment. Its confirm button
 * opens VipPaymentActivity and then closes the dialog.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.mine.VipPaymentActivity;

public class VipPaymentDialog extends BaseDialog {
    public VipPaymentDialog(@NonNull Context context) {
        super(context);
        setLayoutSize((int) (MyApplication.getInstance().getScreenWidth() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_payment);

        // setContentView must come first so that findViewById can find confirm_button.
        findViewById(R.id.confirm_button).setOnClickListener(view -> {
            VipPaymentActivity.start(getContext());
            dismiss();
        });
    }
}
