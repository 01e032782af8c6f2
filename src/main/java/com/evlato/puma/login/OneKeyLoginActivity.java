/*
 * On a click of the login button, the typed number is normalised, checked locally and sent to
 * AccountApi.login. A result carrying a user is stored through UserSession.login. The button's
 * clickable flag is the only guard against a second submission while a request is pending, and
 * only the failure path turns it back on.
 */
package com.evlato.puma.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.emergency.account.api.AccountApi;
import core.lib.app.data.UserSession;
import core.lib.app.event.RefreshEvent;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.evlato.puma.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录：登录成功后保存会话，发出 RefreshEvent(0) 并关闭页面
 */
public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneEdit;
    public View loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login);
        phoneEdit = findViewById(R.id.login_phone_edit);
        loginButton = findViewById(R.id.login_button);
        // The activity itself is the listener, so onClick has to filter by view.
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != loginButton) return;
        UtilsManager.hideKeyboard(phoneEdit);
        // Same normalisation as the add-friend screen: spaces and "+86" are dropped.
        String phone = phoneEdit.getText().toString().trim()
                .replaceAll(" ", "")
                .replaceAll("\\+86", "");
        // For example, " +86 138 0000 0000 " becomes "13800000000". Input made only of spaces or
        // "+86" becomes empty and gets this toast.
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.login_enter_number);
            return;
        }
        // A number that fails UtilsManager.isPhoneNumberValid never reaches the network.
        if (!UtilsManager.isPhoneNumberValid(phone)) {
            showToast(getString(R.string.login_wrong_number_error));
            return;
        }
        // Disabled while the request is in flight, enabled again when it fails.
        loginButton.setClickable(false);
        AccountApi.login(phone, new ApiCallbackAdapter<AccountApi.LoginResult>() {
            @Override
            public void onNext(AccountApi.LoginResult result) {
                // A reply without a user is routed into onError with null, which re-enables the
                // button and shows the generic failure text.
                if (result == null || result.user == null) {
                    onError(null);
                    return;
                }
                // The session is stored before the event is posted, so listeners that refresh on
                // RefreshEvent already read the new sign-in.
                UserSession.login(result.token, result.user);
                EventBus.getDefault().post(new RefreshEvent(0));
                finish();
            }

            @Override
            public void onError(ApiException e) {
                loginButton.setClickable(true);
                // e is null only in the empty-result case above.
                showToast(e != null ? e.getMessage() : getString(R.string.request_fail));
            }
        });
    }
}
