/*
 * Two presses of back within the interval close the activity; a single press only shows a toast.
 */
package core.lib.app.back;

import android.app.Activity;

import cn.lannenia.common.toast.ToastUtils;

/**
 * Back on the main screen: the first press asks for a second one, a second press within two
 * seconds closes the screen.
 */
public class BackPressHandler {
    private static final long EXIT_INTERVAL_MILLIS = 2000;
    /**
     * Static, so it is shared by every activity that calls handle. It is reset to 0 on exit, so
     * the next first press asks again.
     */
    private static long lastPressTime;

    public static void handle(Activity activity) {
        long now = System.currentTimeMillis();
        // For example, presses at 10000 and 11500 ms differ by 1500, so the second press closes
        // the activity. A press at 14000 after one at 11500 only shows the toast again.
        if (now - lastPressTime <= EXIT_INTERVAL_MILLIS) {
            lastPressTime = 0;
            activity.finish();
        } else {
            lastPressTime = now;
            ToastUtils.Toast(activity, "再按一次退出");
        }
    }
}
