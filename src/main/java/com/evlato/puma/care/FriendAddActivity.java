/*
 * Screen for adding a friend by phone number, either typed in or picked from the device contacts.
 * Picking a contact needs a logged-in user and the READ_CONTACTS permission. The chosen contact
 * comes back through onActivityResult, where getPhoneFromContact looks up its first phone number
 * and fills it into the input. The add button normalizes and checks the number, then checks login,
 * then sends the number to FriendApi while the button is unclickable. A third row opens a share
 * URI.
 */
package com.evlato.puma.care;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.lib.app.data.UserSession;
import app.emergency.dialog.CommonDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import app.friend.api.FriendApi;
import app.push.UriSchemeHandler;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.PermissionUtil;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

import com.evlato.puma.R;
import com.evlato.puma.databinding.ActivityFriendAddBinding;

public class FriendAddActivity extends BaseActivity implements View.OnClickListener {

    public ActivityFriendAddBinding binding;
    /**
     * Holds this activity for the anonymous permission and dialog callbacks, where this refers to
     * the callback.
     */
    public FriendAddActivity activity;

    /**
     * Goes with the top margin of status bar height that onCreate gives the back button.
     */
    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFriendAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ((ConstraintLayout.LayoutParams) binding.backImage.getLayoutParams()).topMargin = SystemUtil.getStatusBarHeight(this);

        activity = this;

        binding.addText.setOnClickListener(this);
        binding.backImage.setOnClickListener(this);
        binding.headerImage.setOnClickListener(this);
        binding.wechatLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings up the keyboard on the phone field each time the screen resumes, including after
        // returning from the contact picker.
        UtilsManager.showKeyBord(binding.phoneEdit);
    }

    @Override
    public void onClick(View v) {
        // Any click hides the keyboard first, whichever view was tapped.
        UtilsManager.hideKeyboard(binding.phoneEdit);
        if (v == binding.backImage) {
            finish();
        } else if (v == binding.headerImage) {

            if (!UserSession.ensureLogin(mActivity)) {
                return;
            }

            PermissionUtil.requestEachPermission(this, new PermissionCallback() {
                @Override
                public void onResult(@NonNull PermissionResult... permissionResults) {
                    // Only the READ_CONTACTS result is acted on, and the loop stops at the first
                    // match.
                    for (PermissionResult permissionResult : permissionResults) {
                        if (TextUtils.equals(permissionResult.name, Manifest.permission.READ_CONTACTS)) {

                            if (permissionResult.granted) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Request code 100 is the code that onActivityResult checks for.
                                startActivityForResult(intent, 100);
                            } else {
                                // When permission is denied, this dialog cannot be dismissed by
                                // back or by outside taps. Its confirm button opens the app's
                                // permission settings.
                                CommonDialog dialog = new CommonDialog(activity, new EmptyDialogCallback() {
                                    @Override
                                    public void onConfirm(@Nullable Object dialogTag) {
                                        PermissionUtil.gotoPermissionSetting(activity);
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setTitleText("通讯录授权");
                                dialog.setMessageText("为了快速添加号码，请允许我们获取通讯录。数据内容将保存在本机，不会泄露隐私安全。");
                                dialog.setRightText("去设置");
                                dialog.show();
                            }

                            break;
                        }
                    }
                }
            }, Manifest.permission.READ_CONTACTS);
        } else if (v == binding.wechatLayout) {
            UriSchemeHandler.openUri(mActivity, "puma://share/wechat");
        } else if (v == binding.addText) {

            // Normalizes the input: trims it, then removes every space and every +86. Example:
            // "+86 138 0000 0000" becomes "+8613800000000" and then "13800000000".
            String phone = binding.phoneEdit.getText().toString().trim()
                    .replaceAll(" ", "")
                    .replaceAll("\\+86", "");

            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.login_enter_number);
                return;
            }

            // Empty input and invalid numbers are rejected with different messages, before any
            // login check.
            if (!UtilsManager.isPhoneNumberValid(phone)) {
                showToast(getString(R.string.login_wrong_number_error));
                return;
            }

            if (!UserSession.ensureLogin(mActivity)) {
                return;
            }

            // The button stays unclickable until onNext or onError enables it again, so repeated
            // taps cannot send a second request in the meantime.
            binding.addText.setClickable(false);
            FriendApi.searchByPhone(phone, new ApiCallbackAdapter<String>() {
                @Override
                public void onNext(String data) {
                    // On success the field is cleared, ready for the next number.
                    binding.phoneEdit.setText("");
                    binding.addText.setClickable(true);
                    showToast(getString(R.string.add_friend_success));
                }

                @Override
                public void onError(ApiException e) {
                    binding.addText.setClickable(true);
                    // A null exception falls back to the generic failure text; otherwise the
                    // exception's message is shown.
                    if (e == null) {
                        showToast(getString(R.string.request_fail));
                    } else {
                        showToast(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 100. An empty lookup leaves the field unchanged,
        // and otherwise the cursor is placed after the number.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 100) {
            String targetNumber = getPhoneFromContact(data.getData());
            if (TextUtils.isEmpty(targetNumber)) {
                return;
            }
            binding.phoneEdit.setText(targetNumber);
            binding.phoneEdit.setSelection(targetNumber.length());
        }
    }

    /**
     * 获取联系人手机号
     */
    public final String getPhoneFromContact(Uri data) {
        // Stays "" unless a phone number is found, covering a null cursor, no row, no phone flag
        // or an exception, so callers test the result with isEmpty.
        String phoneNumber = "";
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            cursor = contentResolver.query(data, null, null, null, null);
            if (cursor == null) {
                return "";
            } else {
                // The first query reads the picked contact's row for its phone flag and id. The
                // second query looks up that id in the phone-number table.
                if (cursor.moveToFirst()) {
                    //获取联系人是否有电话
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    //获取联系人id
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is read as a string and compared to "1"; any other value
                    // skips the second query.
                    if ("1".equalsIgnoreCase(hasPhone)) {
                        //根据联系人id，查找联系人电话
                        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                        if (phones != null) {
                            if (phones.moveToFirst()) {
                                // Several numbers may match, and only the first row's number is
                                // used.
                                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            phones.close();
                        }

                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the outer cursor is closed here, since the close inside the try may
            // not have run.
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneNumber;
    }
}
