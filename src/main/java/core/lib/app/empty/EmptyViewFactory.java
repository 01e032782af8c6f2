/*
 * Builds a new centred grey TextView with a fixed text for each call and wraps it in an
 * IEmptyErrorView.
 */
package core.lib.app.empty;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.IEmptyErrorView;

/**
 * The view a list shows while it has no items.
 */
public class EmptyViewFactory {

    public static IEmptyErrorView create(Context context) {
        TextView textView = new TextView(context);
        textView.setText("暂无消息");
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        // The anonymous class captures textView, so getView returns the same instance on every
        // call.
        return new IEmptyErrorView() {
            @Override
            public View getView() {
                return textView;
            }
        };
    }
}
