/*
 * Handles the edit dialog of one friend row. On confirm it sends the entered text as the friend's
 * alias. Only once the server accepts it does it update the bean and the name view and dismiss the
 * dialog. On error a toast shows the message and the dialog stays open, so the user can retry or
 * cancel.
 */
package core.ui.common.care.listener;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergency.dialog.EditDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import app.friend.api.FriendApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.adapter.CareListAdapter;

/**
 * Rename dialog of a care row: the alias is saved on the server, then shown in the row's name view
 * and the dialog closes. Cancel only closes the dialog.
 */
public class EditAliasListener extends EmptyDialogCallback {
    public final CareListAdapter adapter;
    public final FriendInfoBean friend;
    public final TextView nameView;
    public final EditDialog dialog;

    public EditAliasListener(CareListAdapter adapter, FriendInfoBean friend, TextView nameView, EditDialog dialog) {
        this.adapter = adapter;
        this.friend = friend;
        this.nameView = nameView;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(@Nullable Object o) {
        // A null argument becomes an empty alias, which is still sent, so confirming with nothing
        // clears the alias.
        String alias = o == null ? "" : o.toString();
        FriendApi.setFriendAlias(alias, friend.fid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String data) {
                // The bean changes only after success, so a failed request leaves both the row and
                // its data untouched.
                friend.alias = alias;
                // The row shows the phone number while the alias is empty.
                nameView.setText(TextUtils.isEmpty(alias) ? friend.phone : alias);
                dialog.dismiss();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.Toast(adapter.context, e.getMessage());
            }
        });
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
