/*
 * Shows one person's location or movement track on an AMap map, with an info card, a friend picker
 * and a start and end time window for track queries. showFriend is the central path:
 * loadArguments, the refresh event and the VIP event all call it to clear the map, pick a location
 * source, set the default window and, except for anonymous friends, load the friend list. The
 * chosen window lives as Date objects in the tags of the two date fields. pickDateTime writes
 * them, isTimeRangeValid checks them, and loadTrack sends them to the track service, whose points
 * drawTrack renders with a moving marker. Most drawing steps call map.clear(), so whatever ran
 * last owns the map, and the map view needs each lifecycle callback forwarded to it.
 */
package com.evlato.puma.location;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.lib.app.data.UserSession;
import app.friend.api.FriendApi;
import app.emergency.dialog.ConfirmDialog;
import app.emergency.dialog.SelectFriendDialog;
import app.emergency.dialog.listener.EmptyDialogCallback;
import common.lib.app.event.FriendListRefreshEvent;
import core.lib.app.event.RefreshEvent;
import core.lib.app.event.VipStatusEvent;
import app.track.core.listener.FriendSelectListener;
import core.lib.app.network.ApiUrls;
import app.track.core.trace.LocationApi;
import app.track.core.trace.TrackCallback;

import core.location.track.client.query.model.LocationPoint;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.time.TimeUtils;
import cn.lannenia.common.toast.ToastUtils;
import cn.lannenia.common.view.wheel.dialog.DateTimeWheelDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.evlato.puma.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.FragmentLocationBinding;
import com.evlato.puma.mine.VipPaymentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 高德地图
 */
public class LocationFragment extends BaseFragment implements View.OnClickListener, AMap.OnMyLocationChangeListener {
    /**
     * Page number sent with each friend-list request; nothing in this class changes it, so the
     * preload and the switch button ask for the same page.
     */
    private int page = 1;
    private FragmentLocationBinding binding;
    private AMap map;
    private MyLocationStyle locationStyle;
    /**
     * Last non-empty friend-list response, which the switch button uses instead of asking again;
     * refresh events null it, and showFriend then reloads it unless the friend shown is anonymous.
     */
    private BaseListResultBean<FriendInfoBean> friendList;
    /**
     * Line added by drawPolyline for the current track; drawTrack checks it before adding any
     * markers.
     */
    private Polyline routeLine;
    /**
     * Animates the moving marker along the last drawn track; drawTrack replaces it and onDestroy
     * releases it.
     */
    private MovingPointOverlay movingOverlay;
    private Marker marker;
    /**
     * Picker shared by the start and end fields; pickDateTime creates it on first use and points
     * its OK callback at the field being edited each time.
     */
    private DateTimeWheelDialog dateDialog;

    /**
     * Track-service ids of the friend on the card, set by showFriendInfo and read by the query
     * button; loadTrack shows the no-data dialog when either is zero or negative.
     */
    private long friendSid;
    private long friendTid;
    /**
     * Friend picker built on the first switch and kept for later ones.
     */
    private SelectFriendDialog friendDialog;
    /**
     * 是否是从详情页跳转过来
     */
    private boolean fromDetail = false;
    /**
     * 首次定位时移动到我的位置
     */
    private boolean firstLocation = true;
    /**
     * 是否是匿名用户
     */
    private boolean randomFriend = false;

    @Override
    public int layoutId() {
        return 0;
    }

