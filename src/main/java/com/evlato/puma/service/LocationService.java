/*
 * Runs as a foreground service that owns one AMap GeoFenceClient and exposes it through an
 * IFenceService binder to add, remove and clear fences and to react to login and logout. Fences
 * come from the server fence list, with each fence id as the custom id. The client fires a
 * PendingIntent broadcast with a fixed action, and geoFenceReceiver turns each enter or exit into
 * a FenceApi report for that custom id. refreshTracking decides from UserSession and the first
 * page of friends whether LocationApi runs. initGeoFence must run before any fence call, and its
 * null check on geoFenceClient means onCreate, onStartCommand and addFence share one client and
 * register the receiver once.
 */
package com.evlato.puma.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.lib.core.IFenceService;
import core.lib.app.data.UserSession;
import app.lib.core.fence.api.FenceApi;
import app.friend.api.FriendApi;
import app.track.core.trace.LocationApi;
import core.lib.app.model.api.UserApi;

import cn.lannenia.base.R;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.evlato.puma.MyApplication;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.bean.FenceListInfo;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.main.MainActivity;
import com.evlato.puma.push.GetuiPushService;

import java.util.List;

public class LocationService extends Service {

    /**
     * A single binder instance is returned by every onBind and is also used directly by
     * onStartCommand and onDestroy, so every path reaches the same GeoFenceClient.
     */
    public FenceBinder fenceBinder = new FenceBinder();
    /**
     * 地理围栏客户端
     */
    public GeoFenceClient geoFenceClient;
    /**
     * Set to the application context in onCreate and null before that; onStartCommand uses it for
     * the push-service check and intent.
     */
    public Context context;


    /**
     * Binder methods that drive the shared geoFenceClient; the fence list and friend list calls
     * inside them are asynchronous, so they return before any fence is added or tracking changes.
     */
    public class FenceBinder extends IFenceService.Stub {

        @Override
        public void addFence(String customId, int radius, double latitude, double longitude) {
            LogUtils.d("GeoFenceService", "addFence");
            // initGeoFence does nothing once the client exists, so this only creates the client
            // when addFence runs before any init.
            if (getGeoFenceClient(LocationService.this) == null) {
                LocationService.ensureInit(LocationService.this);
            }
            DPoint centerPoint = new DPoint();
            centerPoint.setLatitude(latitude);
            centerPoint.setLongitude(longitude);
            LogUtils.d("GeoFenceService", "添加围栏:" + customId);
            // The int radius is passed as the library's radius argument; a fence with server id
            // 42, radius 200 and a centre point becomes addGeoFence(point, 200, "42").
            getGeoFenceClient(LocationService.this).addGeoFence(centerPoint, radius, customId);
        }

        /**
         * 一次添加所有地理围栏
         */
        @Override
        public void addAllFences(boolean initLocation) {
            // Existing fences are not cleared first, so each call adds every listed fence again.
            LogUtils.d("GeoFenceService", "addAllFence");
            FenceApi.getFenceList(new ApiCallbackAdapter<FenceListInfo>() {
                @Override
                public void onNext(FenceListInfo fenceListInfo) {
                    super.onNext(fenceListInfo);
                    // A null response or a null content list adds no fences.
                    if (fenceListInfo != null && fenceListInfo.content != null) {
                        for (FenceBean bean : fenceListInfo.content) {
                            // The numeric id becomes the custom id string, for example 42 becomes
                            // "42".
                            addFence(bean.id + "", bean.radius, bean.target_lat, bean.target_lon);
                        }
                    }
                }
            });
        }

        @Override
        public void clearAllFences() {
            LogUtils.d("GeoFenceService", "clearAllFence");
            //清除所有地理围栏
            if (getGeoFenceClient(LocationService.this) != null) {
                // removeGeoFence with no argument removes every fence held by the client; if the
                // client was never created nothing happens.
                getGeoFenceClient(LocationService.this).removeGeoFence();
            }
        }

