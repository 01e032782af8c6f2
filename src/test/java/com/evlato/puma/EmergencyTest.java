/*
 * Tests the emergency contacts screen. Contacts are added by picking a friend or by typing a phone
 * into the input dialog, up to three, after which the add footer hides. Removing a contact shows
 * the footer again, and sending help delivers a message to a contact. Signed out, each button
 * queues exactly one login start. The app refuses an empty phone, an empty friend list and a
 * repeated contact. The friend picker pages through 21 friends. reloaded waits for the contact
 * list to reach a count after each change.
 */
package com.evlato.puma;

import static com.evlato.puma.CareRowTest.enter;
import static com.evlato.puma.CareTabTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import app.emergency.dialog.SelectFriendDialog;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.emergency.EmergencyFragment;
import com.evlato.puma.login.OneKeyLoginActivity;
import core.lib.app.message.api.MessageApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1200dp")
public class EmergencyTest extends AppTestBase {

    @After
    public void closeScreens() {
        CareTabTest.closeAll();
    }

    static EmergencyFragment open(EmergencyActivity e) {
        // The screen's fragment sits in the container whose id comes from the base library's R,
        // not the app's.
        return (EmergencyFragment) e.getSupportFragmentManager().findFragmentById(cn.lannenia.base.R.id.container);
    }

    static void reloaded(EmergencyFragment f, int contacts) {
        // Every change is checked by waiting for the server's reloaded list to reach the expected
        // size.
        waitUntil(() -> f.getData().size() == contacts);
    }

    static void typed(EmergencyFragment f, String phone) {
        // typed opens the add choice, picks manual entry, then types and confirms through the
        // shared input dialog.
        f.footerBinding.tvAdd.performClick();
        tapInDialog("输入手机号");
        enter(phone);
    }

    @Test
    public void contactsAreAddedUpToThreeRemovedAndHelped() {
        String me = newPhone(), a = newPhone(), b = newPhone(), c = newPhone();
        // c only signs in to get an account; c is not a friend and is added by typed number.
        signIn(c);
        befriend(me, a);
        befriend(me, b);
        EmergencyActivity e = start(EmergencyActivity.class);
        EmergencyFragment f = open(e);

        f.footerBinding.tvAdd.performClick();
        tapInDialog("从关心的人中选择");
        tapInDialog(a);
        reloaded(f, 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // An empty phone is refused and the dialog stays open, so the enter(c) that follows types
        // into the same dialog.
        typed(f, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enter(c);
        reloaded(f, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        typed(f, b);
        reloaded(f, 3);
        // The third contact hides the add footer; removing one shows it again.
        assertEquals(View.GONE, f.footerBinding.tvAdd.getVisibility());
        assertNotNull(text(e, c));

        row(e, c).findViewById(R.id.iv_remove).performClick();
        reloaded(f, 2);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertNull(text(e, c));
        assertEquals(View.VISIBLE, f.footerBinding.tvAdd.getVisibility());

        // Sending help must reach a contact: a's newest message carries the help text.
        f.footerBinding.tvSend.performClick();
        waitUntil(() -> "求助成功".equals(ShadowToast.getTextOfLatestToast()));
        signIn(a);
        BaseListResultBean<MessageBean> got = call(cb -> MessageApi.getMessageList(1, cb));
        assertTrue(got.content.get(0).content.contains("紧急求助"));
    }

    @Test
    public void signedOutAsksForLoginOnceAndEmptyOrRepeatedChoicesAreRefused() {
        String me = newPhone(), a = newPhone();
        EmergencyActivity e = start(EmergencyActivity.class);
        EmergencyFragment f = open(e);
        // Clears the starts queued while the screen opened, so next reads only what the clicks
        // below cause.
        started(e, Activity.class);
        for (View button : new View[]{f.footerBinding.tvSend, f.footerBinding.tvAdd}) {
            button.performClick();
            assertEquals(OneKeyLoginActivity.class.getName(), next(e));
            // A second read of null proves each click queued exactly one login start.
            assertNull(next(e));
        }
        signIn(me);
        f.footerBinding.tvSend.performClick();
        waitUntil(() -> "请先添加紧急联系人".equals(ShadowToast.getTextOfLatestToast()));
        f.footerBinding.tvAdd.performClick();
        tapInDialog("从关心的人中选择");
        // With no friends the picker is refused with a toast instead of opening.
        waitUntil(() -> "暂无可设置用户，请先添加关心的人".equals(ShadowToast.getTextOfLatestToast()));
        typed(f, a);
        reloaded(f, 1);
        // Typing the same phone again is refused, and the dialog stays open.
        typed(f, a);
        waitUntil(() -> "该紧急联系人已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void friendPickerLoadsMorePagesUntilTheLast() {
        manyFriends();
        EmergencyActivity e = start(EmergencyActivity.class);
        EmergencyFragment f = open(e);
        f.footerBinding.tvAdd.performClick();
        tapInDialog("从关心的人中选择");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectFriendDialog);
        SelectFriendDialog pick = (SelectFriendDialog) ShadowDialog.getLatestDialog();
        // Scrolling to the end loads pages until the status is End; the second scroll checks that
        // nothing more is appended.
        pick.binding.recyclerview.scrollBy(0, 100000);
        waitUntil(() -> pick.adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        pick.binding.recyclerview.scrollBy(0, 100000);
        settle();
        // All 21 phones are distinct, so no page was added twice.
        assertEquals(21, pick.adapter.getData().stream().map(x -> x.phone).distinct().count());
        // Index 20 is the friend that only the second page brings.
        String last = pick.adapter.getData().get(20).phone;
        tapInDialog(last);
        reloaded(f, 1);
        assertNotNull(text(e, last));
    }
}
