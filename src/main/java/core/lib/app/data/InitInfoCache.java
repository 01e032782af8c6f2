/*
 * Static holder for one InitInfoBean shared across the process. get and getInitInfo read the same
 * field, and set replaces it, including with null.
 */
package core.lib.app.data;

import com.evlato.puma.bean.InitInfoBean;

/**
 * The init info AppInit fetched from the server at launch; null until it arrives.
 */
public class InitInfoCache {
    private static InitInfoBean initInfo;

    public static InitInfoBean getInitInfo() {
        return initInfo;
    }

    public static InitInfoBean get() {
        return initInfo;
    }

    public static void set(InitInfoBean info) {
        initInfo = info;
    }
}
