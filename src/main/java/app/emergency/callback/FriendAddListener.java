/*
 * Handles the buttons of an EditDialog used to add a friend by phone number. onConfirm rejects a
 * null or empty value with a toast and leaves the dialog open. Otherwise it sends the value's
 * string form to EmergencyApi.addFriend. On success the dialog is dismissed and the fragment
 * reloads; on error only a toast appears and the dialog stays open for another try. onCancel just
 * dismisses the dialog.
 */
package app.emergency.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.emergency.api.EmergencyApi;
import app.emergency.dialog.EditDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.emergency.EmergencyFragment;

public class FriendAddListener extends EmptyDialogCallback {
    public final EmergencyFragment fragment;
    public final EditDialog dialog;

    public FriendAddListener(EmergencyFragment fragment, EditDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(@Nullable Object phone) {
        // The value is typed as Object, so it is checked through toString(); both null and "" stop
        // here.
        if (phone == null || TextUtils.isEmpty(phone.toString())) {
            fragment.showToast(R.string.please_input_phone);
            return;
        }
        EmergencyApi.addFriend(phone.toString(), new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String data) {
                fragment.showToast("添加成功");
                // Dismissal waits for success, so a rejected number can be corrected in the same
                // dialog.
                dialog.dismiss();
                fragment.startLoadData();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
            }
        });
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
