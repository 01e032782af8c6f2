/*
 * Receives a page of friends and shows it in the fragment's SelectFriendDialog so the user can
 * pick one. A missing or empty list only produces a toast. Picking a friend sends that friend's
 * phone to EmergencyApi.addFriend, and AddFriendCallback is given this callback so it can use its
 * fragment to toast and reload.
 */
package app.emergency.callback;

import app.emergency.api.EmergencyApi;
import app.emergency.dialog.SelectFriendDialog;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.emergency.EmergencyFragment;

public class FriendListCallback extends ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>> {
    public final EmergencyFragment fragment;

    public FriendListCallback(EmergencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(BaseListResultBean<FriendInfoBean> data) {
        if (data.content == null || data.content.isEmpty()) {
            fragment.showToast("暂无可设置用户，请先添加关心的人");
            return;
        }
        // One SelectFriendDialog per fragment, created on first use and then reused. Each later
        // first page replaces its list.
        if (EmergencyFragment.getDialog(fragment) == null) {
            EmergencyFragment.setDialog(fragment, new SelectFriendDialog(EmergencyFragment.contextOf(fragment), friend -> {
                // A null selection sends no request.
                if (friend == null) {
                    return;
                }

                EmergencyApi.addFriend(
                        friend.phone, new AddFriendCallback(this));

            }));
        }
        // has_next from this first page decides whether the dialog still offers load-more.
        EmergencyFragment.getDialog(fragment).appendFriends(data.content, data.has_next);
        EmergencyFragment.getDialog(fragment).show();
    }
}
