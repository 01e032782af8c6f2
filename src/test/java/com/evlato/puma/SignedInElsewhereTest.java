/*
 * A Robolectric test of what happens when a session is replaced by a sign-in on another device.
 * The server's 402 answer becomes a status_logout broadcast limited to the app's package, which
 * ends the session and shows one dialog with only a confirm button on the topmost activity.
 * errorCode makes one getUserInfo request and waits for its error code. A 401 while signed out
 * sends no broadcast at all. Sending the same broadcast again adds no second dialog.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.mine.AboutActivity;

import app.emergency.account.api.AccountApi;
import app.emergency.dialog.ConfirmDialog;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import core.lib.app.data.UserSession;
import core.lib.app.model.api.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class SignedInElsewhereTest extends AppTestBase {

    /**
     * Sends one getUserInfo request and returns the error code it fails with. Only onError is
     * captured, so the request is expected to fail.
     */
    static int errorCode() {
        AtomicReference<ApiException> error = new AtomicReference<>();
        UserApi.getUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onError(ApiException e) {
                error.set(e);
            }
        });
        waitUntil(() -> error.get() != null);
        return error.get().getCode();
    }

    @Test
    public void replacedSessionSignsOutWithDialog() {
        Application app = app();
        // signed out: 401 tells nobody
        assertEquals(401, errorCode());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        String phone = newPhone();
        signIn(phone);
        KeyValue.put("AGREE_PRIVACY", true);
        boundService();
        // MainActivity is set up first, and AboutActivity on top of it, so the dialog can be
        // checked to attach to the topmost activity and not to MainActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        AboutActivity top = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the same phone signs in on another device; this one's next request is answered 402
        AppTestBase.<AccountApi.LoginResult>call(cb -> AccountApi.login(phone, cb));
        assertEquals(402, errorCode());
        Intent logout = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("status_logout", logout.getAction());
        assertEquals(app.getPackageName(), logout.getPackage());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog belongs to the activity that was on top when the broadcast arrived.
        assertSame(top, dialog.context);
        assertEquals("同一账号同时只能在一台设备登录", dialog.binding.tvMessage.getText().toString());
        assertEquals("知道了", dialog.binding.confirmText.getText().toString());
        // The cancel button is hidden, so the dialog can only be acknowledged.
        assertEquals(View.GONE, dialog.binding.cancelText.getVisibility());
        assertFalse(UserSession.isLogin());
        // a repeated broadcast stacks no second dialog
        app.sendBroadcast(logout);
        idle();
        // The second broadcast left the first dialog as the latest one, so no duplicate was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.binding.confirmText.performClick();
        assertFalse(dialog.isShowing());
    }
}
