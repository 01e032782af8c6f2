/*
 * Runs the About screen. It makes the title bar transparent, builds the title from the app name,
 * sets a fixed version label, and sends clicks on back, feedback, introduction and logo through
 * one onClick. Feedback opens FeedbackActivity only when UserSession reports a login, and
 * introduction opens the tutorial page in WebViewActivity. Repeated taps on the logo open a dialog
 * listing the package, channel, version, OS, phone model, user id and device id.
 */
package com.evlato.puma.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import core.lib.app.data.DeviceInfoUtils;
import core.lib.app.data.UserSession;
import app.emergency.dialog.CommonDialog;
import core.lib.app.network.ApiUrls;
import core.lib.app.tools.AppInfoUtils;

import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.databinding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public ActivityAboutBinding binding;

    // 第一次点击后1秒内再连续点击4次，弹出调试信息
    public long lastClickTime;
    public int clickCount;
    public long clickInterval = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        initViews();
    }

    public final void initViews() {
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.includeTitleBar.tvTitle.setText("关于" + getString(cn.lannenia.base.R.string.app_name));
        binding.versionText.setText("v2.6.1");
        binding.introduceText.setOnClickListener(this);
        binding.feedbackText.setOnClickListener(this);
        binding.logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            closeActivity();

        } else if (id == R.id.tv_feedback) {
            if (UserSession.isLoggedIn(mActivity)) {
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.tv_introduce) {
            WebViewActivity.start(mActivity, ApiUrls.TutorialUrls.urlSecond, "");
        } else if (id == R.id.iv_logo) {
            long now = System.currentTimeMillis();
            // lastClickTime moves only when a new sequence starts, so the window is measured from
            // the first tap, not from the previous one. Example: taps at 0, 200, 400, 600 and 800
            // ms give counts 0, 1, 2, 3 and 4, so the fifth tap opens the dialog. A tap at 1100 ms
            // is more than 1000 ms after the first, so it starts a new sequence with count 0.
            if (now - lastClickTime > clickInterval) {
                lastClickTime = now;
                clickCount = 0;
            } else {
                clickCount++;
            }
            // The test is for equality, so a sixth tap inside the same window raises the count to
            // 5 and does not open a second dialog. Only a reset to 0 and four more quick taps
            // reach 4 again.
            if (clickCount == 4) {
                final CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setTitle("信息");
                AppInfoUtils appInfoUtils = new AppInfoUtils(getApplicationContext());
                String message = "pkg：" + getPackageName()
                        + "\nchannel：" + AppInfoUtils.getChannel(getApplicationContext())
                        + "\nversionName：" + appInfoUtils.getVersionName()
                        + "\nversionCode：" + appInfoUtils.getVersionCode()
                        + "\nTestApiMode：false"
                        + "\nReleaseTime：2020/06/12"
                        + "\nOS_version：" + appInfoUtils.getOsVersion()
                        + "\nPhoneModel：" + AppInfoUtils.getPhoneModel()
                        + "\nUID：" + UserSession.getUid()
                        + "\nDevice_id：" + DeviceInfoUtils.getDeviceId(getApplicationContext());
                commonDialog.setMessageText(message);
                commonDialog.setLeftVisible(false);
                commonDialog.show();
            }
        }
    }
}
