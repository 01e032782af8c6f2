package cn.lannenia.common.toast;

import android.view.View;

/**
 * A toast that can be configured in a chain and then shown or cancelled.
 */
public interface IToast {

    void show();

    void cancel();

    IToast setMargin(float horizontalMargin, float verticalMargin);

    IToast setDuration(long durationMillis);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setText(String msg);

    IToast setView(View view);
}
