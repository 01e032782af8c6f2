/*
 * Drives the splash guide pager under Robolectric and checks both ways out of it. next() finds the
 * view tagged "next" inside the adapter's view for the current page, and dot() reports which
 * drawable resource an indicator image was created from. One test walks all four pages by clicking
 * that view, then checks the guide flag and the start of MainActivity. The other takes the skip
 * button from the first page to the same end state.
 */
package com.evlato.puma;

import static com.evlato.puma.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evlato.puma.main.MainActivity;
import com.evlato.puma.splash.GuideViewPagerAdapter;
import com.evlato.puma.splash.SplashGuideActivity;

import cn.lannenia.common.KeyValue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {

    static TextView next(SplashGuideActivity guide) {
        // The view is looked up in the page that is current at call time, so callers fetch it
        // again after every page change instead of holding on to it.
        GuideViewPagerAdapter pages = (GuideViewPagerAdapter) guide.binding.viewPager.getAdapter();
        return pages.views.get(guide.binding.viewPager.getCurrentItem()).findViewWithTag("next");
    }

    static int dot(SplashGuideActivity guide, int page) {
        // Compares resource ids rather than drawables, so the assertions hold whichever Drawable
        // instance the activity set.
        return shadowOf(guide.indicators[page].getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guideToMainScreen() {
        SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
        assertEquals(4, guide.binding.viewPager.getAdapter().getCount());
        // Three clicks move from page 0 to page 3; for example, after the first click page 1 is
        // current, dot 0 is back to normal and dot 1 is selected.
        for (int page = 0; page < 3; page++) {
            assertEquals("下一步", next(guide).getText().toString());
            next(guide).performClick();
            // The page change is processed on the looper, so getCurrentItem is read only after
            // idling.
            idle();
            assertEquals(page + 1, guide.binding.viewPager.getCurrentItem());
            assertEquals(R.drawable.dot_normal, dot(guide, page));
            assertEquals(R.drawable.dot_selected, dot(guide, page + 1));
        }
        assertEquals("立即使用", next(guide).getText().toString());
        // The flag is still false before the last click, so the true read next comes from that
        // click and not from setup.
        assertFalse(KeyValue.getBoolean("has_show_splash_guide"));
        next(guide).performClick();
        assertTrue(KeyValue.getBoolean("has_show_splash_guide"));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipEndsGuide() {
        SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
        guide.binding.skipButton.performClick();
        assertTrue(KeyValue.getBoolean("has_show_splash_guide"));
        assertEquals(MainActivity.class.getName(), started());
    }
}
