/*
 * Binds each FriendInfoBean to an item_care_list row with avatar, name, a last-update time, an
 * address and a settings button that opens a three-choice menu. For members, convert starts an
 * asynchronous location query through the shared TrackClient. Its listener copies the coordinates
 * and timestamp into the bean, then starts an AMap reverse geocode whose own callback fills in the
 * address. Both callbacks check the time view's tag against their bean before writing, since
 * RecyclerView reuses row views for other friends. The menu passes the friend, this adapter and
 * the row's views to the rename and remove listeners.
 */
package com.evlato.puma.care.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import core.location.track.client.TrackClient;
import core.location.track.client.query.callback.EventResult;
import core.location.track.client.query.callback.QueryResult;
import core.location.track.client.query.callback.TrackListener;
import core.location.track.client.query.callback.TrackRequest;
import core.location.track.client.query.callback.TrackResponse;
import core.location.track.client.query.model.LocationPoint;
import core.lib.app.data.UserSession;
import core.ui.common.care.listener.EditAliasListener;
import core.ui.common.care.listener.RemoveFriendListener;
import app.emergency.dialog.BottomListDialog;
import app.emergency.dialog.CommonDialog;
import app.emergency.dialog.EditDialog;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.time.TimeUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.reminder.AddLocationReminderActivity;

import java.util.ArrayList;
import java.util.List;

public class CareListAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> {
  /**
   * Used for GeocodeSearch and for every dialog built in convert, so it must be a context that can
   * show dialogs.
   */
  public Context context;

  // 位置查询
  public TrackClient locationFetcher;

  /**
   * A single TrackClient, built on the application instance rather than on c, serves the location
   * queries of every row.
   */
  public CareListAdapter(Context c) {
    super(R.layout.item_care_list);
    context = c;
    locationFetcher = new TrackClient(MyApplication.getInstance());
  }

  @Override
  public void convert(@NonNull BaseViewHolder viewHolder, FriendInfoBean friend) {
    NetImageView imgvAvatar = viewHolder.getView(R.id.iv_avatar);
    TextView txtName = viewHolder.getView(R.id.tv_name);
    TextView txtLastTime = viewHolder.getView(R.id.txt_last_time);
    TextView txtSetting = viewHolder.getView(R.id.txt_setting);
    TextView txtAddress = viewHolder.getView(R.id.txt_addresss);

    // 替换头像
    imgvAvatar.loadCircleImage(friend.avatar, R.mipmap.avatar_default);

    // 替换名称
    if (TextUtils.isEmpty(friend.alias)) {
      // TextUtils.isEmpty treats null and "" alike, so a friend with either kind of alias shows
      // the phone number instead.
      txtName.setText(friend.phone);
    } else {
      txtName.setText(friend.alias);
    }

    // The row's friend: a reply that comes after the row was bound to another friend leaves its
    // texts alone.
    txtLastTime.setTag(friend);

    // 上次更新时间和地点
    boolean isMember = ((UserSession) null).isMember();

    // Non-members get no query: the address shows a prompt string and txtLastTime is not written
    // in this branch.
    if (isMember) {
      // 时间日期
      long now = System.currentTimeMillis();
      // The current time is shown first and stays until a reply for this friend replaces it with
      // the point's own timestamp.
      String text = TimeUtils.millis2String(now);
      txtLastTime.setText(text);

      // 地址
      txtAddress.setText(R.string.care_address_loading);
      // The query runs only when both ids are positive; with either at zero or below, the address
      // keeps the loading string.
      if (friend.sid > 0 && friend.tid > 0) {
        locationFetcher.queryLocation(new TrackRequest(friend.sid, friend.tid), new TrackListener() {
          @Override
          public void onResponse(TrackResponse response) {
            // A failed reply skips this block and goes straight on to the reverse geocode below.
            if (response.isSuccess()) {
              LocationPoint location = response.getData().getPoint();
              // A successful reply with no point returns before geocoding, so the address stays at
              // the loading text.
              if (null == location) {
                return;
              }

              // 更新经纬度
              if (location.getLat() > 0 && location.getLon() > 0) {
                friend.lat = location.getLat();
                friend.lon = location.getLon();
              }

              // 时间和日期
              long ts = location.getTime();
              final String text = TimeUtils.millis2String(ts);
              // lastDate changes only while the row still shows this friend, so a reply that
              // arrives after the row is reused updates neither the text nor the bean field.
              if (!TextUtils.isEmpty(text) && txtLastTime.getTag() == friend) {
                txtLastTime.setText(text);

                friend.lastDate = ts;
              }
            }

            // 反解析地址
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(
                new GeocodeSearch.OnGeocodeSearchListener() {
                  @Override
                  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // rCode is not checked; the formatted address is written only when the result
                    // and its address are non-null and the row still shows this friend.
                    if (null != result && null != result.getRegeocodeAddress()
                        && txtLastTime.getTag() == friend) {
                      txtAddress.setText(result.getRegeocodeAddress().getFormatAddress());
                    }
                  }

                  @Override
                  public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                  }
                });
            // 异步查询
            geocodeSearch.getFromLocationAsyn(
                new RegeocodeQuery(
                    new LatLonPoint(friend.lat, friend.lon), 100, GeocodeSearch.AMAP));
          }

          @Override
          public void onQueryResult(QueryResult r) {
          }

          @Override
          public void onEventResult(EventResult r) {
          }
        });
      }
    } else {
      txtAddress.setText(R.string.tip_open_vip_location);
    }

    // Each bind replaces the click listener, so the menu acts on the friend currently shown in
    // this row.
    txtSetting.setOnClickListener(
        view -> {
          // Index i follows the order of the slots added below: 0 is the reminder screen, 1 is
          // rename and 2 is remove.
          final BottomListDialog bottomVerticalDialog = new BottomListDialog(context, i -> {
            switch (i) {
              case 0:
                // The reminder screen gets the friend's display name and uid.
                AddLocationReminderActivity.start(context, friend.getDisplayName(), friend.uid);
                break;
              case 1:
                // 重命名
                EditDialog editDialog = new EditDialog(context);
                editDialog.setCallback(new EditAliasListener(this, friend, txtName, editDialog));
                editDialog.setTitleText("修改备注");
                editDialog.setInputHint("点击输入名称，最多11个字");
                // The 11-character limit here and the 11 written in the hint text above must be
                // kept in step.
                editDialog.setMaxLength(11);
                editDialog.setAutoDismiss(false);
                editDialog.show();
                break;
              case 2:
                // 删除好友
                CommonDialog commonDialog = new CommonDialog(context, new RemoveFriendListener(this, friend));

                commonDialog.setTitleText("确认移除该好友？");
                commonDialog.setMessageText("移除后将无法共享位置信息，历史相关记录也将彻底删除");
                commonDialog.setMessageCentered(true);
                commonDialog.setLeftText("确认移除");
                commonDialog.setRightText("再想想");
                commonDialog.show();
                break;
              default:
                break;
            }
          });
          // The order of these slots must match the case numbers in the switch above.
          List<BottomListDialog.Item> slots = new ArrayList<>();
          slots.add(new BottomListDialog.Item("离开/到达地点提醒"));
          slots.add(new BottomListDialog.Item("更改好友备注"));
          slots.add(new BottomListDialog.Item("解除好友"));
          bottomVerticalDialog.setTitleText("好友设置");
          bottomVerticalDialog.setItems(slots);
        });
  }
}
