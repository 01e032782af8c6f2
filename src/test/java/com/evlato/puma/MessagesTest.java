/*
 * Checks the message center. Friend requests are accepted through a confirm dialog, an emergency
 * help row opens tracking of the friend who asked, and a request already handled on the server
 * fails with a toast. Users are created and switched with signIn, messages are raised through the
 * real APIs, and every test closes its screens afterwards.
 */
package com.evlato.puma;

import static com.evlato.puma.CareTabTest.*;
import static org.junit.Assert.*;

import android.view.View;

import app.emergency.api.EmergencyApi;
import app.friend.api.FriendApi;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.message.MessageCenterFragment;
import core.lib.app.message.api.MessageApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen keeps all the message rows laid out, so lookups by row text can reach each of
 * them.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class MessagesTest extends AppTestBase {

    @After
    public void closeScreens() {
        CareTabTest.closeAll();
    }

    /**
     * Sends from's request to to by searching to's phone while signed in as from. The session is
     * left on from.
     */
    static void ask(String from, String to) {
        signIn(from);
        AppTestBase.<String>call(cb -> FriendApi.searchByPhone(to, cb));
    }

    /**
     * Waits until the fragment's list holds exactly rows entries, so every expected message has
     * loaded before rows are looked up.
     */
    static MessageCenterActivity open(int rows) {
        MessageCenterActivity m = start(MessageCenterActivity.class);
        MessageCenterFragment f = (MessageCenterFragment) m.getSupportFragmentManager().findFragmentById(cn.lannenia.base.R.id.container);
        waitUntil(() -> f.getData() != null && f.getData().size() == rows);
        return m;
    }

    @Test
    public void requestsAreAcceptedAndRowsOpenTheirLinks() {
        String me = newPhone(), a = newPhone(), b = newPhone(), c = newPhone();
        signIn(me);
        ask(a, me);
        ask(b, me);
        signIn(c);
        AppTestBase.<String>call(cb -> EmergencyApi.addFriend(me, cb));
        // c has added me as an emergency friend, so c's help request becomes the third message in
        // me's list.
        EmergencyApi.requestHelp();
        waitUntil(() -> "求助成功".equals(ShadowToast.getTextOfLatestToast()));
        signIn(me);
        MessageCenterActivity m = open(3);

        View rowA = row(m, a + " 请求添加你为好友");
        text(rowA, "同意").performClick();
        // Backing out with 再想想 leaves the request untouched. Only the second tap, confirmed with
        // 确定, accepts it.
        tapInDialog("再想想");
        text(rowA, "同意").performClick();
        tapInDialog("确定");
        waitUntil(() -> text(rowA, "已同意") != null);
        assertNull(text(rowA, "同意"));
        // Accepting a's request leaves b's accept button in place, and only a joins the friend
        // list.
        assertNotNull(text(row(m, b + " 请求添加你为好友"), "同意"));
        BaseListResultBean<FriendInfoBean> friends = call(cb -> FriendApi.getFriendList(1, cb));
        assertEquals(a, friends.content.get(0).phone);
        assertEquals(1, friends.content.size());

        row(m, c + " 向你发起了紧急求助，请尽快联系TA").performClick();
        FriendInfoBean who = started(m, com.evlato.puma.location.LocationTrackActivity.class).getParcelableExtra("friend");
        assertEquals(c, who.phone);
    }

    @Test
    public void requestAcceptedElsewhereFailsWithToastAndKeepsButton() {
        String me = newPhone(), a = newPhone();
        signIn(me);
        ask(a, me);
        signIn(me);
        MessageCenterActivity m = open(1);
        BaseListResultBean<MessageBean> page = call(cb -> MessageApi.getMessageList(1, cb));
        // Accepting the only message through the API first makes the screen's later accept fail.
        AppTestBase.<String>call(cb -> MessageApi.acceptFriend(page.content.get(0).id, cb));
        View row = row(m, a + " 请求添加你为好友");
        text(row, "同意").performClick();
        tapInDialog("确定");
        waitUntil(() -> "好友申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(text(row, "同意"));
    }
}
