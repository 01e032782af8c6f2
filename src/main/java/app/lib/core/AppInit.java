/*
 * Starts the launch-time fetch of init info and returns at once. InitInfoCache is filled only when
 * the answer later arrives in onNext.
 */
package app.lib.core;

import core.lib.app.data.InitInfoCache;
import core.lib.app.model.api.UserApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;

import com.evlato.puma.bean.InitInfoBean;

/**
 * Launch work: the init info is fetched from the server into InitInfoCache.
 */
public class AppInit {

    public static void init() {
        UserApi.getInitInfo(new ApiCallbackAdapter<InitInfoBean>() {
            @Override
            public void onNext(InitInfoBean initInfoBean) {
                super.onNext(initInfoBean);
                // This is the only place the cache is written; no other outcome of the request
                // touches it.
                InitInfoCache.set(initInfoBean);
            }
        });
    }
}