    public static LocationFragment newInstance(Bundle bundle) {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates through the view binding and passes the saved state to the map view's onCreate,
     * which must happen before the map view hands out a map; the lifecycle callbacks below forward
     * to it in step.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLocationBinding.inflate(inflater, container, false);
        binding.mapView.onCreate(savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registers for bus events before loadArguments draws the first friend; onDestroyView
        // undoes this, so a view made again registers only once.
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        loadArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Each view's map view is destroyed with it; a view made again fetches its own map.
        binding.mapView.onDestroy();
        map = null;
    }

    /**
     * The binding is kept until here, so callbacks that land between onDestroyView and onDestroy
     * still find it; the overlay's listener is removed before the overlay is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (movingOverlay != null) {
            movingOverlay.setMoveListener(null);
            movingOverlay.destroy();
        }

        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendListRefreshEvent event) {
        // The friend list changed elsewhere, so the cache and the switch button's visibility are
        // reloaded without changing who is shown.
        if (event == null) {
            return;
        }
        loadFriendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Drops the cached list and resets the screen to the user's own location and default
        // window.
        if (event == null) {
            return;
        }
        friendList = null;
        showFriend(buildSelfFriend());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStatusEvent event) {
        if (event == null) {
            return;
        }
        // When the user becomes a member while an anonymous track is shown, the screen switches to
        // the user's own location; members who are viewing anyone else are left as they are.
        if (UserSession.isVip() && randomFriend) {
            friendList = null;
            showFriend(buildSelfFriend());
        }

    }

    /**
     * Fetches the friend list. A non-empty page is cached and shows the switch button, while an
     * empty or null result hides the button and leaves any earlier cache in place; the binding
     * checks cover replies that arrive after onDestroy.
     */
    private void loadFriendList() {
        FriendApi.getFriendList(
                page,
                new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {

                    @Override
                    public void onNext(BaseListResultBean<FriendInfoBean> result) {
                        super.onNext(result);
                        if (result != null && result.content != null && result.content.size() > 0) {
                            friendList = result;

                            //显示
                            if (binding != null && binding.tvSwitch != null) {
                                binding.tvSwitch.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //隐藏
                            if (binding != null && binding.tvSwitch != null) {
                                binding.tvSwitch.setVisibility(View.GONE);
                            }
                        }

                    }
                }
        );

    }

    /**
     * Chooses the first friend to show: the parcelable friend in the arguments when present, else
     * the user's own entry, logging one of two view statistics.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            fromDetail = args.getBoolean("is_from_detail");
            FriendInfoBean friend = args.getParcelable("friend");
            if (friend != null) {
                //记录查看别人轨迹 -201
                StatisticsUtils.eventTongji(mContext, "view", -201L, 1, 0, "", "");
                showFriend(friend);
                return;
            }
        }
        showFriend(buildSelfFriend());
        //记录查看自己轨迹 -301
        StatisticsUtils.eventTongji(mContext, "view", -301L, 1, 0, "", "");


    }

    /**
     * Fills the info card and records the ids the track query uses; the picker callback calls this
     * alone, so the map and the date fields keep their earlier state then.
     */
    private void showFriendInfo(@NonNull FriendInfoBean friend) {

        binding.ivAvatar.loadCircleImage(friend.avatar, R.mipmap.avatar_default);
        binding.tvUserName.setText(friend.getDisplayName());


        friendSid = friend.sid;
        friendTid = friend.tid;
    }

    /**
     * Redraws the screen for one friend in order: map contents, location button, default time
     * window, listeners, info card, then the friend list. Anonymous friends with position data get
     * their stored track drawn locally. Everyone else gets one location from the first that
     * applies: the user's own fix, the friend's stored coordinates, the last location from the
     * track service, or the user's own fix as a fallback.
     */
    private void showFriend(@NonNull FriendInfoBean friend) {

        //匿名用户，日期设置成昨天，时间范围设置成9:00 - 14:00
        randomFriend = friend.isRandomFriend();

        if (map == null) {
            // The map object is fetched once for each view and reused; clear() drops every marker,
            // line and animation drawn on it before.
            map = binding.mapView.getMap();
        }
        map.clear();

        // An anonymous friend whose random_friend is null falls through to the normal branch
        // below.
        if (randomFriend && friend.random_friend != null) {
            //匿名用户轨迹，不需要调用好友轨迹接口
            binding.ivLocation.setVisibility(View.GONE);
            //隐藏切换按钮
            binding.tvSwitch.setVisibility(View.GONE);

            moveToFirstPoint(friend.random_friend.position);
            // drawTrack clears the map, so the marker placed by moveToFirstPoint is replaced by
            // the track after 500 ms, unless the view is gone by then.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                drawTrack(parsePoints(friend.random_friend.position));
                            }
                        }
                    },
                    500);

        } else {
            map.setOnMyLocationChangeListener(this);
            if (UserSession.isSelf(friend.uid)) {
                //定位我自己，让它定位到我的当前位置
                showMyLocation();
                binding.ivLocation.setVisibility(View.VISIBLE);
            } else {
                binding.ivLocation.setVisibility(View.GONE);
                // Both stored coordinates must be positive to be used directly; zero or negative
                // values fall through to the track-service lookup.
                if (!(friend.lon <= 0) && !(friend.lat <= 0)) {
                    showLocationMarker(friend.lat, friend.lon);
                } else if (friend.sid > 0 && friend.tid > 0) {
                    LocationApi.queryLastLocation(
                            friend.sid,
                            friend.tid,
                            new LocationApi.LastLocationCallback() {
                                @Override
                                public void onLocation(@NonNull LocationPoint location) {
                                    showLocationMarker(location.getLat(), location.getLon());

                                }
                            });
                } else {
                    //没有位置信息，显示我自己的位置
                    showMyLocation();
                }
            }
        }

        map.getUiSettings().setZoomControlsEnabled(false);
        // Zoom 13 is set here without a target; showLocationMarker moves to the same zoom at its
        // point, and drawPolyline later animates the camera to fit the track.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        //轨迹查询
        binding.tvTrace.setOnClickListener(this);

        Date now = new Date();

        // The default window goes into the two date fields: the Date in each tag is what loadTrack
        // sends, and the text is for display only. For an anonymous friend the window is yesterday
        // from 09:00 to 14:00, so on the 10th it covers the 9th from 09:00 to 14:00.
        if (randomFriend) {
            //匿名日期默认是昨天的9:00-14:00的轨迹
            Calendar lastNight = Calendar.getInstance();//定义日历
            lastNight.setTime(now);
            lastNight.add(Calendar.DAY_OF_MONTH, -1);
            String dateStr = TimeUtils.date2String(lastNight.getTime(), "yyyy.MM.dd");
            //开始时间
            binding.tvStartDate.setText(dateStr + " 09:00");
            lastNight.set(Calendar.HOUR_OF_DAY, 9);
            lastNight.set(Calendar.MINUTE, 0);
            lastNight.set(Calendar.SECOND, 0);
            binding.tvStartDate.setTag(lastNight.getTime());
            //结束时间
            binding.tvEndDate.setText(dateStr + " 14:00");
            lastNight.set(Calendar.HOUR_OF_DAY, 14);
            binding.tvEndDate.setTag(lastNight.getTime());


        } else {
            // Otherwise the window is the three hours ending at the friend's last report, or
            // ending now when lastDate is not positive; a last report at 15:20 gives 12:20 to
            // 15:20, which passes the 24-hour check.
            if (friend.lastDate > 0) {
                now.setTime(friend.lastDate);
            }

            Calendar last3hour = Calendar.getInstance();//定义日历
            last3hour.setTime(now);
            last3hour.add(Calendar.HOUR_OF_DAY, -3);


            String end = TimeUtils.date2String(now, "yyyy.MM.dd HH:mm:ss");
            String start = TimeUtils.date2String(last3hour.getTime(), "yyyy.MM.dd HH:mm:ss");
            //开始时间
            binding.tvStartDate.setText(start);
            binding.tvStartDate.setTag(last3hour.getTime());
            //结束时间
            binding.tvEndDate.setText(end);
            binding.tvEndDate.setTag(now);

        }
        //日期选择
        binding.tvStartDate.setOnClickListener(this);
        binding.tvStartTitle.setOnClickListener(this);
        binding.ivStartTitleVipTip.setOnClickListener(this);

        binding.tvEndDate.setOnClickListener(this);
        binding.tvEndTitle.setOnClickListener(this);
        binding.ivEndTitleVipTip.setOnClickListener(this);
        //切换好友
        binding.tvSwitch.setOnClickListener(this);

        // The back button shows only when the screen is opened from a detail page, and there it
        // finishes the hosting activity.
        if (fromDetail) {
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.ivBack.setOnClickListener(this);
        } else {
            binding.ivBack.setVisibility(View.GONE);
        }
        //我的位置
        binding.ivLocation.setOnClickListener(this);
        //信息卡片避开状态栏
        ConstraintLayout.LayoutParams par = (ConstraintLayout.LayoutParams) binding.cvInfo.getLayoutParams();
        // Pushes the card below the status bar plus 10 dp; drawPolyline reads this card's top and
        // height to keep the track out from under it.
        par.topMargin = SystemUtil.getStatusBarHeight(mContext) + DensityUtil.dip2px(mContext, 10);
        binding.cvInfo.setLayoutParams(par);
        //点击头像
        binding.cvInfo.setOnClickListener(this);

        // Members see the unlocked query icon and no lock tips; others see lock icons, and the
        // query button sends them to the payment screen.
        if (UserSession.isVip()) {
            binding.ivEndTitleVipTip.setVisibility(View.GONE);
            binding.ivStartTitleVipTip.setVisibility(View.GONE);

            Drawable drawableTop = getResources().getDrawable(R.mipmap.icon_trace_vip);
            binding.tvTrace.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            binding.tvTrace.setTextColor(getResources().getColor(R.color.color_trace_vip));


        } else {
            binding.ivEndTitleVipTip.setVisibility(View.VISIBLE);
            binding.ivStartTitleVipTip.setVisibility(View.VISIBLE);

            Drawable drawableTop = getResources().getDrawable(R.mipmap.icon_trace_locked);
            binding.tvTrace.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
            binding.tvTrace.setTextColor(getResources().getColor(R.color.color_trace_normal));
        }

        //显示好友
        showFriendInfo(friend);
        //加载好友信息列表
        if (randomFriend) {
            // Anonymous friends get no switch button, so the friend list is not loaded for them.
            return;
        }
        loadFriendList();
    }

    /**
     * Map fix callback, registered in showFriend. Only the first fix in the fragment's life moves
     * the map there, because firstLocation is never set back to true. Later fixes are only logged,
     * with the error code, error text and location type the map puts in the extras.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            try {
                //首次定位时移动到我的位置
                if (firstLocation) {
                    showLocationMarker(location.getLatitude(), location.getLongitude());
                    firstLocation = false;
                }

            } catch (Exception ignored) {

            }
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                int locationType = bundle.getInt("locationType");
                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo
                        + " locationType: " + locationType);
            } else {
                Log.e("amap", "定位信息， bundle is null ");

            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Page timing statistics are recorded only when the screen was not opened from a detail
        // page.
        if (!fromDetail) {
            StatisticsAgent.pageStart(this, -3, 1);
        }
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        if (!fromDetail) {
            StatisticsAgent.pageEnd(this, -3, 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location://定位
                // Moves to the map's current fix; when there is no fix yet, the failure is caught
                // and printed and the map stays put.
                try {
                    showLocationMarker(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_start_date:
            case R.id.tv_start_title:
            case R.id.iv_start_title_vip_tip:
                // The date fields, their titles and their lock tips all open the same picker, and
                // only for a logged-in user who passes the permission check.
                if (UserSession.checkLogin(mContext) && UserSession.checkPermission(mContext)) {
                    pickDateTime("选择开始时间", binding.tvStartDate);
                }
                break;
            case R.id.tv_end_date:
            case R.id.tv_end_title:
            case R.id.iv_end_title_vip_tip:
                if (UserSession.checkLogin(mContext) && UserSession.checkPermission(mContext)) {
                    pickDateTime("选择结束时间", binding.tvEndDate);
                }
                break;
            case R.id.tv_trace://查询
                // The click is counted before any check, with the detail statistic or the
                // own-track one. Non-members go to the payment screen, and members query only when
                // the window passes isTimeRangeValid.
                StatisticsUtils.eventTongji(mContext, "click", fromDetail ? -201L : -301L, 1, 0, "", "");
                if (!UserSession.checkLogin(mContext, true)) {
                    return;
                }
                if (!UserSession.isVip()) {

                    VipPaymentActivity.start(getContext());


                } else {
                    //是否超过24小时
                    if (isTimeRangeValid()) {
                        loadTrack(friendSid, friendTid);
                    }

                }
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_switch://切换朋友
                // The picker list always starts with the user's own entry at index 0, followed by
                // the cached friends or, when there is no cache, a freshly fetched page. That
                // fetch does not fill the cache, and an empty result opens nothing.
                List<FriendInfoBean> friends;
                if (friendList != null && friendList.content != null && friendList.content.size() > 0) {
                    friends = new ArrayList<>();
                    friends.addAll(friendList.content);
                    friends.add(0, buildSelfFriend());
                    showFriendSelector(friends, friendList.has_next);
                } else {
                    FriendApi.getFriendList(
                            page,
                            new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                                @Override
                                public void onNext(BaseListResultBean<FriendInfoBean> result) {
                                    super.onNext(result);
                                    if (result != null && result.content != null && result.content.size() > 0) {
                                        List<FriendInfoBean> list = new ArrayList<>();
                                        list.addAll(result.content);
                                        list.add(0, buildSelfFriend());
                                        showFriendSelector(list, result.has_next);

                                    }

                                }
                            }
                    );

                }
                break;
        }
    }

    /**
     * Builds an entry for the signed-in user from the session, with a fixed alias and no
     * coordinates, so showFriend takes its own-location branch when UserSession.isSelf matches the
     * uid.
     */
    private FriendInfoBean buildSelfFriend() {
        FriendInfoBean selfFriend = new FriendInfoBean();
        selfFriend.alias = "我自己";
        selfFriend.avatar = UserSession.getAvatar();
        selfFriend.sid = UserSession.getSid();
        selfFriend.tid = UserSession.getTid();
        selfFriend.uid = UserSession.getUid();
        return selfFriend;
    }

    private void showFriendSelector(List<FriendInfoBean> friends, boolean hasNext) {
        // Opens the picker only for a non-empty list. Choosing a friend asks the track service for
        // that friend's last location through FriendSelectListener and updates the card and ids,
        // but leaves the date fields unchanged.
        if (friends.size() > 0) {
            if (friendDialog == null) {
                friendDialog = new SelectFriendDialog(mContext, friend -> {
                    if (friend != null) {
                        LocationApi.queryLastLocation(friend.sid, friend.tid, new FriendSelectListener(this));
                        showFriendInfo(friend);
                    }
                });
            }
            friendDialog.appendFriends(friends, hasNext);
            // The dialog and its selection callback are built once and reused; each call fills it
            // with the given first page before showing it.
            friendDialog.show();
        }
    }

    /**
     * 展示定位失败提示
     */
    private void showNoLocationDialog() {
        // Tells the user that no location was recorded for the chosen window; the dialog's cancel
        // callback opens the location tutorial page.
        ConfirmDialog dialog = new ConfirmDialog(mContext, new EmptyDialogCallback() {

            @Override
            public void onCancel() {
                super.onCancel();
                WebViewActivity.start(mContext, ApiUrls.TutorialUrls.LOCATION_TUTORIAL, "");
            }
        });
        dialog.setContent("当前时段未收录位置信息",
                "请查看其它时段或稍等几分钟",
                "知道了",
                "查看教程",
                0);
        dialog.setTitleVisible(true);
        dialog.show();
    }


    /**
     * 加载用户轨迹
     *
     * @param sid
     * @param tid
     */
    private void loadTrack(long sid, long tid) {
        // Zero or negative ids mean there is no track to ask for, and this case shows the same
        // no-data dialog.
        if (sid <= 0 || tid <= 0) {
            showNoLocationDialog();
            return;
        }

        // The window comes from the Date tags of the two fields, or 0 where a tag is not a Date. A
        // success with at least one point is converted in order to LatLng and drawn; a failure or
        // an empty track shows the no-data dialog.
        LocationApi.queryTrack(sid, tid, getTagMillis(binding.tvStartDate), getTagMillis(binding.tvEndDate), new TrackCallback() {
            @Override
            public void onQueryResult(core.location.track.client.query.callback.QueryResult result) {
                super.onQueryResult(result);
                if (result.isSuccess()) {
                    core.location.track.client.query.model.Track track = result.getTrack();
                    if (track.getPoints() != null && track.getPoints().size() > 0) {
                        List<LatLng> latLngList = new ArrayList<>();
                        for (LocationPoint location : track.getPoints()) {
                            latLngList.add(new LatLng(location.getLat(), location.getLon()));
                        }
                        drawTrack(latLngList);
                    } else {
                        //无数据
                        showNoLocationDialog();
                    }

                } else {
                    //无数据
                    showNoLocationDialog();

                }
            }
        });
    }

    /**
     * Replaces everything on the map with one track: the own-location layer goes off, then the
     * textured line, a start marker, an end marker with a pin, and a marker animated along the
     * points. An empty list returns before anything is cleared, so the previous picture stays.
     */
    public void drawTrack(List<LatLng> latLngList) {
        if (latLngList.size() <= 0) return;
        //删除我的位置
        hideMyLocation();
        map.clear();

        drawPolyline(latLngList);
        if (routeLine == null) {
            LogUtils.d(LocationFragment.class.getSimpleName(), "请先设置路线");
            return;
        }
        //绘制轨迹起始点
        // 开始
        map.addMarker(new MarkerOptions()
                .position(latLngList.get(0))
                .draggable(false)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_marker_location))
                .anchor(0.5f, 0.5f));

        //结束
        LatLng end = latLngList.get(latLngList.size() - 1);
        // Two markers share the end point. A flat one is centred on it at zIndex 0, and a pin is
        // anchored at its bottom edge at zIndex 2 so its tip sits on the point; the moving marker
        // at zIndex 1 passes between them.
        if (end != null) {
            map.addMarker(new MarkerOptions()
                    .position(end)
                    .zIndex(0)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_marker_end))
                    .anchor(0.5f, 0.5f));
            map.addMarker(new MarkerOptions()
                    .position(end)
                    .zIndex(2)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_marker_end_pin))
                    .anchor(0.5f, 1f));

        }

        //沿轨迹移动的标记
        marker = map.addMarker(new MarkerOptions()
                .zIndex(1)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_moving))
                .anchor(0.5f, 0.5f));
        // The overlay of an earlier track is stopped and released before the new one replaces it.
        if (movingOverlay != null) {
            movingOverlay.destroy();
        }
        // The moving marker is created without a position, and the overlay places it on the path.
        movingOverlay = new MovingPointOverlay(map, marker);

        // The nearest-point search takes the track and its own first point. The index it returns
        // is where the animated path begins, and that entry is overwritten with the start point.
        LatLng startPoint = latLngList.get(0);
        //通过SpatialRelationUtil的calShortestDistancePoint计算出轨迹上的最近点
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, startPoint);
        // Because movePoints is a subList view backed by latLngList, this set() shows up in the
        // points given to the overlay, and latLngList must not be resized while the overlay still
        // holds the view.
        latLngList.set(pair.first, startPoint);
        List<LatLng> movePoints = latLngList.subList(pair.first, latLngList.size());
        movingOverlay.setPoints(movePoints);
        // The overlay runs the whole path in 10 seconds, however many points it holds, and starts
        // moving when startSmoothMove is called.
        movingOverlay.setTotalDuration(10);
        movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double distance) {
            }
        });

        movingOverlay.startSmoothMove();


    }


    /**
     * Accepts the window only when start is strictly before end and the two are at most 24 hours
     * apart, counted in whole seconds. From 09:00 to 09:00 the next day is 86400 seconds and
     * passes, while one second more fails with a toast. Equal or reversed times show the other
     * toast, and a tag that is not a Date throws and is quietly treated as invalid.
     */
    private boolean isTimeRangeValid() {
        if (binding.tvEndDate == null || binding.tvStartDate == null) return false;
        try {
            Date start = (Date) binding.tvStartDate.getTag();
            Date end = (Date) binding.tvEndDate.getTag();
            if (start.before(end)) {
                //时间间隔不能超过一天
                long range = end.getTime() / 1000 - start.getTime() / 1000;
                if (range > 24 * 60 * 60) {
                    ToastUtils.Toast(getContext(), "时间间隔不能超过24小时");
                    return false;
                }
                return true;
            } else {
                ToastUtils.Toast(getContext(), "结束时间不能小于等于开始时间");
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    private long getTagMillis(TextView dateView) {
        // Converts a field's Date tag to epoch milliseconds, giving 0 for a missing field or a tag
        // that is not a Date.
        if (dateView == null) {
            return 0;
        }
        if (dateView.getTag() instanceof Date) {
            return TimeUtils.date2Millis((Date) dateView.getTag());
        }

        return 0;
    }

    /**
     * 移动到第一个轨迹点
     *
     * @param positions 轨迹点
     */
    private void moveToFirstPoint(List<String> positions) {
        //*****移动到开始点*****
        if (positions != null && positions.size() > 0) {
            // Only the first entry is used, read as longitude then latitude, so "116.4,39.9" marks
            // latitude 39.9, longitude 116.4. An empty entry, one without exactly two comma parts,
            // or an unparsable number leaves the map as it was.
            String first = positions.get(0);
            if (TextUtils.isEmpty(first)) return;
            String[] split = first.split(",");
            if (split != null && split.length == 2) {
                try {
                    double lon = Double.parseDouble(split[0]);
                    double lat = Double.parseDouble(split[1]);
                    showLocationMarker(lat, lon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 解析 "经度,纬度" 格式的轨迹点
     *
     * @param points 轨迹点
     */
    private List<LatLng> parsePoints(List<String> points) {
        // Each entry is "longitude,latitude" and becomes a LatLng with the order swapped.
        // Malformed entries are skipped, so a list of only bad entries yields an empty list, and
        // drawTrack then draws nothing.
        List<LatLng> latLngList = new ArrayList<>();
        for (String point : points) {
            String[] split = point.split(",");
            if (split != null && split.length == 2) {
                try {
                    double lon = Double.parseDouble(split[0]);
                    double lat = Double.parseDouble(split[1]);
                    latLngList.add(new LatLng(lat, lon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return latLngList;
    }

    /**
     * 显示我的位置
     */
    private void showMyLocation() {
        // Clears the map, then turns on the map's own location layer with the shared style; the
        // transparent stroke and fill hide the accuracy circle, and the interval is 30000 ms.
        // Without a map it does nothing.
        if (map != null) {
            map.clear();
            if (locationStyle == null) {
                locationStyle = new MyLocationStyle();
                locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_location));
                locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                locationStyle.interval(30000L);
            }
            map.setMyLocationStyle(locationStyle.myLocationType(6));
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * 隐藏我的位置
     */
    private void hideMyLocation() {
        // Turns the location layer off before a track is drawn. If showMyLocation never ran, it
        // builds the same style without the interval, and showMyLocation then reuses that object.
        if (map != null) {
            if (locationStyle == null) {
                locationStyle = new MyLocationStyle();
                locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_location));
                locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            }
            map.setMyLocationStyle(locationStyle.myLocationType(0));
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * 直接显示点
     *
     * @param lat
     * @param lon
     */
    public void showLocationMarker(double lat, double lon) {
        // A zero or negative latitude or longitude counts as no position and shows the user's own
        // location instead. Otherwise the map is cleared, so only one location is marked: a
        // pulsing ring under a fixed icon, with the camera centred there at zoom 13.
        if (!(lat > 0 && lon > 0)) {
            showMyLocation();
            return;
        }
        if (map != null) {
            LatLng location = new LatLng(lat, lon);
            map.clear();

            addPulseMarker(location);

            map.addMarker(new MarkerOptions()
                    .position(location)//正常图标位置
                    .zIndex(2)
                    .anchor(0.5f, 0.5f)

                    .draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_marker_location)));

            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(
                            location,
                            13f,
                            0.0f,
                            30.f
                    )
            ));

        }
    }

    private void addPulseMarker(LatLng latLng) {
        // 定位的小圆点
        if (map == null) {
            return;
        }
        Marker pulseMarker = map.addMarker(new MarkerOptions().position(latLng)
                .zIndex(1)
                .anchor(.5f, .5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_pulse)));

        // 设置 AlphaAnimation 透明度动画效果
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(-1);
        animationSet.addAnimation(alphaAnimation);

        // 设置 ScaleAnimation 缩放效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 3.5f, 1f, 3.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(-1);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setInterpolator(new LinearInterpolator());
        pulseMarker.setAnimation(animationSet);
        pulseMarker.startAnimation();

    }

    private void drawPolyline(List<LatLng> latLngList) {

        // 添加 坐标点
        routeLine = map.addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory
                        .fromResource(R.mipmap.track_texture))
                .addAll(latLngList)
                .useGradient(true)
                .width(48));


        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            boundsBuilder.include(latLng);
        }
        int top = binding.cvInfo.getHeight() + binding.cvInfo.getTop();
        int padding = 100;
        //避开顶部信息卡片
        map.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), padding, padding, top + 100, padding));

    }


    /**
     * 选择时间，时间选择器dialog展示
     *
     * @param title  标题
     * @param target 时间
     */
    private void pickDateTime(String title, TextView target) {

        // The picker allows times from the fixed earliest date set below up to the current moment.
        // It starts on the field's tag when the tag holds a Date, else on now.
        Calendar calendar = Calendar.getInstance();
        //开始时间
        calendar.set(Calendar.YEAR, 2015);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        Date startDate = calendar.getTime();
        //结束时间

        Calendar endCal = Calendar.getInstance();
        Date endDate = endCal.getTime();

        //初始选中时间
        Date dateSelected = endDate;
        if (target.getTag() instanceof Date) {
            dateSelected = (Date) target.getTag();
        }
        // The dialog is built and set up once to pick down to the minute with a cancel button;
        // later calls only show it again.
        if (dateDialog == null) {
            dateDialog = new DateTimeWheelDialog(getActivity());
            dateDialog.show();

            //默认选中年月日时分
            dateDialog.configShowUI(DateTimeWheelDialog.SHOW_MINUTE);
            dateDialog.setCancelButton("取消", null);
            dateDialog.setClickTipsWhenIsScrolling("");
        }
        dateDialog.show();
        //标题
        dateDialog.setTitle(title);
        // The OK callback is set on every call because the dialog is shared. It writes the picked
        // Date into the target's tag, which loadTrack reads, and the formatted text into the
        // field.
        dateDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View view, @NonNull Date date) {
                if (target != null) {
                    target.setTag(date);
                    target.setText(TimeUtils.date2String(date, "yyyy.MM.dd HH:mm:ss"));
                }

                return false;
            }
        });

        // The range and selection are applied after show on every call, so the upper limit moves
        // forward to the current moment each time the picker opens.
        dateDialog.setDateArea(startDate, endDate, true);

        dateDialog.updateSelectedDate(dateSelected);

        dateDialog.updateSelectedDate(dateSelected);

    }
}
