/*
 * Turns incoming push payloads into system notifications and side actions. onReceivePush parses
 * the JSON into a PushModel; if it has body text, it may fetch a 20dp icon (by callback on the
 * main thread, blocking elsewhere) and then postNotification builds the notification, its tap
 * intent and an id from NotificationIdStore. Action code 6 adds or removes a geofence through a
 * bound LocationService, and 7 and 8 post a friend-list refresh event. The static lastNotifyTime
 * is written by postNotification and read by buildNotification to quiet notifications posted close
 * together.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import app.lib.core.IFenceService;
import common.lib.app.event.FriendListRefreshEvent;

import cn.lannenia.base.R;
import cn.lannenia.common.Callback;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.gson.GsonUtil;
import cn.lannenia.common.image.DownImage;

import com.igexin.sdk.PushManager;
import com.evlato.puma.bean.PushModel;
import com.evlato.puma.push.UriSchemeProcessActivity;
import com.evlato.puma.service.LocationService;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 通知推送的处理
 */
public class PushNotifier {

    /**
     * Time in ms of the previously posted notification; at 0 the very first post can never fall
     * inside the 5 second quiet window.
     */
    public static long lastNotifyTime = 0;
    /**
     * Holds the fence service interface from the latest bind; it stays set after that binding is
     * released.
     */
    public static IFenceService fenceController;

    public static void notifyPush(Context context, String pushId, String taskId, PushModel pushModel, Bitmap bitmap) {
        postNotification(context, pushId, taskId, pushModel, bitmap);
    }

    /**
     * push消息展示
     */
    public static void postNotification(Context context, String pushId, String taskId, PushModel pushModel, Bitmap bitmap) {
        if (pushModel == null) return;
        String title = pushModel.t;
        String msg = pushModel.d;
        // The type -1 is not used by the store, so ids cycle from -90000 to -90009. After ten
        // posts an id repeats and replaces any notification still showing with that id.
        int notifyId = notificationId(context, -1);
        title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
        // One timestamp serves both the unique intent action and the burst check.
        long nowMills = System.currentTimeMillis();
        Notification notification = buildNotification(context, title, msg, buildContentIntent(context, pushId, taskId, pushModel, nowMills), bitmap, nowMills);
        // Updated only after building, so buildNotification compares against the previous post
        // rather than this one.
        lastNotifyTime = nowMills;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
        // Sends feedback to the push SDK for this task and message once the notification is
        // posted.
        PushManager.getInstance().sendFeedbackMessage(context, taskId, pushId, 90005);
    }

    public static IFenceService getFenceController() {
        return fenceController;
    }

    public static IFenceService setFenceController(IFenceService fenceController) {
        PushNotifier.fenceController = fenceController;
        return PushNotifier.fenceController;
    }

