/*
 * Drives the About and Feedback screens. About shows the version and opens the introduction page.
 * It sends feedback to login unless the user is signed in, and shows an info dialog with uid and
 * version after five logo taps. Feedback refuses blank text, clears the field after each accepted
 * post, and keeps the text when the session is gone.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.emergency.dialog.CommonDialog;
import core.lib.app.data.UserSession;
import core.lib.app.network.ApiUrls;

import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.evlato.puma.mine.AboutActivity;
import com.evlato.puma.mine.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutFeedbackTest extends AppTestBase {

    @Test
    public void aboutPagesFeedbackGateAndFiveQuickTaps() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v2.6.1", about.binding.versionText.getText().toString());
        about.binding.introduceText.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        // The page address travels to the started activity as the webUrl extra.
        assertEquals(ApiUrls.TutorialUrls.urlSecond, next.getStringExtra("webUrl"));
        about.binding.feedbackText.performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        UserInfoBean me = signIn(newPhone());
        about.binding.feedbackText.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // Four taps, with the main looper idled after each, must not open the dialog; the fifth
        // one does.
        for (int i = 0; i < 4; i++) {
            about.binding.logoImage.performClick();
            idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
        about.binding.logoImage.performClick();
        idle();
        CommonDialog info = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(info.binding.tvMessage.getText().toString().contains("UID：" + me.uid));
        assertTrue(info.binding.tvMessage.getText().toString().contains("versionName：2.6.1"));
    }

    @Test
    public void feedbackRefusesEmptyPostsAndClears() {
        signIn(newPhone());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Spaces alone count as empty and are refused with a toast.
        feedback.binding.contentEdit.setText("   ");
        feedback.binding.commitText.performClick();
        idle();
        assertEquals("请输入您的意见或反馈", ShadowToast.getTextOfLatestToast());
        // Padded text is accepted too; after each success the field is cleared.
        for (String text : new String[] {"定位不准", " 很好用 "}) {
            feedback.binding.contentEdit.setText(text);
            // Resetting first makes the wait see this post's toast rather than the previous
            // "提交成功".
            ShadowToast.reset();
            feedback.binding.commitText.performClick();
            waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", feedback.binding.contentEdit.getText().toString());
        }
        UserSession.clear();
        feedback.binding.contentEdit.setText("再试一次");
        feedback.binding.commitText.performClick();
        // With the session cleared, "请先登录" is shown and the entered text stays for another try.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("再试一次", feedback.binding.contentEdit.getText().toString());
    }
}
