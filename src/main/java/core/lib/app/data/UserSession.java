/*
 * Static session API over two KeyValue entries: the token, and the user serialised with Gson.
 * Every getter parses the stored JSON again, so values always follow the last saveUser without any
 * caching. isLogin requires both a non-empty token and a positive uid. The check methods open
 * screens as side effects: checkLogin starts OneKeyLoginActivity and checkPermission shows
 * VipPaymentDialog. Many methods are plain aliases of one another.
 */
package core.lib.app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.emergency.dialog.VipPaymentDialog;

import cn.lannenia.common.KeyValue;

import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.google.gson.Gson;

/**
 * The signed-in user, kept in KeyValue: the token of the sign-in and the user info the server last
 * sent. Membership is read from that user info only.
 */
public class UserSession {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER = "user_info";

    /**
     * Stores a new sign-in: its token and the user it belongs to.
     */
    public static void login(String token, UserInfoBean userInfo) {
        // A null token is stored as empty, which makes isLogin false.
        KeyValue.put(KEY_TOKEN, token == null ? "" : token);
        saveUser(userInfo);
    }

    public static void saveUser(UserInfoBean userInfo) {
        // A null user leaves the previously stored user in place, so a login with a null user
        // keeps the old user info under the new token.
        if (userInfo == null) return;
        KeyValue.put(KEY_USER, new Gson().toJson(userInfo));
    }

    public static void saveUserInfo(UserInfoBean userInfo) {
        saveUser(userInfo);
    }

    public static void clear() {
        // With both entries removed, every getter returns its empty default.
        KeyValue.removeKey(KEY_TOKEN);
        KeyValue.removeKey(KEY_USER);
    }

    private static UserInfoBean user() {
        String json = KeyValue.getString(KEY_USER);
        // Parses on each call and returns null when nothing is stored.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    public static String getToken() {
        String token = KeyValue.getString(KEY_TOKEN);
        return token == null ? "" : token;
    }

    public static boolean isLogin() {
        // For example, a token stored with a user whose uid is 0 still counts as signed out.
        return !TextUtils.isEmpty(getToken()) && getUid() > 0;
    }

    public static long getUid() {
        UserInfoBean info = user();
        return info == null ? 0 : info.uid;
    }

    public static long getSid() {
        UserInfoBean info = user();
        return info == null ? 0 : info.amap_sid;
    }

    public static long getTid() {
        UserInfoBean info = user();
        return info == null ? 0 : info.amap_tid;
    }

    public static String getPhone() {
        UserInfoBean info = user();
        return info == null || info.phone == null ? "" : info.phone;
    }

    public static String getNickName() {
        UserInfoBean info = user();
        return info == null || info.nick_name == null ? "" : info.nick_name;
    }

    public static String getNickname() {
        return getNickName();
    }

    public static String getName() {
        return getNickName();
    }

    public static String getAvatar() {
        UserInfoBean info = user();
        return info == null ? null : info.avatar;
    }

    public static String getAvatarUrl() {
        return getAvatar();
    }

    /**
     * A member is a user whose user info from the server says vip 1.
     */
    public static boolean isVip() {
        UserInfoBean info = user();
        return info != null && info.vip == 1;
    }

    public static boolean isMember() {
        return isVip();
    }

    public static long getVipExpireTime() {
        UserInfoBean info = user();
        return info == null ? 0 : info.vip_expire_time;
    }

    public static boolean hasBeenVip() {
        // Any positive expiry counts, including one already in the past.
        return getVipExpireTime() > 0;
    }

    public static boolean isSelf(long uid) {
        // When signed out getUid is 0, so isSelf(0) returns true.
        return uid == getUid();
    }

    /**
     * Members have their own track recorded whether or not they have friends.
     */
    public static boolean isLocationRequired() {
        return isVip();
    }

    public static boolean checkLogin(Context context) {
        return checkLogin(context, true);
    }

    /**
     * @param openLogin whether the login screen is opened when signed out
     */
    public static boolean checkLogin(Context context, boolean openLogin) {
        if (isLogin()) return true;
        if (openLogin) {
            Intent intent = new Intent(context, OneKeyLoginActivity.class);
            // Starting an activity from a context that is not an activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    public static boolean ensureLogin(Context context) {
        return checkLogin(context);
    }

    public static boolean isLoggedIn(Context context) {
        return checkLogin(context);
    }

    /**
     * Whether the session has a phone; opens nothing.
     */
    public static boolean isPhoneBound(Context context) {
        // The context is not used.
        return !TextUtils.isEmpty(getPhone());
    }

    /**
     * Membership gate: non-members get the payment dialog.
     */
    public static boolean checkPermission(Context context) {
        if (isVip()) return true;
        // Every call by a non-member shows the dialog again; the false result tells the caller to
        // stop.
        new VipPaymentDialog(context).show();
        return false;
    }

    public static boolean isReminderAllowed(Context context) {
        return checkPermission(context);
    }
}