    /**
     * 接收push
     */
    public static void onReceivePush(Context context, String content, String pushId, String taskId) {
        LogUtils.d(PushNotifier.class.getSimpleName(), "receive push:" + pushId + ":" + content);
        PushModel pushModel = GsonUtil.JsonToObject(content, PushModel.class);
        // An unparseable payload stops here, so neither the notification nor the action switch
        // runs.
        if (pushModel == null) return;
        String msg = pushModel.d;

        // A notification is shown only when there is body text; the action switch below runs
        // either way.
        if (!TextUtils.isEmpty(msg)) {
            String imgPath = pushModel.i;
            // The icon is fetched only for a web URL on devices whose brand is not xiaomi; any
            // other case posts without a large icon.
            if (!TextUtils.isEmpty(imgPath) && !Build.BRAND.equalsIgnoreCase("xiaomi") && Patterns.WEB_URL.matcher(imgPath).matches()) {
                try {
                    int px20 = DensityUtil.dip2px(context, 20);

                    // On the main thread the asynchronous download avoids blocking it, with both
                    // callbacks still posting. On other threads the blocking getBitmap is used
                    // directly.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        DownImage.imageBitmap(context.getApplicationContext(), imgPath, px20, px20, new Callback<Bitmap>() {
                            @Override
                            public void onSuccess(Bitmap bm) {
                                // A recycled bitmap cannot be drawn, so it is treated the same as
                                // a failed download.
                                if (bm != null && !bm.isRecycled()) {
                                    notifyPush(context, pushId, taskId, pushModel, bm);
                                } else {
                                    notifyPush(context, pushId, taskId, pushModel, null);
                                }
                            }

                            @Override
                            public void onFail() {
                                notifyPush(context, pushId, taskId, pushModel, null);
                            }
                        });
                    } else {
                        Bitmap bm = DownImage.getBitmap(context.getApplicationContext(), imgPath, px20, px20);
                        if (bm != null && !bm.isRecycled()) {
                            postNotification(context, pushId, taskId, pushModel, bm);
                        } else {
                            postNotification(context, pushId, taskId, pushModel, null);
                        }
                    }
                } catch (Exception e) {
                    // A failed icon fetch still posts the notification, without the large icon.
                    e.printStackTrace();
                    postNotification(context, pushId, taskId, pushModel, null);
                }
            } else {
                postNotification(context, pushId, taskId, pushModel, null);
            }
        }

        // Dispatches on the action code after any notification; codes other than 6, 7 and 8 do
        // nothing.
        switch (pushModel.a) {
            case 6:
                String desc = pushModel.e;
                if (!TextUtils.isEmpty(desc)) {
                    try {
                        JSONObject jsonObject = new JSONObject(desc);
                        // Missing fields take their defaults. For example, with no status the
                        // value is -1, neither branch below matches and nothing changes.
                        int status = jsonObject.optInt("status", -1);
                        // The id is read as an int and then widened to long.
                        long fenceId = jsonObject.optInt("id", 0);
                        double targetLon = jsonObject.optDouble("target_lon", 0);
                        double targetLat = jsonObject.optDouble("target_lat", 0);
                        int radius = jsonObject.optInt("radius", 0);
                        if (status == 1) {
                            LogUtils.d("openOrRemoveFence", "开启围栏推送:" + fenceId);
                            updateFence(context, fenceId, targetLon, targetLat, radius, true);
                        } else if (status == 0) {
                            LogUtils.d("openOrRemoveFence", "移除围栏推送:" + fenceId);
                            updateFence(context, fenceId, targetLon, targetLat, radius, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
            case 8:
                // Codes 7 and 8 both only signal listeners on the default EventBus to reload the
                // friend list.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FriendListRefreshEvent());
                break;
        }
    }

    /**
     * Reads the last bound alias and asks the push SDK to unbind it. The stored alias is cleared
     * only on success, so a failed attempt can be retried with the same value.
     */
    public static void unbindAlias(Context context) {
        String aliasStr = KeyValue.getString("last_alias");
        boolean unbindSuccess = PushManager.getInstance().unBindAlias(context, aliasStr, true);
        if (unbindSuccess) {
            KeyValue.put("last_alias", "");
        }
        if (unbindSuccess) {
            LogUtils.i("解绑push成功，alias  = " + aliasStr);
        } else {
            LogUtils.i("解绑push失败 ，alias = " + aliasStr);
        }
    }

    /**
     * Starts LocationService if it is not running, then binds once and performs a single add or
     * remove when the connection arrives. Each call makes its own short-lived binding.
     */
    public static void updateFence(Context context, long fenceId, double lon, double lat, int radius, boolean add) {
        Intent serviceIntent = new Intent(context, LocationService.class);

        if (!SystemUtil.isServiceWork(context, LocationService.class.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 a background start must use startForegroundService, and the
                // service then has to promote itself to the foreground.
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        context.bindService(serviceIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    setFenceController(IFenceService.Stub.asInterface(service));
                    if (add) {
                        // The fence id is sent as a string, and latitude comes before longitude,
                        // the reverse of this method's parameter order.
                        getFenceController().addFence("" + fenceId, radius, lat, lon);
                    } else {
                        getFenceController().removeFence("" + fenceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally releases the connection even when the remote call
                    // throws.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);

    }

    public static Notification buildNotification(Context context, String title, String text, PendingIntent pendingIntent, Bitmap bitmap, long nowMills) {
        NotificationCompat.Builder nb;
        // Starts as all defaults (sound, vibration and lights) and is narrowed below.
        int defaultVal = Notification.DEFAULT_ALL;

        nb = createBuilder(context);
        nb.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(com.evlato.puma.R.mipmap.ic_push_small)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setLargeIcon(bitmap);

        // Quiet hours use local time: hour 7 through 20 is normal, so hour 21 or 6 gives
        // silenceMode and lights only.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean silenceMode = !(hour >= 7 && hour < 21);
        if (!silenceMode) {
            nb.setVisibility(Notification.VISIBILITY_PUBLIC);
            // Priority affects devices before Android 8; from 8 on, the channel importance set in
            // createBuilder governs.
            nb.setPriority(Notification.PRIORITY_MAX);
            nb.setDefaults(defaultVal);
        } else {
            defaultVal = Notification.DEFAULT_LIGHTS;
            nb.setDefaults(defaultVal);
        }
        // Burst guard: if the previous post was 5000 ms ago or less, sound and vibration are
        // dropped. For example, a previous post at 10,000 and now 14,000 gives 4000, so lights
        // only.
        if (nowMills - lastNotifyTime <= 5 * 1000) {
            nb.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        return nb.build();
    }

    /**
     * Builds the tap intent for the routing activity, carrying the message id, task id, source tag
     * and full payload.
     */
    public static PendingIntent buildContentIntent(Context context, String pushId, String taskId, PushModel pushModel, long nowMills) {
        Intent intent = new Intent(context, UriSchemeProcessActivity.class);
        intent.putExtra("messageid", pushId);
        intent.putExtra("taskid", taskId);
        intent.putExtra("from_", PushConstants.TAG);
        intent.putExtra(PushConstants.EXTRA_PUSH_CONTENT, pushModel);
        // PendingIntent matching ignores extras but not the action. A per-timestamp action keeps
        // FLAG_UPDATE_CURRENT, with request code 0, from overwriting the payload of earlier
        // notifications.
        intent.setAction("push_" + nowMills);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * On Android 8 and later it registers the "default" channel on every call, named after the
     * app, with default importance and kept private on the lock screen. Registering an existing
     * channel again does not reset settings the user changed.
     */
    public static NotificationCompat.Builder createBuilder(Context context) {
        String appName = context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            builder = new NotificationCompat.Builder(context, channelId);
            notificationManager.createNotificationChannel(channel);
        } else {
            String channelId = "default";
            // Before Android 8 the channel id is ignored by the system.
            builder = new NotificationCompat.Builder(context, channelId);
        }
        return builder;
    }


    /**
     * Maps the store's 0 to 9 counter to a negative id. For example, stored 3 gives nextId 4 and
     * id -90004.
     */
    public static int notificationId(Context context, int type) {
        NotificationIdStore nidStore = NotificationIdStore.getInstance(context);
        return -90000 - nidStore.nextId(type);
    }
}