        @Override
        public void removeFence(String customId) {
            LogUtils.d("GeoFenceService", "removeFence");
            // With no client, neither the removal nor the friend-list check below runs.
            if (getGeoFenceClient(LocationService.this) != null) {
                //移除指定地理围栏
                GeoFence geoFence = new GeoFence();
                geoFence.setCustomId(customId);
                LogUtils.d("GeoFenceService", "移除围栏:" + customId);
                getGeoFenceClient(LocationService.this).removeGeoFence(geoFence);
                // After removal, tracking stops only if the first page of friends is empty and the
                // session does not require location.
                FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                    @Override
                    public void onNext(BaseListResultBean<FriendInfoBean> friendInfoBeanBaseListResultBean) {
                        if (friendInfoBeanBaseListResultBean != null) {
                            // A null response or null content leaves tracking unchanged here; only
                            // a non-null, zero-size list with location not required stops it.
                            if (friendInfoBeanBaseListResultBean.content != null && friendInfoBeanBaseListResultBean.content.size() == 0 && !UserSession.isLocationRequired()) {
                                LocationApi.stopLocation();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
            }
        }

        // On login the fences and the tracking are set up for the new user.
        @Override
        public void setLogin(boolean login) {
            // Passing false does nothing; teardown goes through onLogout. Both calls below are
            // asynchronous and independent of each other.
            if (login) {
                addAllFences(true);
                refreshTracking();
            }
        }

        @Override
        public void onLogout() {
            // The client and receiver stay in place, so a later setLogin(true) reuses them.
            clearAllFences();
            LocationApi.stopLocation();
        }
    }

    public static FenceBinder getBinder(LocationService service) {
        return service.fenceBinder;
    }

    /**
     * Returns null until initGeoFence has run on that service.
     */
    public static GeoFenceClient getGeoFenceClient(LocationService service) {
        return service.geoFenceClient;
    }

    public static void ensureInit(LocationService service) {
        service.initGeoFence();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same binder.
        return fenceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("GeoFenceService", "onCreate");
        // context must be set here because onStartCommand reads it.
        context = getApplicationContext();
        // The service enters the foreground with the notification built below before the fence
        // client is created.
        startForeground(0x101, createForegroundNotification(context));
        initGeoFence();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Location updates stop, the fence receiver is unregistered and all fences are removed;
        // the geoFenceClient field itself is kept.
        LocationApi.stopLocation();

        unregisterGeoFenceReceiver();
        if (fenceBinder != null) {
            fenceBinder.clearAllFences();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request; after the first, initGeoFence is a no-op, while the fence
        // list is fetched and added again each time, as in addAllFences.
        initGeoFence();
        //获取围栏列表并添加地理围栏
        FenceApi.getFenceList(new ApiCallbackAdapter<FenceListInfo>() {
            @Override
            public void onNext(FenceListInfo fenceListInfo) {
                super.onNext(fenceListInfo);
                if (fenceListInfo != null && fenceListInfo.content != null) {
                    for (FenceBean bean : fenceListInfo.content) {
                        if (getBinder(LocationService.this) != null) {
                            getBinder(LocationService.this).addFence(bean.id + "", bean.radius, bean.target_lat, bean.target_lon);
                        }
                    }
                }
            }
        });
        // Tracking is re-evaluated from fresh user info on every start request.
        refreshTracking();
        // The push service is looked up by the package name plus ".push.GetuiPushService" and is
        // started only when SystemUtil does not report it running.
        boolean isServiceWork = SystemUtil.isServiceWork(context, this.getPackageName() + ".push.GetuiPushService");
        if (!isServiceWork) {
            LogUtils.d("GeoFenceService", "not alive,start push service");
            // Any exception from startService is swallowed so onStartCommand still returns
            // START_STICKY.
            try {
                Intent getuiIntent = new Intent(context, GetuiPushService.class);
                startService(getuiIntent);
            } catch (Exception ignored) {

            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification createForegroundNotification(Context context) {
        Notification.Builder builder;

        // Android O and later need a channel before the builder can post; creating a channel that
        // already exists with the same id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("CHANNEL_DEFAULT_IMPORTANCE",
                    "app service",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(MyApplication.getInstance(), "CHANNEL_DEFAULT_IMPORTANCE");
        } else {
            builder = new Notification.Builder(MyApplication.getInstance());
        }
        // CLEAR_TOP with SINGLE_TOP lets a tap reuse an existing MainActivity at the top of the
        // task instead of stacking a new one.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later targets.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_stop_tracking, context.getString(R.string.app_name)))
                .setContentText("关闭后家人朋友将丢失你的位置，请谨慎操作");

        return builder.build();
    }

    /**
     * 注册围栏广播接收者
     */
    public final void registerGeoFenceReceiver() {
        // The fence action here must match the one passed to createPendingIntent in initGeoFence.
        // Connectivity broadcasts also reach onReceive but fall through, since only the fence
        // action is handled.
        if (geoFenceReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.evlato.puma.geofence.broadcast");
            ContextCompat.registerReceiver(MyApplication.getInstance(), geoFenceReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public final void unregisterGeoFenceReceiver() {
        if (geoFenceReceiver != null) {
            MyApplication.getInstance().unregisterReceiver(geoFenceReceiver);
        }
    }

    /**
     * 围栏事件接收广播
     */
    public BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Status values other than STATUS_IN and STATUS_OUT leave action_type empty, so only
            // enter and exit are reported; every event is still logged.
            String action = intent.getAction();
            if (action.equals("com.evlato.puma.geofence.broadcast")) {
                Bundle bundle = intent.getExtras();
                /*围栏事件*/
                int fenceAction = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                //围栏id
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                //围栏对象
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                String action_type = "";
                String status = "";
                if (fenceAction == GeoFence.STATUS_IN) {
                    action_type = FenceApi.ACTION_IN;
                    status = "在围栏内";
                    LogUtils.d("GeoFenceService", "围栏广播:" + status + ";" + customId);
                } else if (fenceAction == GeoFence.STATUS_OUT) {
                    action_type = FenceApi.ACTION_OUT;
                    status = "在围栏外";
                    LogUtils.d("GeoFenceService", "围栏广播:" + status + ";" + customId);
                }
                // The report uses the custom id set in addFence; entering fence "42" sends
                // reportFenceEvent("42", ACTION_IN).
                if (!TextUtils.isEmpty(action_type)) {
                    FenceApi.reportFenceEvent(customId, action_type, new ApiCallbackAdapter<String>() {

                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                        }
                    });
                }
                LogUtils.d("GeoFenceService", "围栏广播:" + fenceAction + ";" + customId);
            }
        }
    };

    /**
     * 刷新定位服务状态
     */
    public final void refreshTracking() {
        // User info is saved before isLocationRequired is read, so the decision uses the fresh
        // session. If location is required tracking starts; otherwise it starts only when the
        // first page of friends is non-empty. For example, three friends start it, while zero
        // friends or a null response stop it.
        UserApi.getUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                UserSession.saveUserInfo(userInfoBean);
                if (UserSession.isLocationRequired()) {
                    LocationApi.startLocation(LocationService.this, UserSession.getUid(), UserSession.getToken());
                } else {
                    FriendApi.getFriendList(1, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                        @Override
                        public void onNext(BaseListResultBean<FriendInfoBean> friendInfoBeanBaseListResultBean) {

                            // The session flag is checked again because it may have changed while
                            // the friend list was loading.
                            if (!UserSession.isLocationRequired()) {
                                if(friendInfoBeanBaseListResultBean == null){
                                    LocationApi.stopLocation();
                                    return;
                                }
                                //朋友列表为空则停止定位
                                else if(friendInfoBeanBaseListResultBean.content == null || friendInfoBeanBaseListResultBean.content.size() <= 0){
                                    LocationApi.stopLocation();
                                    return;
                                }
                            }
                            LocationApi.startLocation(LocationService.this, UserSession.getUid(), UserSession.getToken());
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化GeoFence的类和监听
     */
    public final void initGeoFence() {
        // The null guard makes this safe to call repeatedly; the client, listener, PendingIntent
        // and receiver are set up together exactly once.
        if (geoFenceClient == null) {
            LogUtils.d("GeoFenceService", "init");
            /**初始化围栏client*/
            geoFenceClient = new GeoFenceClient(MyApplication.getInstance());
            /**设置围栏触发行为：进入、离开*/
            geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
            /**创建回调函数*/
            GeoFenceListener fenceListener = new GeoFenceListener() {

                /**
                 * 创建围栏结果的回调函数
                 */
                @Override
                public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
                    // The listener only logs the result of each addGeoFence; failed fences are not
                    // retried.
                    if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
                        try {
                            // Logs the first fence's custom id, or -1 for an empty list; any
                            // exception while building the message is ignored.
                            LogUtils.d("GeoFenceService", "add fence success,fence customId=" + ((list != null && list.size() > 0) ? list.get(0).getCustomId() : -1));
                        } catch (Exception ignored) {
                        }
                    } else {
                        LogUtils.d("GeoFenceService", "add fence fail");
                    }
                }
            };

            //设置回调监听
            geoFenceClient.setGeoFenceListener(fenceListener);
            //初始化pendingIntent
            geoFenceClient.createPendingIntent("com.evlato.puma.geofence.broadcast");

            // Registered last, after the PendingIntent exists, and only on the first successful
            // init.
            registerGeoFenceReceiver();
        }
    }
}
