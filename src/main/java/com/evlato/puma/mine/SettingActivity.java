/*
 * Shows the settings screen and routes its taps. The agreement and privacy rows open a titled web
 * page, the about row opens AboutActivity, and each of the two account rows opens a ConfirmDialog
 * whose onCancel callback sends the matching network request. The account rows are visible only
 * while UserSession reports a login. clearSession is static so other screens can call it without
 * an instance. It wipes the local login state, unbinds the push alias, posts a RefreshEvent, and
 * binds LocationService just long enough to tell it about the logout.
 */
package com.evlato.puma.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;

import b.c.a.b_2;

import app.lib.core.IFenceService;
import app.emergency.account.api.AccountApi;
import core.lib.app.network.ApiUrls;
import core.lib.app.data.UserSession;
import app.emergency.dialog.ConfirmDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import core.lib.app.event.RefreshEvent;
import app.track.core.trace.LocationApi;
import core.lib.app.model.api.UserApi;
import app.push.PushNotifier;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.databinding.ActivitySettingBinding;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.service.LocationService;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public ActivitySettingBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before initViews, because every line
        // there dereferences binding.
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    public final void initViews() {
        // Row visibility is decided once, from the login flag at creation time, and is not
        // re-checked later in this class.
        binding.tvRegisterAccount.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        binding.tvRegisterAccount.setOnClickListener(this);
        binding.tvAgreement.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.llvAbout.setOnClickListener(this);
        binding.tvExitLogin.setOnClickListener(this);
        binding.tvTitle.setText("设置");
        binding.btnBack.setOnClickListener(this);
        // Both account rows follow the same flag, so a logged-out user sees neither the logout row
        // nor the cancellation row.
        if (!UserSession.isLogin()) {
            binding.tvExitLogin.setVisibility(View.GONE);
            binding.tvRegisterAccount.setVisibility(View.GONE);
        } else {
            binding.tvExitLogin.setVisibility(View.VISIBLE);
            binding.tvRegisterAccount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgreement:
                WebViewActivity.start(this, ApiUrls.TutorialUrls.USER_AGREEMENT, "用户协议");
                break;
            case R.id.tvPrivacyPolicy:
                WebViewActivity.start(this, ApiUrls.TutorialUrls.PRIVACY_POLICY, "隐私政策");
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvExitLogin:
                // The tvExitLogin row leads to account cancellation. The dialog's onCancel
                // callback is what sends UserApi.cancelAccount, and on success only a toast
                // follows: the session is not cleared here.
                ConfirmDialog cancelAccountDialog = new ConfirmDialog(this, new EmptyDialogCallback() {
                    @Override
                    public void onCancel() {
                        UserApi.cancelAccount(1, new ApiCallbackAdapter<String>() {

                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                ToastUtils.Toast(SettingActivity.this, "注销成功");
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // The exception may arrive as null, in which case the toast shows
                                // empty text.
                                ToastUtils.Toast(SettingActivity.this,  e != null ? e.getMessage() : "");
                            }
                        });
                    }
                });
                cancelAccountDialog.setContent("确定要注销账号吗？", "15天后自动注销\n注销时解除所有联系人关心状态", "我再想想", "确认注销", R.mipmap.icon_dialog_cancel_account);
                cancelAccountDialog.show();
                break;
            case R.id.tvRegisterAccount:
                // The tvRegisterAccount row leads to logout, again triggered from the dialog's
                // onCancel callback.
                ConfirmDialog dialog = new ConfirmDialog(this, new EmptyDialogCallback() {
                    @Override
                    public void onCancel() {
                        AccountApi.logout(new ApiCallbackAdapter<String>() {
                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                showToast("退出成功");
                                // The session is cleared before MainActivity starts, so the next
                                // screen already sees a logged-out state.
                                clearSession();
                                startActivity(new Intent(mActivity, MainActivity.class));
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // The application context is used so the toast can still show if
                                // this activity is finishing.
                                ToastUtils.Toast(MyApplication.getInstance(), "退出失败：" + e.getMessage());
                            }
                        });
                    }
                });
                dialog.setContent("确定要退出账号吗？","退出后你的家人好友将无法获取你的位置，也无法再保护你的位置安全","我再想想","退出登录", R.mipmap.icon_dialog_logout);
                dialog.show();
                break;
            case R.id.llvAbout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }


    // 清除登录状态，并通知定位服务
    public static void clearSession() {
        // The steps run in this order: local session data, push alias, a RefreshEvent for
        // subscribers, then the location service.
        UserSession.clear();
        PushNotifier.unbindAlias(MyApplication.getInstance());
        EventBus.getDefault().post(new RefreshEvent(1));
        b_2.a(MyApplication.getInstance()).q();
        Intent intent = new Intent(MyApplication.getInstance(), LocationService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection unbinds itself
        // once onLogout and LocationApi.clear have run. If either throws, the exception is printed
        // and the unbind step is skipped.
        MyApplication.getInstance().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    IFenceService.Stub.asInterface(service).onLogout();
                    LocationApi.clear();
                    MyApplication.getInstance().unbindService(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }
}
