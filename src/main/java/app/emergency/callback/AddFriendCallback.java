/*
 * Reports the result of an add-friend request started from the friend-selection dialog. On success
 * it toasts and makes the fragment reload through the FriendListCallback it holds, and on failure
 * it toasts the error message.
 */
package app.emergency.callback;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;

public class AddFriendCallback extends ApiCallbackAdapter<String> {
    public final FriendListCallback listener;

    public AddFriendCallback(FriendListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(String data) {
        listener.fragment.showToast("添加成功");
        listener.fragment.startLoadData();
    }

    @Override
    public void onError(ApiException e) {
        ToastUtils.Toast(MyApplication.getInstance(), e.getMessage());
    }
}
