package cn.lannenia.common.toast;

import android.content.Context;
import android.text.TextUtils;

public class ToastUtils {

    /**
     * Shows a short system toast; an empty message shows nothing.
     */
    public static void Toast(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        android.widget.Toast.makeText(context.getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast(context, context.getString(resId));
    }
}
