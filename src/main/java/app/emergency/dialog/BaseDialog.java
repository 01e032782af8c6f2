/*
 * Base for the app's dialogs: it stores a window gravity and size, defaults each dialog to 80% of
 * the screen width with wrapped height, and pushes those values onto the window whenever content
 * is set. Subclasses must call the setters before their content is set, because the window is only
 * updated inside setContentView. show does nothing when the context fails the liveness check.
 */
package app.emergency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.common.SystemUtil;

import com.evlato.puma.MyApplication;
import com.evlato.puma.R;

public abstract class BaseDialog extends Dialog {

    /**
     * Used by subclasses to resolve resources, and by the liveness check in show.
     */
    public Context context;
    public int gravity = Gravity.CENTER;
    public int width = 0;
    public int height = 0;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.DialogTheme);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initSize();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyWindowLayout();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        applyWindowLayout();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowLayout();
    }

    /**
     * Called after every setContentView overload, so later calls to setGravity or setLayoutSize
     * take effect only when content is set again.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(width, height);
        }
    }

    /**
     * 设置窗口摆放位置
     *
     * @param gravity {@link Gravity}
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置 Dialog 的宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 尺寸初始化
     */
    public final void initSize() {
        // A reported screen width of 1080 gives (int) 864.0 = 864. The method is final, so
        // subclasses cannot change what the constructor runs.
        this.width = (int) (MyApplication.getInstance().getScreenWidth() * 0.8f);
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Returns without showing when SystemUtil.isLiving reports false for the context.
        if (!SystemUtil.isLiving(context)) {
            return;
        }
        super.show();
    }
}
