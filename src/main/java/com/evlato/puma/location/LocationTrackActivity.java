/*
 * Shows LocationFragment in a full screen for a friend's location. start opens it only when
 * SystemUtil.isLiving reports the context as live, adding the friend as the "friend" extra when
 * one is given. onCreate flags the intent with "is_from_detail" and passes all extras to the
 * fragment as its arguments. The page-view start and end statistics are sent in onCreate and
 * onDestroy with matching arguments.
 */
package com.evlato.puma.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.statistics.StatisticsUtils;

import com.evlato.puma.R;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.ActivityLocationTrackBinding;

public class LocationTrackActivity extends BaseActivity {

    public static void start(Context context, FriendInfoBean friendInfo){
        if (SystemUtil.isLiving(context)) {
            Intent intent = new Intent(context, LocationTrackActivity.class);
            // A null friend still opens the screen, just without the "friend" extra.
            if (friendInfo != null)
                intent.putExtra("friend", friendInfo);
            context.startActivity(intent);
        }
    }
    public ActivityLocationTrackBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocationTrackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // The flag is added before getExtras, which returns a copy, so the fragment's arguments
        // include it.
        intent.putExtra("is_from_detail",true);
        // A recreated screen gets its fragment back from the saved state, so it adds none.
        if (savedInstanceState == null) {
            LocationFragment locationFragment = LocationFragment.newInstance(intent.getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The simple class name serves as the tag, so the fragment can later be found by the
            // tag "LocationFragment".
            ft.add(R.id.fl_root, locationFragment, LocationFragment.class.getSimpleName());
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved; the add may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
        StatisticsUtils.pageViewStart(this, "page_view_start", -2, 1, 0, "", "");
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatisticsUtils.pageViewEnd(this, "page_view_end", -2, 1, 0, "", "");
    }
}
