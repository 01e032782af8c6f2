/*
 * Hosts the app's three-tab home screen and links login state to background work. Tabs switch by
 * hiding every fragment and then showing, or lazily adding, the chosen one in a single
 * transaction, and currentTab stops repeat selections. onCreate builds the tabs, shows tab 0 or
 * the tab an intent names, asks for privacy agreement and then permissions, starts LocationService
 * and listens for an in-app logout broadcast. EventBus events drive routing after login, push
 * setup, sync and deep-link opening. The EventBus registration and the receiver both last until
 * onDestroy.
 */
package com.evlato.puma.main;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b.c.a.h_2;

import app.lib.core.IFenceService;
import core.lib.app.data.UserSession;
import app.friend.api.FriendApi;
import core.lib.app.back.BackPressHandler;
import app.emergency.dialog.ConfirmDialog;
import app.emergency.dialog.UserAgreementDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import core.lib.app.event.PushMessageEvent;
import core.lib.app.event.RefreshEvent;
import core.lib.app.event.SyncEvent;
import core.lib.app.event.VipStatusEvent;
import core.lib.app.locate.LocationHelper;
import core.lib.app.route.LoginRouter;
import app.push.UriSchemeHandler;
import core.lib.app.sync.task.SyncTask;
import core.lib.app.widget.TabItem;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.ActivityManagerUtil;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

