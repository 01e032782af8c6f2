/*
 * Hosts the emergency-help list: it inflates a shared list layout, makes its title bar a
 * transparent bar titled "一键求助" whose back icon closes the screen, and puts an EmergencyFragment
 * in the container.
 */
package com.evlato.puma.emergency;

import android.graphics.Color;
import android.os.Bundle;

import cn.lannenia.base.R;
import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityBaseListBinding;

public class EmergencyActivity extends BaseActivity {

    public ActivityBaseListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBaseListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        binding.includeTitleBar.tvTitle.setText("一键求助");
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        // The container ID comes from the base library's R, and the replace runs on every
        // onCreate, so each creation puts a new fragment there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,EmergencyFragment.newInstance())
                .commit();
    }
}
