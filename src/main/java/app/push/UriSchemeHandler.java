package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import app.helper.HelpUtil;
import app.share.ShareUtil;

import cn.lannenia.base.R;
import cn.lannenia.common.PermissionUtil;

import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.message.MessageCenterActivity;

public class UriSchemeHandler {

    /**
     * 用于处理外链
     */
    public static boolean openUri(Context context, String uriStr) {
        return openUriWithIntent(context, uriStr, null);
    }

    /**
     * 解析url 启动对应的界面
     * @param context 上下文
     * @param uriStr url
     * @param intent 跳转的intent
     */
    public static boolean openUriWithIntent(Context context, String uriStr, Intent intent) {
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        // A null intent is replaced, so callers may pass extras in or nothing at all.
        if (intent == null) {
            intent = new Intent();
        }
        boolean handled = false;
        // Exceptions are swallowed. If resolveUri throws, false is returned, but if only
        // startActivity throws, the earlier true still stands.
        try {
            handled = resolveUri(context, uriStr, intent);
            // Routes that act directly, or the payment route, set no component, so nothing is
            // started even though they return true.
            if(intent.getComponent()!=null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handled;
    }

    public static boolean resolveUri(@NonNull Context context, String uriStr, @NonNull Intent intent) {
        if (TextUtils.isEmpty(uriStr)) return false;
        // The web URL check comes first, so an http link never reaches the scheme checks below.
        boolean isUrl = Patterns.WEB_URL.matcher(uriStr).matches();

        //web
        if (isUrl) {
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("webUrl", uriStr);
            return true;
        }

        //首页
        if (uriStr.startsWith("puma://main") || uriStr.startsWith("wlpuma://main")) {
            intent.setClass(context, MainActivity.class);
            Uri uri = Uri.parse(uriStr);
            String pos = uri.getQueryParameter("pos");
            intent.putExtra("position", pos);
            return true;
        }

        //支付
        if (uriStr.startsWith("puma://payment")) {
            // Payment is recognised but opens nothing.
            return true;
        }

        //SOS救援
        if (uriStr.startsWith("puma://help")) {
            intent.setClass(context, EmergencyActivity.class);
            return true;
        }

        if (uriStr.startsWith("puma://trace/detail")) {
            // 跳转位置跟踪
            intent.setClass(context, LocationTrackActivity.class);
            Uri uri = Uri.parse(uriStr);
            String sid = uri.getQueryParameter("sid");
            String tid = uri.getQueryParameter("tid");
            String name = uri.getQueryParameter("name");
            String phone = uri.getQueryParameter("phone");
            String avatar = uri.getQueryParameter("avatar");
            String lat = uri.getQueryParameter("lat");
            String lon = uri.getQueryParameter("lon");

            // Without sid or tid the tracking screen still opens, but with no friend extra.
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(tid)) {
                return true;
            }
            FriendInfoBean friendInfoBean = new FriendInfoBean();
            // A missing lat or lon makes parseDouble throw, so the screen opens without the friend
            // extra even though sid and tid were parsed.
            try {
                friendInfoBean.sid = Long.parseLong(sid);
                friendInfoBean.tid = Long.parseLong(tid);
                friendInfoBean.alias = name;
                friendInfoBean.phone = phone;
                friendInfoBean.avatar = avatar;
                friendInfoBean.lat = Double.parseDouble(lat);
                friendInfoBean.lon = Double.parseDouble(lon);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            intent.putExtra("friend", friendInfoBean);
            return true;
        }

        if (uriStr.startsWith("puma://setting/battery/optimize")) {
            // Settings routes open their targets directly and leave the intent without a
            // component.
            HelpUtil.openBatterWhiteList(context);
            return true;
        }

        if (uriStr.startsWith("puma://setting/app/management")) {
            HelpUtil.goToStartManager(context);
            return true;
        }

        if (uriStr.startsWith("puma://message/center")) {
            intent.setClass(context, MessageCenterActivity.class);
            return true;
        }
        if (uriStr.startsWith("puma://setting/details")) {
            PermissionUtil.gotoPermissionSetting(context);
            return true;
        }
        if (uriStr.startsWith("puma://share/wechat")) {
            // With no cached init info, a link to the default share page is shared. If share is 1,
            // plain text with that page's URL is shared instead. Otherwise the server's share_url
            // is used as a link. The user's phone is appended as a query in every case.
            InitInfoBean initInfoBean = InitInfoCache.getInitInfo();
            if (initInfoBean == null) {
                ShareUtil.shareLink(context, "我向你共享了实时位置", "用" + context.getResources().getString(R.string.app_name) + "，家人安全守护好",
               "https://share.example/location/index.html?phone=" + UserSession.getPhone());
            } else if (initInfoBean.share == 1) {
                ShareUtil.shareText(context, "我向你共享了实时位置，用" + context.getResources().getString(R.string.app_name) + "，家人安全守护好" + "\n" +
                        "https://share.example/location/index.html?phone=" + UserSession.getPhone());
            } else {
                ShareUtil.shareLink(context, "我向你共享了实时位置", "用" + context.getResources().getString(R.string.app_name) + "，家人安全守护好",
                        initInfoBean.share_url + "?phone=" + UserSession.getPhone());
            }

            return true;
        }
        // Unrecognised URIs return false and leave the intent untouched.
        return false;
    }
}
