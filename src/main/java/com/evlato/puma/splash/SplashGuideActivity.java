/*
 * Four-page onboarding ViewPager in which each page pairs a guide image and an icon with a button
 * tagged "next". The button advances one page, and moving past the last page calls finishGuide,
 * which stores the guide-shown flag and opens MainActivity. The skip button also calls
 * finishGuide. currentPage and the indicator dots follow onPageSelected, so button taps and swipes
 * share one position.
 */
package com.evlato.puma.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.statistics.StatisticsUtils;

import com.evlato.puma.R;
import com.evlato.puma.databinding.ActivitySplashGuideBinding;
import com.evlato.puma.databinding.LayoutGuideViewBinding;
import com.evlato.puma.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Parallel arrays: page i shows guidePageImages[i] with guideIconImages[i], and the first
     * array's length sets the page count, the indicator count and the last-page test.
     */
    public static final int[] guidePageImages = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    public static final int[] guideIconImages = new int[]{R.mipmap.icon_splash_eat, R.mipmap.icon_splash_sleep, R.mipmap.icon_splash_work, R.mipmap.icon_splash_safe};
    public ImageView[] indicators;
    /**
     * Starts at 0 and changes only in onPageSelected.
     */
    public int currentPage;
    public ActivitySplashGuideBinding binding;

    public final void initViewPager() {
        final List<View> views = new ArrayList<>();
        LayoutGuideViewBinding viewBinding;
        for (int i = 0; i < guidePageImages.length; i++) {
            viewBinding = LayoutGuideViewBinding.inflate(getLayoutInflater());
            viewBinding.ivGuide.setImageResource(guidePageImages[i]);
            viewBinding.ivGuideSlogan.setImageResource(guideIconImages[i]);
            // Only the last page, i = 3, gets the closing label; earlier pages get the next-step
            // label.
            viewBinding.tvNext.setText(i < guidePageImages.length - 1 ? "下一步" : "立即使用");
            viewBinding.tvNext.setOnClickListener(this);
            // onClick advances only for views tagged "next".
            viewBinding.tvNext.setTag("next");
            views.add(viewBinding.getRoot());
        }
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(views);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(this);
        // The skip button goes straight to finishGuide, so skipping also marks the guide as shown.
        binding.skipButton.setOnClickListener( v-> finishGuide());
        initIndicators();
    }

    public final void initIndicators() {
        indicators = new ImageView[guidePageImages.length];
        //循环获取底部圆点
        for (int i = 0; i < guidePageImages.length; i++) {
            // indicatorLayout must hold at least four ImageView children in order; a missing or
            // different child fails here.
            indicators[i] = (ImageView) binding.indicatorLayout.getChildAt(i);
            indicators[i].setImageResource(R.drawable.dot_normal);
        }
        // currentPage is 0 at creation, so the first dot is selected.
        indicators[currentPage].setImageResource(R.drawable.dot_selected);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.viewPager.removeAllViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViewPager();
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // A "next" tap goes to currentPage + 1; on page 3 that is goToPage(4), which reaches
        // finishGuide.
        if (v == binding.skipButton) {
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        } else {
            if ("next".equals(v.getTag())) {
                goToPage(currentPage + 1);
            }
        }
    }

    public final void finishGuide() {
        KeyValue.put("has_show_splash_guide",true);
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }

    public final void goToPage(int position) {
        // Negative positions are ignored; any position at or past the page count ends the guide
        // instead of paging.
        if (position < 0) {
            return;
        }
        if (position >= guidePageImages.length) {
            finishGuide();
        } else {
            binding.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update currentPage here too, so the next button always advances from the visible
        // page.
        this.currentPage = position;
        updateIndicators(position);
    }


    /**
     * 更新指示器
     */
    public final void updateIndicators(int position) {
        // Out-of-range positions leave the dots unchanged; otherwise every dot is reset before the
        // one at position is selected.
        if (position < 0 || position > guidePageImages.length) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(R.drawable.dot_normal);
        }
        indicators[position].setImageResource(R.drawable.dot_selected);
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public JSONObject getTrackProperties() {
        return StatisticsUtils.buildJSONObject(-101L,99,"","");
    }
}
