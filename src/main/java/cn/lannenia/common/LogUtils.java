/*
 * Provides thin wrappers over android.util.Log; i always logs under the tag LogUtils.
 */
package cn.lannenia.common;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
