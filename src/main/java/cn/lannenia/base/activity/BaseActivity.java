/*
 * Provides common lifecycle hooks for every screen. Each instance joins ActivityManagerUtil's list
 * on create and leaves it on destroy. Page statistics start on resume and end on pause when
 * getTrackProperties returns properties, and permission answers are forwarded to PermissionUtil.
 * The insets handling is split: onCreate lets the window draw under the system bars, and
 * onContentChanged, which runs after each setContentView, tells the content root whether to take
 * the insets as padding.
 */
package cn.lannenia.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import cn.lannenia.common.ActivityManagerUtil;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.toast.ToastUtils;

/**
 * Base of every screen. It draws edge to edge with a transparent status bar; when
 * fitsSystemWindows() is true (the default) the content view is padded below the system bars,
 * when false the screen draws under the status bar itself.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate, so it is null only before that runs.
     */
    public Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ActivityManagerUtil.getInstance().addActivity(this);
        // With this off, the window no longer pads the content for the bars, so onContentChanged
        // must decide per screen.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ViewGroup content = findViewById(android.R.id.content);
        // Only the first child of android.R.id.content, the root the subclass set, gets the flag;
        // nothing happens before setContentView.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows());
            // Insets may already have been dispatched before the flag changed, so they are asked
            // for again for the flag to take effect.
            root.requestApplyInsets();
        }
    }

    /**
     * Whether the content is kept clear of the status bar; screens that draw under it return
     * false.
     */
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * Properties of this screen's page statistics; null (the default) records none.
     */
    public JSONObject getTrackProperties() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getTrackProperties is called again in onPause, so a subclass should return the same
        // properties both times to keep start and end paired.
        JSONObject properties = getTrackProperties();
        if (properties != null) {
            StatisticsAgent.activityStart(this, properties);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSONObject properties = getTrackProperties();
        if (properties != null) {
            StatisticsAgent.activityEnd(this, properties);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtil.getInstance().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, requests made through PermissionUtil from this activity would
        // never reach their callbacks.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showToast(String msg) {
        ToastUtils.Toast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtils.Toast(this, resId);
    }

    public void closeActivity() {
        finish();
    }
}
