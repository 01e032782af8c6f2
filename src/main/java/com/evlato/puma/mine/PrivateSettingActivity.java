/*
 * Shows a privacy settings screen listing three permissions with their current open or closed
 * state. onCreate inflates the layout, fills each row label with the app name and a permission
 * label, and builds a tip line whose clickable span opens the privacy policy in WebViewActivity.
 * onResume refreshes the status texts each time the screen becomes visible. Tapping any permission
 * row opens the system permission settings, and the back icon closes the screen.
 */
package com.evlato.puma.mine;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Nullable;

import core.module.app.config.AppConstants;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.span.SpannableStringUtils;

import com.qq.e.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.databinding.ActivityPrivateSettingBinding;

/**
 * Description: 隐私设置
 */
public class PrivateSettingActivity extends BaseActivity implements View.OnClickListener {

    public ActivityPrivateSettingBinding binding;

    /**
     * Set to this in onCreate; onResume and onClick pass it to PermissionUtil, so they rely on
     * onCreate having run first.
     */
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivateSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activity = this;

        binding.titleBar.tvTitle.setText("隐私设置");

        // The format string takes two arguments: the app name and the permission label shown for
        // that row.
        binding.tvPhoneState.setText(getString(R.string.private_setting_state, getString(R.string.app_name), "手机状态"));
        binding.tvLocation.setText(getString(R.string.private_setting_state, getString(R.string.app_name), "位置信息"));
        binding.tvStorageInfo.setText(getString(R.string.private_setting_state, getString(R.string.app_name), "文件存储信息"));

        SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder()
                .append("详细说明请查看").setForegroundColor(getResources().getColor(R.color.gray_158))
                .append("《隐私权政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // getActivity just returns the activity field of the given screen, here
                        // this same activity.
                        WebViewActivity.start(getActivity(PrivateSettingActivity.this), AppConstants.Url.PRIVACY_POLICY
                                , "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overrides the default link styling so the policy link uses the theme
                        // color without an underline.
                        ds.setColor(getResources().getColor(R.color.color_66BB95));
                        ds.setUnderlineText(false);
                    }
                });

        binding.tvPrivacyTip.setText(builder.create());
        // A transparent highlight avoids a colored flash over the link when it is tapped.
        binding.tvPrivacyTip.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.tvPrivacyTip.setMovementMethod(LinkMovementMethod.getInstance());

        binding.titleBar.ivLeft.setOnClickListener(this);
        binding.tvPhoneState.setOnClickListener(this);
        binding.tvLocation.setOnClickListener(this);
        binding.tvStorageInfo.setOnClickListener(this);

    }

    public static Activity getActivity(PrivateSettingActivity screen) {
        return screen.activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume rather than once, so returning from system settings shows the
        // permission state the user just changed.
        binding.tvPhoneStateStatus.setText(getString(PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE) ?
                R.string.setting_open : R.string.setting_close));
        binding.tvLocationStatus.setText(getString(PermissionUtil.checkLocationPermission(activity) ?
                R.string.setting_open : R.string.setting_close));
        binding.tvStorageInfoStatus.setText(getString(PermissionUtil.checkStoragePermiss(activity) ?
                R.string.setting_open : R.string.setting_close));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tvPhoneState:
            case R.id.tvLocation:
            case R.id.tvStorageInfo:
                // All three rows open the same system settings page.
                PermissionUtil.gotoPermissionSetting(activity);
                break;
            default:
        }
    }
}
