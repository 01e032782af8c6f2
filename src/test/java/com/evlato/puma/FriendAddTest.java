/*
 * Tests the screen for adding a friend by typed phone or by a number picked from the phone's
 * contacts. Contacts is registered under the contacts authority: any query whose path has "phones"
 * returns one row holding Contacts.number, and every other query returns one contact with id "7"
 * that has a phone number. add types a phone and waits for the request to end. tapContactsRow taps
 * the contacts row by coordinates. asked signs in as a target and checks that target's messages
 * for a request.
 */
package com.evlato.puma;

import static com.evlato.puma.CareTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.care.FriendAddActivity;
import core.lib.app.message.api.MessageApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Without a qualifier, the default screen size is used.
 */
public class FriendAddTest extends AppTestBase {

    @After
    public void closeScreens() {
        CareTabTest.closeAll();
    }

    /** The phone's contacts (the host's part): one contact whose number is written "+86 139 ...". */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can set it before the activity's query reaches the provider.
         */
        static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The phone-number query is told apart from the contact query only by its path.
            if (uri.getPath().contains("phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{number});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The id "7" matches the contact URI the test returns as the pick result.
            c.addRow(new Object[]{"7", "1"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void add(FriendAddActivity add, String typed) {
        add.binding.phoneEdit.setText(typed);
        add.binding.addText.performClick();
        // The add button being clickable again is taken as the sign that the request has finished.
        waitUntil(() -> add.binding.addText.isClickable());
    }

    /** A finger's tap in the middle of the "从通讯录添加" row. */
    static void tapContactsRow(FriendAddActivity add) {
        // The label's parent is the row; the tap is aimed at its centre in window coordinates.
        View row = (View) text(add, "从通讯录添加").getParent();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // For example, a row at (0, 300) that is 360 by 120 is tapped at (180, 360).
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            add.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        idle();
    }

    static boolean asked(String target, String by) {
        signIn(target);
        // Asks for page 1 with 20 messages and looks for one that begins with the requester's
        // phone.
        BaseListResultBean<MessageBean> page = call(cb -> MessageApi.getMessageList(1, 20, cb));
        return page.content.stream().anyMatch(m -> m.content.startsWith(by));
    }

    @Test
    public void addsByTypedOrPickedNumberAndRefusesBadOnes() {
        String me = newPhone(), a = newPhone(), b = newPhone();
        signIn(a);
        signIn(b);
        signIn(me);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The number is written as "+86 " plus groups of 3, 4 and 4 digits, for example "+86 139
        // 0012 3457", and the test expects it to be sent as it stands.
        Contacts.number = "+86 " + a.substring(0, 3) + " " + a.substring(3, 7) + " " + a.substring(7);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FriendAddActivity add = start(FriendAddActivity.class);

        // A blank entry and a too-short number are both refused, each with its own toast.
        add(add, " ");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        add(add, "1390000");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        tapContactsRow(add);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result's data names contact 7, so the app then queries the contact and its phone
        // from Contacts.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals(Contacts.number, add.binding.phoneEdit.getText().toString());
        add.binding.addText.performClick();
        waitUntil(() -> add.binding.addText.isClickable());
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // The field is cleared after a sent request, but after the refusal below it keeps the
        // typed number.
        assertEquals("", add.binding.phoneEdit.getText().toString());
        add(add, b);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        String stranger = newPhone();
        add(add, stranger);
        assertEquals("该手机号还未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(stranger, add.binding.phoneEdit.getText().toString());
        // Both a and b must have received a request that begins with me's phone.
        assertTrue(asked(a, me) && asked(b, me));
    }

    @Test
    public void signedOutAddAsksForLoginAndRefusedContactsOffersSettings() {
        FriendAddActivity add = start(FriendAddActivity.class);
        add(add, newPhone());
        assertEquals("com.evlato.puma.login.OneKeyLoginActivity", next(add));

        signIn(newPhone());
        tapContactsRow(add);
        ShadowActivity.PermissionsRequest ask = shadowOf(add).getLastRequestedPermission();
        // The denial is passed in by hand; the dialog that follows offers to open the app's
        // settings.
        add.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        tapInDialog("去设置");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(add).getNextStartedActivity().getAction());

        add.binding.wechatLayout.performClick();
        // The share click starts a chooser whose wrapped intent carries text ending in "?phone="
        // plus the signed-in user's phone.
        Intent share = shadowOf(add).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?phone=" + core.lib.app.data.UserSession.getPhone()));
    }
}
