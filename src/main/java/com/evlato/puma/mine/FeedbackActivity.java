/*
 * Collects free-text feedback and posts it to the feedback endpoint. A TextWatcher dims the commit
 * button while the trimmed text is empty. onClick handles both the back arrow and commit, and
 * hides the keyboard first in every case. Commit sends a JSON body with a single content field
 * plus the common request parameters. It clears the input on success and shows the server message,
 * or a default text, on failure.
 */
package com.evlato.puma.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import core.lib.app.network.ApiUrls;
import core.lib.app.network.RequestParams;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.net.api.TypeWrapper;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.evlato.puma.MyApplication;
import com.evlato.puma.databinding.ActivityFeedbackBinding;

import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    public ActivityFeedbackBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        binding.includeTitleBar.tvTitle.setText("意见反馈");
        UtilsManager.showKeyBord(binding.contentEdit);

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    binding.commitText.setAlpha(0.6f);
                } else {
                    binding.commitText.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.commitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UtilsManager.hideKeyboard(binding.contentEdit);
        if (v == binding.includeTitleBar.ivBack) {
            finish();
        } else if (v == binding.commitText) {
            final String content = binding.contentEdit.getText().toString().trim();
            // Because the text is trimmed, input of only spaces or newlines is rejected with a
            // toast and no request is made.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入您的意见或反馈");
                return;
            }
            JSONObject params = JSONObjectBuilder.build().add("content", content).create();
            // The common parameters are built from the application instance, not from this
            // activity.
            Map<String, Object> map = new RequestParams.Builder().buildParams(MyApplication.getInstance());
            ApiManage.getInstance().apiPostBody(ApiUrls.feedbackUrl, params.toString(), map, new TypeWrapper(String.class), new ApiCallbackAdapter<String>() {
                @Override
                public void onNext(String s) {
                    showToast("提交成功");
                    // Clearing the text fires the watcher, which dims the commit button again.
                    binding.contentEdit.setText("");
                }

                @Override
                public void onError(ApiException exception) {
                    String errContent = exception.getMessage();
                    String showContent = "提交失败，请稍后重试";
                    // A null or empty exception message falls back to the default failure text.
                    if (!TextUtils.isEmpty(errContent)) {
                        showContent = errContent;
                    }
                    showToast(showContent);
                }
            });
        }
    }
}
