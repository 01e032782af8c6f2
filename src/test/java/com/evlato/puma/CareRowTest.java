/*
 * Tests the care tab's per-friend row: its settings menu renames a friend, removes a friend, and
 * opens the location reminder screen with the friend's name and uid. Other tests cover a rename
 * that the server refuses because the friendship was ended from the other side, and a member
 * seeing a friend's last track point and address. menu and enter are shared with EmergencyTest and
 * CareTabTest, and the view-finding helpers come from CareTabTest. Screens opened through
 * CareTabTest.start are closed after each test.
 */
package com.evlato.puma;

import static com.evlato.puma.CareTabTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.emergency.dialog.EditDialog;
import app.friend.api.FriendApi;
import cn.lannenia.common.time.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.reminder.AddLocationReminderActivity;
import core.location.track.client.TrackClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row be laid out and shown, which text() requires.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CareRowTest extends AppTestBase {

    @After
    public void closeScreens() {
        CareTabTest.closeAll();
    }

    static void menu(MainActivity main, String name, String item) {
        // The settings control is searched only inside the friend's row, so each row's menu is
        // reached separately.
        text(row(main, name), "设置").performClick();
        tapInDialog(item);
    }

    /** Types into the open input dialog and confirms. */
    static void enter(String value) {
        ((EditDialog) ShadowDialog.getLatestDialog()).binding.contentEdit.setText(value);
        tapInDialog("确定");
    }

    @Test
    public void rowMenuRenamesRemovesAndOpensReminder() {
        String me = newPhone(), a = newPhone(), b = newPhone();
        // The friend's uid is kept to check the reminder intent's "uid" extra later.
        long aUid = signIn(a).uid;
        befriend(me, a);
        befriend(me, b);
        MainActivity main = launch();
        CareFragment care = care(main, 2);
        // Before payment, the friend's row shows the membership prompt text instead of a location.
        assertNotNull(text(row(main, a), "开通会员后可查看好友实时位置"));

        menu(main, a, "更改好友备注");
        enter("老王");
        waitUntil(() -> text(main, "老王") != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pulling reloads from the server, which shows the remark was saved there and not only in
        // the adapter.
        pull(care);
        assertNotNull(text(main, "老王"));
        assertNull(text(main, a));

        menu(main, b, "解除好友");
        tapInDialog("确认移除");
        // Removal is confirmed by the list shrinking from 2 to 1.
        waitUntil(() -> care.getData().size() == 1);
        assertNull(text(main, b));

        // The row is now found by its remark, which replaced the phone number.
        menu(main, "老王", "离开/到达地点提醒");
        Intent reminder = started(main, AddLocationReminderActivity.class);
        assertEquals("老王", reminder.getStringExtra("name"));
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(aUid, reminder.getLongExtra("uid", 0));
    }

    @Test
    public void renameOfAFriendWhoLeftFailsWithToastAndKeepsDialog() {
        String me = newPhone(), a = newPhone();
        long meUid = signIn(me).uid;
        befriend(me, a);
        MainActivity main = launch();
        care(main, 1);
        // Friend a ends the friendship from the other side while me's screen still lists a, so
        // me's rename reaches the server for a friend who is gone.
        signIn(a);
        AppTestBase.<String>call(cb -> FriendApi.deleteFriend(meUid, cb));
        signIn(me);
        menu(main, a, "更改好友备注");
        enter("老王");
        // On that failure the server's message is shown as a toast, the input dialog stays open,
        // and the row keeps the phone number.
        waitUntil(() -> "好友不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(text(main, a));
    }

    @Test
    public void membersSeeFriendsLastFixAndAddress() {
        String me = newPhone(), a = newPhone();
        UserInfoBean friend = signIn(a);
        befriend(me, a);
        // A point one hour (3,600,000 ms) old, written straight to the friend's track so the row
        // can show its time.
        long time = System.currentTimeMillis() - 3600_000L;
        new TrackClient(RuntimeEnvironment.getApplication()).addPoint(friend.amap_sid, friend.amap_tid, 30.5, 114.3, time);
        MainActivity main = launch();
        CareFragment care = care(main, 1);
        // Membership first and then a pull, so the rows are bound again in the member layout that
        // queries locations.
        payForMembership(main);
        pull(care);
        View row = row(main, a);
        TextView address = row.findViewById(R.id.txt_addresss);
        // the friend's last fix, its time and its reverse-geocoded address
        waitUntil(() -> text(row, TimeUtils.millis2String(time)) != null && address.getText().toString().contains("30.5"));
        // the row bound to a friend without a track before the replies come: they leave it alone
        BaseViewHolder holder = (BaseViewHolder) care.mRecyclerView.getChildViewHolder(row);
        // Binding the real friend starts its track and address requests; rebinding the same holder
        // at once to an empty bean leaves those requests in flight.
        care.adapter.convert(holder, care.adapter.getData().get(0));
        care.adapter.convert(holder, new FriendInfoBean());
        // The queued replies run here, and the asserts check that they did not write into the row
        // that is now bound to the empty bean.
        settle();
        assertNull(text(row, TimeUtils.millis2String(time)));
        assertFalse(address.getText().toString().contains("30.5"));
    }
}
