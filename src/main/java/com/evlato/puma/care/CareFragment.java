/*
 * Home tab that lists the user's friends. Its header holds the user's own location card and an
 * optional random-friend card, and its footer holds a button for adding friends. Pages from
 * FriendApi flow into the base list through onDataSuccess, and first-page results also start or
 * stop location tracking through LocationApi. EventBus events and a LocationStatusManager listener
 * update the header while the view exists; both are registered in onViewCreated and removed in
 * onDestroyView. A scroll listener ties the title bar to how far the header has scrolled away.
 */
package com.evlato.puma.care;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import c.i.a.a;

import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import common.lib.app.event.FriendListRefreshEvent;
import common.lib.app.event.MessageReadEvent;
import core.lib.app.event.RefreshEvent;
import core.lib.app.event.VipStatusEvent;
import common.lib.app.location.LocationStatusManager;
import common.lib.app.location.LocationStore;
import core.lib.app.message.api.MessageApi;
import app.friend.api.FriendApi;
import app.track.core.trace.LocationApi;

import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.UtilsManager;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.puma.R;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.care.adapter.CareListAdapter;
import com.evlato.puma.databinding.FragmentCareBinding;
import com.evlato.puma.databinding.LayoutCareFooterBinding;
import com.evlato.puma.databinding.LayoutCareHeaderBinding;
import com.evlato.puma.emergency.EmergencyActivity;
import com.evlato.puma.location.LocationTrackActivity;
import com.evlato.puma.message.MessageCenterActivity;
import com.evlato.puma.mine.VipPaymentActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class CareFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * binding is set in onCreateView and headerBinding in initHeader. The event handlers and
     * listeners below use both without null checks.
     */
    public FragmentCareBinding binding;
    public LayoutCareHeaderBinding headerBinding;
    /**
     * Assigned only in getAdapter. initHeader and initFooter add views to it, so it must already
     * be set when onViewCreated reaches them.
     */
    public CareListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCareBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Returns 0 because onCreateView supplies the view through the binding.
     */
    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with unregister in onDestroyView, so a view made again registers once more.
        EventBus.getDefault().register(this);

        binding.ivNotice.setOnClickListener(this);
        binding.ivHelp.setOnClickListener(this);
        // Pads the title bar by the status bar height so that its content sits below the status
        // bar.
        binding.csTitle.setPadding(0, SystemUtil.getStatusBarHeight(mContext), 0, 0);
        // Starts the title with the same value the scroll listener passes while the header is
        // still fully in view.
        a.a(binding.csTitle, 0.0f);

        // The header is added before the footer, and both are added before the first load.
        initHeader();
        initFooter();

        startLoadData();

        // Removed again in onDestroyView. The listener writes into headerBinding, so it must be
        // registered after initHeader.
        LocationStatusManager.getInstance(mContext).registerListener(statusListener);
    }

    /**
     * Shows the random-friend card only when the cached init info has a random friend and the user
     * is not VIP. Otherwise the card is hidden, so a user who gains VIP loses the card on the next
     * call.
     */
    public final void refreshRandomFriend() {
        InitInfoBean initInfoBean = InitInfoCache.getInitInfo();
        if (initInfoBean != null && initInfoBean.random_friend != null && !UserSession.isVip()) {
            headerBinding.randomContainer.setVisibility(View.VISIBLE);
            headerBinding.ivAvatarRandom.loadCircleImage(initInfoBean.random_friend.avatar, R.drawable.bg_place_holder_circle);
            headerBinding.tvNameRandom.setText(initInfoBean.random_friend.nick_name);
            headerBinding.tvTimeRandom.setText(initInfoBean.random_friend.desc);
            // The click handler captures the initInfoBean read by this call. Each call that shows
            // the card replaces the handler, so a click uses the latest info.
            headerBinding.randomContainer.setOnClickListener(v -> {
                // Wraps the random friend in a FriendInfoBean with only random_friend set, so the
                // track screen receives the same type as a list item.
                FriendInfoBean friendInfoBean = new FriendInfoBean();
                friendInfoBean.random_friend = initInfoBean.random_friend;
                LocationTrackActivity.start(mContext, friendInfoBean);
            });
        } else {
            headerBinding.randomContainer.setVisibility(View.GONE);
        }
    }

    public final void initFooter() {
        LayoutCareFooterBinding footerBinding = LayoutCareFooterBinding.inflate(getLayoutInflater());
        // Adding a friend goes through the login check first; if the check fails, nothing is
        // opened here.
        footerBinding.tvAdd.setOnClickListener(v -> {
            if (UserSession.checkLogin(mContext)) {
                startActivity(new Intent(mContext, FriendAddActivity.class));
            }
        });

        adapter.addFooterView(footerBinding.getRoot());
    }

    public final void initHeader() {
        headerBinding = LayoutCareHeaderBinding.inflate(getLayoutInflater());
        refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserSession.getAvatar(), R.drawable.bg_place_holder_circle);
        // tvFree is shown only to non-VIP users, and it opens the payment screen after the login
        // check.
        headerBinding.tvFree.setVisibility(UserSession.isVip() ? View.GONE : View.VISIBLE);

        // Passes a null friend when the user taps their own card.
        headerBinding.clMine.setOnClickListener(v -> LocationTrackActivity.start(mContext, null));
        headerBinding.tvFree.setOnClickListener(v -> {
            if (UserSession.checkLogin(mContext)) {
                VipPaymentActivity.start(getContext());
            }
        });

        adapter.addHeaderView(headerBinding.getRoot());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        LocationStatusManager.getInstance(mContext).unRegisterListener(statusListener);
    }

    @Override
    public void onClick(View v) {
        // Both title icons pass the login check before opening their screen.
        if (v == binding.ivHelp) {
            if (UserSession.checkLogin(mContext)) {
                startActivity(new Intent(mContext, EmergencyActivity.class));
            }
        } else if (v == binding.ivNotice) {
            if (UserSession.checkLogin(mContext)) {
                startActivity(new Intent(mContext, MessageCenterActivity.class));
            }
        }
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        adapter = new CareListAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerViewDivider.a builder = RecyclerViewDivider.a(mContext);
        builder.b(getResources().getDimensionPixelSize(cn.lannenia.base.R.dimen.dimen_15_dp));
        builder.a(0);
        return builder.a();
    }

    @Override
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The height is 0 before the first layout; returning early avoids dividing by zero
                // below.
                int titleViewHeight = binding.csTitle.getHeight();
                if (titleViewHeight <= 0) {
                    return;
                }

                // 根据头部滑出的距离渐变标题栏
                int[] location = new int[2];
                headerBinding.getRoot().getLocationOnScreen(location);

                // A positive y means the header's top is still below the screen top, so the title
                // goes back to 0.
                if (location[1] > 0) {
                    a.a(binding.csTitle, 0f);
                    return;
                }

                // Example: with a title height of 200 px and the header top at -50, the value is
                // 50/200 = 0.25. Once the header has moved more than 200 px up, the value is
                // capped at 1.0 and the dark notice icon is used.
                if (Math.abs(location[1]) <= titleViewHeight) {
                    float scale = Math.abs(location[1]) * 1.0f / titleViewHeight;
                    a.a(binding.csTitle, scale);
                    binding.ivNotice.setImageResource(R.drawable.ic_notice);
                } else {
                    a.a(binding.csTitle, 1.0f);
                    binding.ivNotice.setImageResource(R.drawable.ic_notice_dark);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动时上报列表统计
                    UtilsManager.tongjiList(recyclerView);
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event == null) {
            return;
        }

        refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserSession.getAvatar(), R.drawable.bg_place_holder_circle);
        headerBinding.tvFree.setVisibility(UserSession.isVip() ? View.GONE : View.VISIBLE);
        startLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStatusEvent event) {

        if (event == null) {
            return;
        }

        refreshRandomFriend();
        headerBinding.ivAvatar.loadCircleImage(UserSession.getAvatar(), R.drawable.bg_place_holder_circle);
        headerBinding.tvFree.setVisibility(UserSession.isVip() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReadEvent event) {

        if (event == null) {
            return;
        }

        binding.ivRedPoint.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendListRefreshEvent event) {
        if (event == null) {
            return;
        }

        startLoadData();
    }

    /**
     * Both callbacks copy the stored address and locate time into the header. The locate time is
     * stored as a string of milliseconds.
     */
    public LocationStatusManager.OnStatusListener statusListener = new LocationStatusManager.OnStatusListener() {
        @Override
        public void onLocationChanged() {
            headerBinding.tvLocation.setText(LocationStore.getAddress());
            try {
                // Long.parseLong throws NumberFormatException for null or non-numeric text; the
                // catch leaves the old time text in place.
                headerBinding.tvTime.setText(TimeUtils.millis2String(Long.parseLong(LocationStore.getLocateTime())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged() {
            headerBinding.tvLocation.setText(LocationStore.getAddress());
            try {
                headerBinding.tvTime.setText(TimeUtils.millis2String(Long.parseLong(LocationStore.getLocateTime())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPageVisible() {
        super.onPageVisible();

        // The unread dot is fetched again every time the page becomes visible.
        loadRedPoint();

        // This pageStart call pairs with the pageEnd call in onPageInVisible, which uses the same
        // arguments.
        StatisticsAgent.pageStart(this, -1, 1);
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();

        StatisticsAgent.pageEnd(this, -1, 1);

    }

    @Override
    public void loadData(boolean refresh, int page, boolean showLoading) {
        FriendApi.getFriendList(page, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
            @Override
            public void onNext(BaseListResultBean<FriendInfoBean> data) {
                if (data == null) {
                    return;
                }

                // Only the first page decides tracking. VIP users are always tracked; non-VIP
                // users are tracked only while their list has at least one friend. Example: a
                // non-VIP user with three friends on page 1 starts tracking with the session sid
                // and tid; with no friends, tracking stops.
                if (page == 1) {
                    if (!UserSession.isVip()) {
                        if (data == null || data.content == null || data.content.size() <= 0) {
                            LocationApi.stopTrack();
                        } else {
                            LocationApi.startTrack(mContext, UserSession.getSid(), UserSession.getTid());
                        }
                    } else {
                        LocationApi.startTrack(mContext, UserSession.getSid(), UserSession.getTid());
                    }
                }

                onDataSuccess(data.content, refresh, data.has_next);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                // Ends the refresh indicator here, because no data arrives on this path.
                binding.pullRefresh.finishRefresh();

                if (getData() != null) {
                    // If nothing has been loaded yet, tracking stops for a non-VIP user, which
                    // matches the empty-list rule in onNext.
                    if (getData().size() == 0 && !UserSession.isVip()) {
                        LocationApi.stopTrack();
                    }
                }

                // When the user is logged out, the list is given an empty page with no next page,
                // so it ends in an empty state.
                if (!UserSession.isLogin()) {
                    onDataSuccess(new ArrayList(), refresh, false);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // Runs after the request finishes, so a non-VIP user whose list is still empty
                // stops tracking even if onNext returned early on null data.
                if (getData() != null) {
                    if (getData().size() == 0 && !UserSession.isVip()) {
                        LocationApi.stopTrack();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // The clicked item opens the track screen as a FriendInfoBean, the same type the
        // random-friend card passes.
        FriendInfoBean info = (FriendInfoBean) adapter.getData().get(position);
        LocationTrackActivity.start(mContext, info);
    }

    public final void loadRedPoint() {
        // Only the reply's red_point flag is used; the message list itself is ignored.
        MessageApi.getMessageList(1, 1, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> data) {
                super.onNext(data);

                binding.ivRedPoint.setVisibility(data.red_point ? View.VISIBLE : View.GONE);

            }
        });
    }
}
