/*
 * A Builder collects call-specific values, and build returns a new map with those values plus the
 * common keys. The builder's own map is left untouched, so it can be built again.
 */
package core.lib.app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import core.lib.app.data.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of a request: the call's own values plus the common ones (uid, token, app
 * version, platform).
 */
public class RequestParams {

    public static class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> build(Context context) {
            Map<String, Object> map = new HashMap<>(params);
            // The common keys are put after the copy, so a caller value stored under uid, version
            // or platform is overwritten.
            map.put("uid", UserSession.getUid());
            String token = UserSession.getToken();
            // An empty or null token adds no token key at all, so signed-out requests carry no
            // token.
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }
            map.put("version", versionName(context));
            map.put("platform", "android");
            return map;
        }

        public Map<String, Object> buildParams(Context context) {
            return build(context);
        }

        private static String versionName(Context context) {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // A missing package or a null versionName both give "", so the version key is
                // always present.
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
