/*
 * Binds each EmergencyBean to a layout_emergency_contact_view row: a numbered title, the phone
 * number, and a remove icon that calls EmergencyApi.removeFriend with that row's phone.
 */
package com.evlato.puma.emergency.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.emergency.api.EmergencyApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.R;
import com.evlato.puma.bean.EmergencyBean;

public class EmergencyContactAdapter extends BaseQuickAdapter<EmergencyBean, BaseViewHolder> {
    public EmergencyContactAdapter(){
        super(R.layout.layout_emergency_contact_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, EmergencyBean emergencyBean) {
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        TextView tvPhone = baseViewHolder.getView(R.id.tv_phone);
        ImageView ivRemove = baseViewHolder.getView(R.id.iv_remove);

        // The adapter position counts header views, so with EmergencyFragment's one spacer header
        // the first contact is at position 1 and shows "紧急联系人 1".
        tvTitle.setText("紧急联系人 "+ baseViewHolder.getAdapterPosition()); //这里直接使用 1/2/3
        tvPhone.setText(emergencyBean.phone);
        // The listener is set again on every bind, so a recycled row removes the contact it now
        // shows.
        ivRemove.setOnClickListener(v -> {
            EmergencyApi.removeFriend(emergencyBean.phone);
        });
    }
}
