/*
 * Drives the Mine tab of MainActivity in three cases: a signed-out user, a signed-in non-member
 * who then pays, and a configuration that hides the membership entry. openMineTab builds the main
 * screen, selects the tab and waits for the refresh to settle. The tab's rows live inside the
 * fragment's RecyclerView, so lookups and taps go through it. Started screens are compared as the
 * class name plus the webUrl extra.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.evlato.puma.reminder.AddLocationReminderActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets the RecyclerView lay out every row, so findViewById on it also finds rows
 * far down the list.
 */
@Config(qualifiers = "h2000dp")
public class MineTabTest extends AppTestBase {

    /**
     * Set by openMineTab. nextStarted and the clear calls read started activities from it.
     */
    private MainActivity main;

    private MineFragment openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.tabMine.getRoot().performClick();
        idle();
        MineFragment mine = (MineFragment) main.mineFragment;
        // Waiting for pull-to-refresh to stop means the fragment's first load has landed before
        // any row is read.
        waitUntil(() -> !mine.binding.pullRefresh.isRefreshing());
        return mine;
    }

    private static View view(MineFragment mine, int id) {
        // Only views in rows the list has bound are found. A row that isn't laid out gives null.
        return mine.binding.recyclerView.findViewById(id);
    }

    private View tap(MineFragment mine, int id) {
        View v = view(mine, id);
        v.performClick();
        idle();
        return v;
    }

    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // A missing webUrl concatenates as the text "null", so screens without a link compare as
        // "<class> null". With nothing started, the result is null itself.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("webUrl");
    }

    @Test
    public void signedOutRowsOpenTheirScreens() {
        MineFragment mine = openMineTab();
        assertEquals(View.VISIBLE, view(mine, R.id.login_text).getVisibility());
        assertEquals(View.VISIBLE, view(mine, R.id.vip_layout).getVisibility());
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
        // Signed out, share and reminder both go through the login gate instead of opening their
        // own screens.
        tap(mine, R.id.share_layout);
        assertEquals(OneKeyLoginActivity.class.getName() + " null", nextStarted());
        tap(mine, R.id.reminder_layout);
        assertEquals(OneKeyLoginActivity.class.getName() + " null", nextStarted());
    }

    @Test
    public void memberEditsNicknameAfterPullRefresh() {
        UserInfoBean before = signIn(newPhone());
        MineFragment mine = openMineTab();
        assertEquals(View.VISIBLE, view(mine, R.id.login_text).getVisibility());
        // For a non-member, the reminder tap shows the payment dialog instead of starting a
        // screen.
        tap(mine, R.id.reminder_layout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);
        shadowOf(main).clearNextStartedActivities();
        tap(mine, R.id.vip_layout);
        assertEquals(VipPaymentActivity.class.getName() + " null", nextStarted());

        payForMembership(main);
        // Putting back the pre-payment user leaves the session as a non-member. Any VIP state seen
        // after the refresh can therefore only come from the pull.
        UserSession.saveUser(before);
        mine.binding.pullRefresh.refreshListener.onRefresh();
        waitUntil(() -> view(mine, R.id.nickname_text).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) view(mine, R.id.vip_tip)).getText().toString().startsWith("有效期至 "));
        assertTrue(UserSession.isVip());

        shadowOf(main).clearNextStartedActivities();
        tap(mine, R.id.share_layout);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, and that intent's text carries the user's phone.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("phone=" + before.phone));
        tap(mine, R.id.reminder_layout);
        assertEquals(AddLocationReminderActivity.class.getName() + " null", nextStarted());

        tap(mine, R.id.nickname_text);
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        // Two spaces count as an empty name, so confirming is refused with a toast.
        dialog.binding.contentEdit.setText("  ");
        dialog.binding.confirmText.performClick();
        idle();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());

        tap(mine, R.id.nickname_text);
        dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.binding.contentEdit.setText("小明");
        dialog.binding.confirmText.performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", ((TextView) view(mine, R.id.nickname_text)).getText().toString());
        UserInfoBean user = call(UserApi::getUserInfo);
        assertEquals("小明", user.nick_name);

        // a name longer than the field takes, set elsewhere: the field shows what fits
        UserSession.saveUserInfo(call(cb -> UserApi.updateNickname("一二三四五六七八九十甲乙", cb)));
        tap(mine, R.id.nickname_text);
        dialog = (EditDialog) ShadowDialog.getLatestDialog();
        // Twelve characters were saved on the server, and the edit field holds the first eleven.
        assertEquals("一二三四五六七八九十甲", dialog.binding.contentEdit.getText().toString());
    }

    @Test
    public void openVipHidesEntry() {
        // The cached init info is restored in finally, so the open_vip flag can't leak into other
        // tests.
        InitInfoBean saved = InitInfoCache.getInitInfo();
        InitInfoCache.set(new Gson().fromJson("{\"open_vip\":1}", InitInfoBean.class));
        try {
            MineFragment mine = openMineTab();
            assertEquals(View.GONE, view(mine, R.id.vip_layout).getVisibility());
        } finally {
            InitInfoCache.set(saved);
        }
    }
}
