/*
 * Robolectric tests of the settings screen. The agreement and privacy rows start a page with the
 * matching URL and title, and the about row opens AboutActivity. Logout, run through the confirm
 * dialog, waits for the server, drops the session, clears the fences of the bound location service
 * and restarts MainActivity. A logout the server rejects leaves the session and the screen as they
 * were. The first test builds a LocationService with one fence and registers its binder with the
 * application before the screen starts, so that the effect of logout on fences can be seen.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.emergency.account.api.AccountApi;
import app.emergency.dialog.ConfirmDialog;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;
import core.lib.app.network.ApiUrls;

import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.AboutActivity;
import com.evlato.puma.mine.SettingActivity;
import com.evlato.puma.service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /** Taps the settings row, then the dialog's button that carries the given text. */
    private static void confirm(View row, String button) {
        row.performClick();
        // Lets the main looper run so the dialog is showing before it is read.
        idle();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The cancel view is chosen only when its text equals the wanted one; otherwise confirm is
        // chosen. The assert then checks the chosen view really carries the text, so a wrong
        // button name fails instead of silently tapping confirm.
        View v = button.contentEquals(dialog.binding.cancelText.getText()) ? dialog.binding.cancelText : dialog.binding.confirmText;
        assertEquals(button, ((android.widget.TextView) v).getText().toString());
        v.performClick();
    }

    @Test
    public void pagesAndLogoutThroughServer() {
        UserInfoBean me = signIn(newPhone());
        // Kept so the old token can be put back after logout, to check that the server no longer
        // accepts it.
        String token = UserSession.getToken();
        Application app = RuntimeEnvironment.getApplication();
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        LocationService.getBinder(service).addFence("7", 100, 30.5, 120.1);
        // From here on, binding to LocationService in this application gets this instance's
        // binder, which already holds the fence with id "7".
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), service.onBind(null));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.binding.tvAgreement.performClick();
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(ApiUrls.TutorialUrls.USER_AGREEMENT, page.getStringExtra("webUrl"));
        assertEquals("用户协议", page.getStringExtra("title"));
        setting.binding.tvPrivacyPolicy.performClick();
        page = shadowOf(setting).getNextStartedActivity();
        assertEquals(ApiUrls.TutorialUrls.PRIVACY_POLICY, page.getStringExtra("webUrl"));
        assertEquals("隐私政策", page.getStringExtra("title"));
        setting.binding.llvAbout.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        confirm(setting.binding.tvRegisterAccount, "退出登录");
        // Logout finishes asynchronously after the server answers, so the session is awaited
        // before the toast and the next screen are checked.
        waitUntil(() -> !UserSession.isLogin());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout emptied the fences of the service bound above.
        assertTrue(LocationService.getGeoFenceClient(service).getAllGeoFence().isEmpty());
        UserSession.login(token, me);
        // The old token is restored only locally. The server refuses it, so call fails with an
        // AssertionError, which shows that the token was ended on the server.
        assertThrows(AssertionError.class, () -> call(UserApi::getUserInfo));
    }

    @Test
    public void failedLogoutKeepsSessionAndAccountCancelToasts() {
        signIn(newPhone());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        confirm(setting.binding.tvExitLogin, "确认注销");
        waitUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));

        // Ends the server session directly, without the screen knowing, so that the logout tapped
        // next is answered with a failure.
        AppTestBase.<String>call(AccountApi::logout);
        confirm(setting.binding.tvRegisterAccount, "退出登录");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("退出失败："));
        assertTrue(UserSession.isLogin());
        // After the failure the session is kept and no screen is started.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        // Signed out, a freshly built screen hides both account rows.
        UserSession.clear();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, setting.binding.tvRegisterAccount.getVisibility());
        assertEquals(View.GONE, setting.binding.tvExitLogin.getVisibility());
    }
}
