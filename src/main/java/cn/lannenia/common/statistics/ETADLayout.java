package cn.lannenia.common.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose exposure is counted: UtilsManager.tongjiList reports it when a list it sits
 * in stops scrolling with it shown. The event names the container by its view id.
 */
public class ETADLayout extends FrameLayout {

    public static final String EVENT_EXPOSURE = "view";

    public ETADLayout(Context context) {
        super(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reportExposure() {
        String name = "";
        if (getId() != View.NO_ID) {
            try {
                name = getResources().getResourceEntryName(getId());
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(getId());
            }
        }
        StatisticsUtils.onEvent(getContext(), EVENT_EXPOSURE,
                StatisticsUtils.buildJSONObject(0, 0, name, ""));
    }
}
