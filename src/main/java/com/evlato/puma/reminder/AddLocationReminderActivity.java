/*
 * Lists the location reminders (fences) held for one uid and adds new ones. onCreate reads name
 * and uid from the intent, sets up the list and loads it. Adding is a chain of steps. inputName
 * asks for a place name and takes the current position from LocationStore. selectRadius then picks
 * one of RADII and calls FenceApi.addFence. A successful add reloads the whole list from the
 * server. The uid read in onCreate is shared by every request on this screen.
 */
package com.evlato.puma.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.emergency.dialog.BottomListDialog;
import app.emergency.dialog.EditDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import app.lib.core.fence.api.FenceApi;
import common.lib.app.location.LocationStore;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.R;
import com.evlato.puma.bean.FenceBean;
import com.evlato.puma.bean.FenceListInfo;
import com.evlato.puma.databinding.ActivityAddLocationReminderBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点提醒：列出对某人设置的地点提醒，并可在当前位置添加一个
 */
public class AddLocationReminderActivity extends BaseActivity {

    /**
     * Radii offered when a reminder is added, in metres, in the order of the bottom list.
     */
    public static final int[] RADII = {200, 500, 1000};

    public ActivityAddLocationReminderBinding binding;
    /**
     * Filled only by loadReminders, and each reload replaces all of its rows.
     */
    public ReminderAdapter adapter;
    /**
     * Used only for the header text.
     */
    public String name;
    /**
     * Whose reminders these are; 0 or below means the user's own.
     */
    public long uid;

    /**
     * @param name shown as whose reminders these are; empty for the user's own
     * @param uid  the friend's uid, or -1 for the user's own
     */
    public static void start(Context context, String name, long uid) {
        // The extra keys name and uid are the ones onCreate reads back.
        Intent intent = new Intent(context, AddLocationReminderActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddLocationReminderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        name = getIntent().getStringExtra("name");
        // A missing uid extra falls back to -1, the same value that stands for the user's own
        // reminders.
        uid = getIntent().getLongExtra("uid", -1L);

        binding.includeTitleBar.tvTitle.setText(R.string.screens_reminder_title);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        // A null or empty name shows the self label in place of a name.
        binding.userNameText.setText(getString(R.string.screens_reminder_owner,
                TextUtils.isEmpty(name) ? getString(R.string.screens_reminder_self) : name));

        adapter = new ReminderAdapter(R.layout.item_location_reminder);
        binding.locationList.setLayoutManager(new LinearLayoutManager(this));
        binding.locationList.setAdapter(adapter);
        // Tapping the add area starts the two-step add flow.
        binding.addContainer.setOnClickListener(v -> inputName());

        // This is the first load; later loads happen only after a successful add.
        loadReminders();
    }

    public final void loadReminders() {
        // uid is passed unchanged, so -1 asks for the user's own fences.
        FenceApi.getFenceList(uid, new ApiCallbackAdapter<FenceListInfo>() {
            @Override
            public void onNext(FenceListInfo data) {
                // A null reply or null content shows an empty list rather than keeping the
                // previous rows.
                List<FenceBean> list = data == null || data.content == null ? new ArrayList<>() : data.content;
                adapter.setList(list);
            }

            @Override
            public void onError(ApiException e) {
                // A failed load leaves the current list as it is.
                showToast(e != null ? e.getMessage() : getString(R.string.request_fail));
            }
        });
    }

    /**
     * First step of adding: the place's name. The place is where this device is now.
     */
    public final void inputName() {
        EditDialog editDialog = new EditDialog(this);
        editDialog.setCallback(new EmptyDialogCallback() {
            @Override
            public void onConfirm(@Nullable Object o) {
                // Rejects only null and empty input; a name of spaces passes.
                if (o == null || TextUtils.isEmpty(o.toString())) {
                    showToast("名称不能为空");
                    return;
                }
                // The position is read at confirm time, not when the dialog opened, so the latest
                // stored fix is used.
                double lat = LocationStore.getLatitude();
                double lon = LocationStore.getLongitude();
                // Without a fix yet the stored position is 0,0.
                if (lat == 0 && lon == 0) {
                    showToast("暂未获取到当前位置");
                    return;
                }
                // The name and coordinates are captured here and carried into the radius step.
                selectRadius(o.toString(), lat, lon);
            }
        });
        editDialog.setTitleText(getString(R.string.screens_reminder_add));
        editDialog.setInputHint("点击输入地点名称，最多11个字");
        // The cap matches the 11 characters promised in the hint.
        editDialog.setMaxLength(11);
        editDialog.show();
    }

    /**
     * Second step: the radius, then the reminder is added and the list reloaded.
     */
    public final void selectRadius(String placeName, double lat, double lon) {
        // The listener's index maps straight into RADII: 0 is 200 m, 1 is 500 m and 2 is 1000 m.
        BottomListDialog radiusDialog = new BottomListDialog(this, index -> {
            // The appended cancel row has the index after the last radius.
            if (index < 0 || index >= RADII.length) return;
            // For example, choosing the second row sends radius 500 along with the captured name
            // and position for this screen's uid.
            FenceApi.addFence(uid, placeName, lat, lon, RADII[index], new ApiCallbackAdapter<FenceBean>() {
                @Override
                public void onNext(FenceBean data) {
                    showToast("添加成功");
                    // The whole list is reloaded rather than the returned fence inserted, so rows
                    // follow the server's order.
                    loadReminders();
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e != null ? e.getMessage() : getString(R.string.request_fail));
                }
            });
        });
        radiusDialog.setTitleText("提醒范围");
        List<BottomListDialog.Item> items = new ArrayList<>();
        // The rows are built from RADII itself, so a radius added there gets a row and keeps the
        // indexes aligned.
        for (int radius : RADII) {
            items.add(new BottomListDialog.Item(getString(R.string.screens_reminder_radius, radius)));
        }
        // setItems also shows the dialog.
        radiusDialog.setItems(items);
    }

    /**
     * Binds one fence per row, showing its name and its radius formatted with the same string as
     * the radius choices.
     */
    public class ReminderAdapter extends BaseQuickAdapter<FenceBean, BaseViewHolder> {
        public ReminderAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FenceBean item) {
            helper.setText(R.id.reminder_name_text, item.name)
                    .setText(R.id.reminder_radius_text, getString(R.string.screens_reminder_radius, item.radius));
        }
    }
}
