/*
 * On the remove dialog's cancel callback it deletes the friend by fid. On success it posts
 * FriendListRefreshEvent rather than removing the row itself, so the list reloads from the server.
 * On error a toast shows the message and nothing changes.
 */
package core.ui.common.care.listener;

import app.emergency.dialog.listener.EmptyDialogCallback;
import app.friend.api.FriendApi;
import common.lib.app.event.FriendListRefreshEvent;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.adapter.CareListAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Remove dialog of a care row. Its left button ("确认移除") is the removal and reaches onCancel;
 * after the server removed the friend, the friend lists load again.
 */
public class RemoveFriendListener extends EmptyDialogCallback {
    /**
     * The adapter is kept only for its context, which the error toast needs.
     */
    public final CareListAdapter adapter;
    public final FriendInfoBean friend;

    public RemoveFriendListener(CareListAdapter adapter, FriendInfoBean friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onCancel() {
        // The dialog is not dismissed here, and this class does nothing on confirm.
        FriendApi.deleteFriend(friend.fid, new ApiCallbackAdapter<String>() {
            @Override
            public void onNext(String data) {
                EventBus.getDefault().post(new FriendListRefreshEvent());
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.Toast(adapter.context, e.getMessage());
            }
        });
    }
}
