/*
 * Opens a screen with a transparent title bar, a back button that finishes it and
 * MessageCenterFragment filling the base layout's container.
 */
package com.evlato.puma.message;

import android.graphics.Color;
import android.os.Bundle;

import cn.lannenia.base.R;
import cn.lannenia.base.activity.BaseActivity;

import com.evlato.puma.databinding.ActivityBaseListBinding;

public class MessageCenterActivity extends BaseActivity {
    public ActivityBaseListBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBaseListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.includeTitleBar.getRoot().setBackgroundColor(Color.TRANSPARENT);
        binding.includeTitleBar.tvTitle.setText(com.evlato.puma.R.string.message_center_title);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        // replace rather than add, so a fragment restored into the container after recreation is
        // swapped out instead of having a second one stacked on it.
        getSupportFragmentManager().beginTransaction().replace(cn.lannenia.base.R.id.container,
                MessageCenterFragment.newInstance()).commit();

    }
}
