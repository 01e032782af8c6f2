/*
 * Shows a toast-like view as an overlay inside an Activity's content FrameLayout, animating it in
 * and out, instead of using a system toast window. makeText builds one from a platform toast's
 * text view, placed bottom-centered 64dp up. show posts mShow, then a delayed mHide, to one shared
 * static Handler. handleShow swaps the pending mNextView in, hiding the current one first, and
 * handleHide animates it out and detaches it. Without a living activity and window, fields stay
 * null and the checks below make showing do nothing.
 */
package cn.lannenia.common.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.R;
import cn.lannenia.common.SystemUtil;

public class CustomToast implements IToast {

    public Activity mContext;
    public FrameLayout mFrameLayout;
    public long mDurationMillis;

    public FrameLayout.LayoutParams mParams;

    public Animation enter;
    public Animation exit;

    /**
     * Created at class load with the no-arg constructor, so it is bound to that thread's Looper
     * and shared by every instance.
     */
    public static Handler mHandler = new Handler();
    public View mView;
    /**
     * mNextView is what the next show will attach; mView is what is attached now, and handleShow
     * compares the two.
     */
    public View mNextView;

    /**
     * Exceptions are caught here so a failure is printed rather than thrown out of the Handler's
     * dispatch.
     */
    public final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            try {
                handleShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    public CustomToast(Activity context) {
        if (!SystemUtil.isLiving(context)) {
            return;
        }

        mContext = context;
        Window window = context.getWindow();
        if (window == null) {
            return;
        }
        // android.R.id.content is the activity's content root, so the toast is added over the
        // activity's own views.
        mFrameLayout = window.getDecorView().findViewById(android.R.id.content);

        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.CENTER;

        enter = AnimationUtils.loadAnimation(mContext, R.anim.custom_toast_enter);
        exit = AnimationUtils.loadAnimation(mContext, R.anim.custom_toast_exit);
    }

    private void handleShow() {

        try {
            // Equal references mean this view is already shown, or both are null, so a repeated
            // show neither re-adds it nor restarts the animation.
            if (mView != mNextView) {
                // remove the old view if necessary
                handleHide();
                mView = mNextView;

                if (mFrameLayout == null) {
                    return;
                }
                // A view may have only one parent, and addView throws if it is still attached.
                if (mView.getParent() != null) {
                    mFrameLayout.removeView(mView);
                }
                mFrameLayout.addView(mView, mParams);
                mView.startAnimation(enter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleHide() {
        try {
            if (mView != null && mFrameLayout != null) {
                if (mView.getParent() != null) {
                    mView.startAnimation(exit);
                    mFrameLayout.removeView(mView);
                }

                // Cleared even when the view was not attached, so the next handleShow treats any
                // mNextView as new.
                mView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IToast makeText(Activity context, String msg, long duration) {
        return new CustomToast(context)
                .setText(msg)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(context, 64.0F));
    }

    @Override
    public void show() {
        mHandler.post(mShow);

        // Hide runs mDurationMillis after posting; for Toast.LENGTH_LONG that is 3500 ms.
        mHandler.postDelayed(mHide, mDurationMillis);
    }

    @Override
    public void cancel() {
        handleHide();
        // With mNextView null, an mShow still pending finds mView and mNextView both null and
        // attaches nothing.
        mNextView = null;
    }

    @Override
    public IToast setMargin(float horizontalMargin, float verticalMargin) {
        // Arguments are ignored; margins come only from setGravity.
        return this;
    }

    @Override
    public IToast setDuration(long durationMillis) {
        if (durationMillis < 0) {
            mDurationMillis = 0;
        }

        // The toast constants 0 and 1 map to 2000 and 3500 ms; any other value is taken as
        // milliseconds, so passing 1 means 3500 ms, not 1 ms.
        if (durationMillis == Toast.LENGTH_SHORT) {
            mDurationMillis = 2000;
        } else if (durationMillis == Toast.LENGTH_LONG) {
            mDurationMillis = 3500;
        } else {
            mDurationMillis = durationMillis;
        }
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        if (mParams == null) {
            return this;
        }

        int absGravity = gravity;
        // Resolve relative gravity against the layout direction
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reads the activity's configuration, so it works before setText or setView too.
            Configuration config = mContext.getResources().getConfiguration();
            // START and END become LEFT or RIGHT; for example, START resolves to RIGHT in a
            // right-to-left layout.
            absGravity = Gravity.getAbsoluteGravity(gravity, config.getLayoutDirection());
        }

        mParams.gravity = absGravity;
        // The offset is applied to both margins; with BOTTOM gravity only the bottom margin moves
        // the view.
        mParams.topMargin = yOffset;
        mParams.bottomMargin = yOffset;
        return this;
    }

    @Override
    public IToast setText(String msg) {
        // Without a living activity there is nothing to show in.
        if (mContext == null) {
            return this;
        }
        // Borrows the platform toast's default layout; if it yields no view or no message
        // TextView, setView is not called.
        View view = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).getView();

        if (view != null) {
            TextView tv = view.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setText(msg);
                setView(view);
            }
        }
        return this;
    }

    @Override
    public IToast setView(View view) {
        // The view is only stored; it is attached on the next show.
        mNextView = view;
        return this;
    }
}
