/*
 * Handles confirm on the friend-request dialog of one message row. It calls
 * MessageApi.acceptFriend with the message id. Only after the server succeeds does it update both
 * the bean and the two row views, then post FriendListRefreshEvent so the friend lists reload. On
 * error a toast shows the server message and the row stays as it was.
 */
package core.lib.app.message.listener;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergency.dialog.listener.EmptyDialogCallback;
import common.lib.app.event.FriendListRefreshEvent;
import core.lib.app.message.api.MessageApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.message.adapter.MessageListAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm dialog of a pending friend request: on confirm the request is accepted on the server,
 * then the row's confirm button gives way to its status label and the friend lists load again.
 */
public class DialogActionListener extends EmptyDialogCallback {
    /**
     * The adapter is only used to find a context for the error toast; the two TextViews are the
     * row's own buttons, held so the reply can update them directly.
     */
    public final MessageListAdapter adapter;
    public final MessageBean bean;
    public final TextView confirmButton;
    public final TextView statusButton;

    public DialogActionListener(MessageListAdapter adapter, MessageBean bean, TextView confirmButton, TextView statusButton) {
        this.adapter = adapter;
        this.bean = bean;
        this.confirmButton = confirmButton;
        this.statusButton = statusButton;
    }

    @Override
    public void onConfirm(@Nullable Object o) {
        // The dialog's argument is ignored; the message id alone identifies the request being
        // accepted.
        MessageApi.acceptFriend(bean.id, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String data) {
                // Kept in the bean too, so a rebind of the row shows the same state.
                bean.extend_notice.process_result = "PROCESSED";
                bean.btn_text = "已同意";
                confirmButton.setVisibility(View.GONE);
                statusButton.setText(bean.btn_text);
                statusButton.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.Toast(MessageListAdapter.getAdapterContext(adapter), e.getMessage());
            }
        });
    }
}
