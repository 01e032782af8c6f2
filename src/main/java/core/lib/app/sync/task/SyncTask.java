/*
 * start fires a user-info request and returns at once. When a non-null reply arrives, it is saved
 * through UserSession before VipStatusEvent is posted, so listeners read the fresh data.
 */
package core.lib.app.sync.task;

import core.lib.app.data.UserSession;
import core.lib.app.event.VipStatusEvent;
import core.lib.app.model.api.UserApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Brings the session up to date with the server: the user info is fetched again and saved, then
 * VipStatusEvent tells the screens.
 */
public class SyncTask {

    public static void start() {
        UserApi.getUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean data) {
                super.onNext(data);
                // A null reply or an error saves nothing and posts no event.
                if (data != null) {
                    UserSession.saveUser(data);
                    EventBus.getDefault().post(new VipStatusEvent());
                }
            }
        });
    }
}
