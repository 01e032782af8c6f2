package cn.lannenia.common.statistics;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

import cn.lannenia.common.JSONObjectBuilder;
import stats.sdk.core.StatsAgent;

/**
 * Builds the properties of an event and hands the event to the analytics agent.
 */
public class StatisticsUtils {

    /**
     * When each open page (activity or fragment) started, to give its end event a duration.
     */
    public static final Map<Object, Long> pageStartTimes = new WeakHashMap<>();

    public static JSONObject buildJSONObject(long id, int module, String ext1, String ext2) {
        return JSONObjectBuilder.build()
                .add("id", id)
                .add("module", module)
                .add("ext1", ext1)
                .add("ext2", ext2)
                .create();
    }

    public static void eventTongji(Context context, String event, long id, int module, int position, String ext1, String ext2) {
        JSONObject properties = buildJSONObject(id, module, ext1, ext2);
        put(properties, "position", position);
        onEvent(context, event, properties);
    }

    public static void pageViewStart(Context context, String event, long id, int module, int position, String ext1, String ext2) {
        JSONObject properties = buildJSONObject(id, module, ext1, ext2);
        put(properties, "position", position);
        trackPageStart(context, context, event, properties);
    }

    public static void pageViewEnd(Context context, String event, long id, int module, int position, String ext1, String ext2) {
        JSONObject properties = buildJSONObject(id, module, ext1, ext2);
        put(properties, "position", position);
        trackPageEnd(context, context, event, properties);
    }

    /**
     * Sends event with the page's class name and notes when the page started.
     */
    public static void trackPageStart(Context context, Object page, String event, JSONObject properties) {
        pageStartTimes.put(page, SystemClock.elapsedRealtime());
        put(properties, "page", page.getClass().getSimpleName());
        onEvent(context, event, properties);
    }

    /**
     * Sends event with the page's class name and, when its start was seen, the milliseconds since.
     */
    public static void trackPageEnd(Context context, Object page, String event, JSONObject properties) {
        Long start = pageStartTimes.remove(page);
        put(properties, "page", page.getClass().getSimpleName());
        if (start != null) {
            put(properties, "duration", SystemClock.elapsedRealtime() - start);
        }
        onEvent(context, event, properties);
    }

    public static void onEvent(Context context, String event, JSONObject properties) {
        if (context == null) {
            return;
        }
        StatsAgent.getInstance(context.getApplicationContext()).onEvent(event, properties);
    }

    public static void put(JSONObject properties, String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
