package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.emergency.dialog.EditDialog;
import app.emergency.dialog.VipPaymentDialog;
import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;
import core.lib.app.network.ApiUrls;

import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.MineFragment;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.puma.mine.VipPaymentActivity;
import com.evlato.puma.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends AppTestBase {

    private MainActivity main;

    private MineFragment openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.tabMine.getRoot().performClick();
        idle();
        MineFragment mine = (MineFragment) main.mineFragment;
        waitUntil(() -> !mine.binding.pullRefresh.isRefreshing());
        return mine;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tap(MineFragment mine, int id) {
        View v = mine.binding.recyclerView.findViewById(id);
        v.performClick();
        idle();
        return v;
    }

    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("webUrl");
    }

    @Test
    public void signedOutRowsOpenTheirScreens() {
        MineFragment mine = openMineTab();
        assertEquals(View.VISIBLE, mine.binding.recyclerView.findViewById(R.id.login_text).getVisibility());
        assertEquals(View.VISIBLE, mine.binding.recyclerView.findViewById(R.id.vip_layout).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        tap(mine, R.id.login_text);
        assertEquals(OneKeyLoginActivity.class.getName() + " null", nextStarted());
        tap(mine, R.id.first_layout);
        assertEquals(WebViewActivity.class.getName() + " " + ApiUrls.TutorialUrls.urlFirst, nextStarted());
        tap(mine, R.id.second_layout);
        assertEquals(WebViewActivity.class.getName() + " " + ApiUrls.TutorialUrls.urlSecond, nextStarted());
        tap(mine, R.id.third_layout);
        assertEquals(WebViewActivity.class.getName() + " " + ApiUrls.TutorialUrls.urlThird, nextStarted());
        tap(mine, R.id.setting_layout);
        assertEquals(SettingActivity.class.getName() + " null", nextStarted());
        tap(mine, R.id.share_layout);
        assertEquals(OneKeyLoginActivity.class.getName() + " null", nextStarted());
        tap(mine, R.id.reminder_layout);
        assertEquals(OneKeyLoginActivity.class.getName() + " null", nextStarted());
    }

    @Test
    public void memberEditsNicknameAfterPullRefresh() {
        UserInfoBean before = signIn(newPhone());
        MineFragment mine = openMineTab();
        TextView nick = mine.binding.recyclerView.findViewById(R.id.nickname_text);
        assertEquals(View.VISIBLE, mine.binding.recyclerView.findViewById(R.id.login_text).getVisibility());
        tap(mine, R.id.reminder_layout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);
        shadowOf(main).clearNextStartedActivities();
        tap(mine, R.id.vip_layout);
        assertEquals(VipPaymentActivity.class.getName() + " null", nextStarted());

        payForMembership(main);
        UserSession.saveUser(before);
        mine.binding.pullRefresh.refreshListener.onRefresh();
        waitUntil(() -> nick.getVisibility() == View.VISIBLE);
        assertTrue(UserSession.isVip());

        tap(mine, R.id.nickname_text);
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.binding.contentEdit.setText("  ");
        dialog.binding.confirmText.performClick();
        idle();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        tap(mine, R.id.nickname_text);
        dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.binding.contentEdit.setText("小明");
        dialog.binding.confirmText.performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", nick.getText().toString());
        UserInfoBean user = call(UserApi::getUserInfo);
        assertEquals("小明", user.nick_name);
    }

    @Test
    public void openVipHidesEntry() {
        InitInfoBean info = new InitInfoBean();
        info.open_vip = 1;
        InitInfoCache.set(info);
        try {
            MineFragment mine = openMineTab();
            assertEquals(View.GONE, mine.binding.recyclerView.findViewById(R.id.vip_layout).getVisibility());
        } finally {
            InitInfoCache.set(null);
        }
    }
}
