package cn.lannenia.common.statistics;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Page statistics: a fragment's time on screen (pageStart/pageEnd in pairs) and an activity's,
 * for activities that give track properties.
 */
public class StatisticsAgent {

    public static final String EVENT_PAGE_START = "page_view_start";
    public static final String EVENT_PAGE_END = "page_view_end";

    public static void pageStart(Fragment fragment, int id, int module) {
        StatisticsUtils.trackPageStart(fragment.getContext(), fragment, EVENT_PAGE_START,
                StatisticsUtils.buildJSONObject(id, module, "", ""));
    }

    public static void pageEnd(Fragment fragment, int id, int module) {
        StatisticsUtils.trackPageEnd(fragment.getContext(), fragment, EVENT_PAGE_END,
                StatisticsUtils.buildJSONObject(id, module, "", ""));
    }

    public static void activityStart(Context activity, JSONObject properties) {
        StatisticsUtils.trackPageStart(activity, activity, EVENT_PAGE_START, properties);
    }

    public static void activityEnd(Context activity, JSONObject properties) {
        StatisticsUtils.trackPageEnd(activity, activity, EVENT_PAGE_END, properties);
    }
}