import com.igexin.sdk.PushManager;
import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.databinding.ActivityMainBinding;
import com.evlato.puma.location.LocationFragment;
import com.evlato.puma.mine.MineFragment;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.puma.push.GetuiPushService;
import com.evlato.puma.push.PushIntentService;
import com.evlato.puma.service.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@h_2
public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    /**
     * Each stays null until its tab is first shown, because showFragment creates fragments lazily.
     * hideOrRemoveFragment reads null as "not added by this instance".
     */
    public BaseFragment careFragment, locationFragment, mineFragment;
    /**
     * The index in this array equals the position passed to selectTab and updateTabState, from 0
     * to 2.
     */
    public TabItem[] tabs = new TabItem[3];
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) in onCreate is not skipped by the
     * equality check.
     */
    public int currentTab = -1;
    /**
     * Kept as a field so that a repeated logout broadcast, arriving while this dialog is still
     * showing, does not stack a second dialog.
     */
    public ConfirmDialog logoutDialog;
    /**
     * Shows a single-button dialog for a "status_logout" broadcast; any other action is ignored.
     */
    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("status_logout", action)) {
                if (logoutDialog != null && logoutDialog.isShowing()) return;
                // The dialog is hosted on the most recent activity from ActivityManagerUtil, not
                // on this one, so it shows over whatever screen is in front. It is skipped when
                // that activity is not living.
                Activity lastActivity = ActivityManagerUtil.getInstance().getLastActivity();
                if (!SystemUtil.isLiving(lastActivity)) return;
                logoutDialog = new ConfirmDialog(lastActivity, new EmptyDialogCallback() {
                    @Override
                    public void onShow() {
                        // The session is cleared as soon as the dialog appears, not when the user
                        // taps the button.
                        SettingActivity.clearSession();
                    }
                });
                logoutDialog.setContent("账号被其他设备登录", "同一账号同时只能在一台设备登录",
                        "知道了", "", R.mipmap.icon_dialog_offline);
                // Only the right-hand button remains visible, so acknowledging is the only choice.
                logoutDialog.setLeftVisible(false);
                logoutDialog.show();
            }
        }
    };

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.handle(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with EventBus.getDefault().unregister(this) in onDestroy; without that call this activity would stay
        // registered after it is gone.
        EventBus.getDefault().register(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTabs();
        selectTab(0);
        selectLinkedTab(getIntent());
        initPush();
        // On first run, permissions are requested only after the agreement dialog is dismissed.
        // That dismissal can also happen by a touch outside, and it stores the flag so the dialog
        // is not shown again.
        boolean agreePrivacy = KeyValue.getBoolean("AGREE_PRIVACY", false);
        if (!agreePrivacy) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(this);
            userAgreementDialog.setOnDismissListener(dialog -> {
                KeyValue.put("AGREE_PRIVACY", true);
                requestPermissions();
            });
            userAgreementDialog.setTitle("服务协议和隐私政策");
            userAgreementDialog.setRightText("知道了");
            userAgreementDialog.setLeftVisible(false);
            userAgreementDialog.setCanceledOnTouchOutside(true);
            userAgreementDialog.show();
        } else {
            requestPermissions();
        }
        // This runs whether or not the agreement or the permissions have been handled yet.
        startLocationService();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status_logout");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        // unregisterReceiver in onDestroy must match it.
        ContextCompat.registerReceiver(this, logoutReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectLinkedTab(intent);
    }

    /**
     * Shows the tab that a puma://main?pos= link names in its "position" extra; any other value
     * leaves the tab as it is.
     */
    public final void selectLinkedTab(Intent intent) {
        String position = intent.getStringExtra("position");
        // The regex accepts exactly one digit from 0 to 2. This keeps parseInt from throwing and
        // keeps the index inside tabs: "1" selects tab 1, while "3", "01" or a missing extra
        // change nothing.
        if (position != null && position.matches("[0-2]")) {
            selectTab(Integer.parseInt(position));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // LocationHelper is released here because requestPermissions starts it with this activity
        // as context.
        LocationHelper.release();
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStatusEvent statusEvent) {
        if (statusEvent == null) return;
        // A VIP status change only triggers routing for a logged-in user.
        if (UserSession.isLogin()) {
            routeAfterLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        if (refreshEvent == null) return;
        // Type 0 does the work that follows a login, and type 1 makes a single call. Any other
        // type is ignored.
        switch (refreshEvent.type) {
            case 0:
                routeAfterLogin();
                // initPush returns early when logged out, so push setup first happens here for a
                // user who logs in after onCreate.
                initPush();
                Intent intent = new Intent(MyApplication.getInstance(), LocationService.class);
                // The binding goes through the application context, and the connection unbinds
                // itself right after it tells the service that login happened. The binding is
                // therefore not tied to this activity.
                MyApplication.getInstance().bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        try {
                            IFenceService.Stub.asInterface(service).setLogin(true);
                            MyApplication.getInstance().unbindService(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Service.BIND_AUTO_CREATE);
                b.c.a.b_2.a(MainActivity.this).d(String.valueOf(UserSession.getUid()));
                break;
            case 1:
                b.c.a.b_2.a(MainActivity.this).q();
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealPush(PushMessageEvent pushMessageEvent) {
        EventBus.getDefault().removeStickyEvent(pushMessageEvent);
        // The URI to open comes from KeyValue, not from the event. It is removed before it is
        // opened, so each stored URI is opened once.
        String schemeUri = KeyValue.getString("scheme_uri");
        if (!TextUtils.isEmpty(schemeUri)) {
            KeyValue.removeKey("scheme_uri");
            UriSchemeHandler.openUri(this, schemeUri);
        }
    }

    public final void startLocationService() {
        if (!SystemUtil.isLiving(MainActivity.this)) return;
        final Intent locationService = new Intent(mActivity, LocationService.class);
        // The service is started only when SystemUtil reports it is not already running.
        final boolean isServiceWork = SystemUtil.isServiceWork(mActivity, LocationService.class.getName());
        if (!isServiceWork) {
            LogUtils.d("LocationService", "start service");
            // From API 26 on, the service is started as a foreground service, and it must then
            // call startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(locationService);
            } else {
                startService(locationService);
            }
        } else {
            LogUtils.d("LocationService", "service already start");
        }
    }

    public final void initTabs() {
        tabs[0] = new TabItem(binding.tabCare, 0);
        tabs[1] = new TabItem(binding.tabLocation, 1);
        tabs[2] = new TabItem(binding.tabMine, 2);
        for (TabItem tabHolder : tabs) {
            // A click on the tab that is already current does nothing, because selectTab returns
            // early.
            tabHolder.setOnTabClickListener(this::selectTab);
        }
    }

    public void initPush() {
        if (!UserSession.isLogin()) return;
        PushManager.getInstance().initialize(mActivity, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(mActivity, PushIntentService.class);
    }

    public final void requestPermissions() {
        // Of the four permissions requested, only the fine-location result leads to work here: it
        // calls startLocation on LocationHelper.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onResult(@NonNull PermissionResult... results) {
                for (PermissionResult result : results) {
                    if (TextUtils.equals(result.name, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocationHelper.get(mActivity).startLocation();
                    }
                }
            }
        };
        PermissionUtil.requestEachPermission(this, callback, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 登录后的跳转：会员或已有好友时走同一跳转，否则走无好友时的跳转
     */
    public final void routeAfterLogin() {
        if (UserSession.isVip()) {
            LoginRouter.route(mActivity, UserSession.getNickName(), UserSession.getAvatar());
            return;
        }
        // Only page 1 of the friend list is fetched, because only whether it is empty matters.
        FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
            @Override
            public void onNext(BaseListResultBean<FriendInfoBean> friendInfoBeanBaseListResultBean) {
                // VIP status is checked again in the callback because it can change while the
                // request is in flight. A user who became VIP meanwhile skips the friend check and
                // takes the normal route.
                if (!UserSession.isVip()) {
                    if (friendInfoBeanBaseListResultBean == null) {
                        LoginRouter.routeWithoutFriend();
                        return;
                    } else {
                        List<FriendInfoBean> friendInfoBeans = friendInfoBeanBaseListResultBean.content;
                        // For a non-VIP user, a null result or empty content (0 friends) routes
                        // without friends. Content with 2 friends falls through to
                        // LoginRouter.route.
                        if (friendInfoBeans == null || friendInfoBeans.size() <= 0) {
                            LoginRouter.routeWithoutFriend();
                            return;
                        }
                    }

                }
                LoginRouter.route(mActivity, UserSession.getNickName(), UserSession.getAvatar());
            }
        });
    }

    /**
     * 切换tab
     *
     * @param pos 选中位置
     */
    public void selectTab(int pos) {
        // A repeat selection returns before any transaction is built, so no empty commit happens.
        if (currentTab == pos) {
            return;
        }
        //开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        currentTab = pos;
        // 选择
        updateTabState(pos);
        showFragment(transaction, pos);
        // commitAllowingStateLoss lets the switch commit even after state was saved, as can happen
        // when onNewIntent arrives late.
        transaction.commitAllowingStateLoss();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        if (event == null) return;
        // SyncTask is started on the main thread for every non-null SyncEvent.
        SyncTask.start();
    }

    /**
     * 隐藏所有的fragment
     */
    public final void hideFragments(FragmentTransaction transaction) {
        hideOrRemoveFragment(careFragment, transaction, FragmentTags.careTag);
        hideOrRemoveFragment(locationFragment, transaction, FragmentTags.locationTag);
        hideOrRemoveFragment(mineFragment, transaction, FragmentTags.mineTag);

    }

    public final void hideOrRemoveFragment(Fragment fragment, FragmentTransaction transaction, String tag) {
        // A null field with a fragment still registered under the tag means a fragment this
        // instance did not create, such as one restored after recreation. It is removed so it does
        // not stay on screen beside the new one.
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        } else {
            transaction.hide(fragment);
        }
    }

    /**
     * The requested fragment is created and added on first use and only shown afterwards. A pos
     * outside 0–2 adds nothing, so that transaction only hides.
     */
    public final void showFragment(FragmentTransaction transaction, int pos) {
        switch (pos) {
            case 0:
                if (careFragment == null) {
                    careFragment = new CareFragment();
                    // Any leftover fragment under the same tag is removed first, so the container
                    // never holds two fragments with that tag.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.careTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(binding.flContainer.getId(), careFragment, FragmentTags.careTag);
                } else {
                    transaction.show(careFragment);
                }
                break;
            case 1:
                if (locationFragment == null) {
                    locationFragment = new LocationFragment();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.locationTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(binding.flContainer.getId(), locationFragment, FragmentTags.locationTag);
                } else {
                    transaction.show(locationFragment);
                }
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.mineTag);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.add(binding.flContainer.getId(), mineFragment, FragmentTags.mineTag);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
    }

    public final void updateTabState(int pos) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up checked, the one at pos. This needs initTabs to have run
            // first, because the tab entries are null until then.
            tabs[i].setChecked(i == pos);
        }
    }

    public interface FragmentTags {
        /**
         * Each tag is the fragment's simple class name, for example "CareFragment". Interface
         * fields are implicitly public static final.
         */
        String careTag = CareFragment.class.getSimpleName();
        String mineTag = MineFragment.class.getSimpleName();
        String locationTag = LocationFragment.class.getSimpleName();
    }
}
