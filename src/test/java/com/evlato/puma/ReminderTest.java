/*
 * Robolectric tests of the location-reminder screen, reached two ways. One test opens it from a
 * friend's row menu on the care tab and adds places that end up in that friend's fence list on the
 * server. The other opens it from the Mine tab, where a non-member gets the membership dialog and
 * a member still needs a location fix before a place can be added. Both drive the screen through
 * addPlace and check the result both in the adapter and through FenceApi.
 */
package com.evlato.puma;

import static com.evlato.puma.CareRowTest.menu;
import static com.evlato.puma.CareRowTest.enter;
import static com.evlato.puma.CareTabTest.*;
import static org.junit.Assert.*;

import app.emergency.dialog.VipPaymentDialog;
import app.lib.core.fence.api.FenceApi;
import com.evlato.puma.bean.FenceListInfo;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.reminder.AddLocationReminderActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1200dp")
public class ReminderTest extends AppTestBase {

    @After
    public void closeScreens() {
        CareTabTest.closeAll();
    }

    /**
     * Opens the add dialog, enters the name, picks the radius option by its shown text, then waits
     * until the name appears in the list. Adding goes through the server asynchronously, so
     * callers can only assert after this wait.
     */
    static void addPlace(AddLocationReminderActivity r, String name, String radius) {
        r.binding.addContainer.performClick();
        enter(name);
        tapInDialog(radius);
        waitUntil(() -> text(r, name) != null);
    }

    @Test
    public void careRowReminderListsAndAddsPlacesOnThatFriend() {
        String me = newPhone(), a = newPhone();
        long aUid = signIn(a).uid;
        befriend(me, a);
        MainActivity main = launch();
        care(main, 1);
        // The fix becomes the centre of the places added below. The server-side fence made next
        // has latitude 30, so a stored latitude of 30.5 shows that the screen used the fix.
        fix(30.5, 114.3);
        // The fence is created straight through the API before the screen opens, so the list
        // starts with one entry. That is why two adds give three entries.
        AppTestBase.<com.evlato.puma.bean.FenceBean>call(cb -> FenceApi.addFence(aUid, "学校", 30, 114, 200, cb));
        menu(main, a, "离开/到达地点提醒");
        AddLocationReminderActivity r = start(AddLocationReminderActivity.class, started(main, AddLocationReminderActivity.class));
        assertNotNull(text(r, "提醒对象：" + a));
        waitUntil(() -> text(r, "学校") != null);

        r.binding.addContainer.performClick();
        // An empty name is refused with a toast and nothing is added, so the count below stays at
        // one pre-existing plus two added.
        enter("");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        addPlace(r, "家", "半径500米");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        addPlace(r, "公司", "半径200米");
        assertNotNull(text(r, "半径500米"));
        assertEquals(3, r.adapter.getData().size());
        FenceListInfo onA = call(cb -> FenceApi.getFenceList(aUid, cb));
        assertEquals(3, onA.content.size());
        // Index 0 is the server-made fence at latitude 30. Index 1 is the first place added here,
        // which takes 30.5 from the fix.
        assertEquals(30.5, onA.content.get(1).target_lat, 1e-6);
    }

    @Test
    public void mineTabReminderIsForMembersAndNeedsAFix() {
        signIn(newPhone());
        MainActivity main = launch();
        main.binding.tabMine.getRoot().performClick();
        text(main, "地点提醒").performClick();
        // A non-member gets the payment dialog instead, and no reminder screen is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPaymentDialog);
        assertNull(started(main, AddLocationReminderActivity.class));

        payForMembership(main);
        text(main, "地点提醒").performClick();
        AddLocationReminderActivity r = start(AddLocationReminderActivity.class, started(main, AddLocationReminderActivity.class));
        assertNotNull(text(r, "提醒对象：我自己"));
        r.binding.addContainer.performClick();
        enter("家");
        // With no fix yet the add is refused by toast. After fix() the same name goes through.
        assertEquals("暂未获取到当前位置", ShadowToast.getTextOfLatestToast());
        fix(30.5, 114.3);
        addPlace(r, "家", "半径1000米");
        // Called without a uid, so the fence list read is the signed-in user's own.
        FenceListInfo onMe = call(FenceApi::getFenceList);
        assertEquals(1, onMe.content.size());
    }
}
