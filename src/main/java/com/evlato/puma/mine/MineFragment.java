/*
 * Shows the user tab as a pull-to-refresh list of three rows. Row 0 holds login, profile and VIP
 * state read from UserSession, and the other two rows show fixed layouts with entries for
 * tutorials, sharing, settings and reminders. A pull refresh fetches user info, saves it to
 * UserSession and posts VipStatusEvent, which this fragment receives and answers by rebinding row
 * 0. The EventBus subscription lasts from onViewCreated to onDestroyView, and binding is nulled
 * there, so request callbacks check it before touching views.
 */
package com.evlato.puma.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.lib.app.data.InitInfoCache;
import core.lib.app.data.UserSession;
import app.emergency.dialog.EditDialog;
import app.emergency.dialog.listener.DialogCallback;
import core.lib.app.event.DataChangedEvent;
import core.lib.app.event.RefreshEvent;
import core.lib.app.event.VipStatusEvent;
import core.lib.app.model.api.UserApi;
import core.lib.app.network.ApiUrls;
import app.push.UriSchemeHandler;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.common.statistics.StatisticsAgent;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.time.TimeUtils;
import cn.lannenia.common.toast.ToastUtils;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.MyApplication;
import com.evlato.puma.R;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.MyTabDelegateMultiEntity;
import com.evlato.puma.bean.UserInfoBean;
import com.evlato.puma.databinding.FragmentMyBinding;
import com.evlato.puma.login.OneKeyLoginActivity;
import com.evlato.puma.reminder.AddLocationReminderActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreateView and nulled in onDestroyView. Code that may run after the view is gone
     * checks it for null.
     */
    public FragmentMyBinding binding;
    /**
     * Created in initRecyclerView. Event handlers rebind its row 0 to show new session data.
     */
    public DelegateMultiAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
        if (binding != null) {
            binding = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event == null) return;
        // adapter is null until initRecyclerView has run.
        if (adapter != null) {
            // RefreshEvent and VipStatusEvent both pass index 0 and a fresh entity to adapter.setData.
            // Index 0 is the row that uses the VIP and profile layout.
            adapter.setData(0, new MyTabDelegateMultiEntity());
        }
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        // Uses the same -1 and 2 arguments as pageStart in onPageVisible.
        StatisticsAgent.pageEnd(this, -1, 2);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        StatisticsAgent.pageStart(this, -1, 2);
    }

    @Override
    public void onRefresh() {
        // The user is fetched again from the server. The row is not touched here; it is updated
        // through the VipStatusEvent posted on success, which this fragment's own handler
        // receives.
        UserApi.getUserInfo(new ApiCallbackAdapter<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean data) {
                // A null result leaves the saved user unchanged and posts no event.
                if (data != null) {
                    UserSession.saveUser(data);
                    EventBus.getDefault().post(new VipStatusEvent());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Both completion and error stop the refresh indicator. The binding check covers a
                // response that arrives after onDestroyView.
                if (binding != null && binding.pullRefresh != null) {
                    binding.pullRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                if (binding != null && binding.pullRefresh != null) {
                    binding.pullRefresh.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        StatisticsUtils.eventTongji(mContext, "view", -102L, 2, 0, "", "");
        // The listener is set before autoRefreshAnim so that any refresh it starts reaches
        // onRefresh.
        binding.pullRefresh.setOnRefreshListener(this);
        binding.pullRefresh.autoRefreshAnim();
        binding.pullRefresh.setLoadMoreEnable(false);
        binding.pullRefresh.setPullRefreshEnable(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The three entities carry no data. Each row's layout comes from its position, and row 0
        // reads UserSession when bound, so only the count matters.
        List<MyTabDelegateMultiEntity> list = new ArrayList<>();
        list.add(new MyTabDelegateMultiEntity());
        list.add(new MyTabDelegateMultiEntity());
        list.add(new MyTabDelegateMultiEntity());
        adapter = new DelegateMultiAdapter();
        // Only the ids listed here report clicks to the listener below, whichever row they sit in.
        adapter.addChildClickViewIds(R.id.nickname_text, R.id.first_layout, R.id.second_layout, R.id.share_layout, R.id.third_layout, R.id.setting_layout, R.id.vip_layout, R.id.login_text, R.id.reminder_layout, R.id.refresh_button);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View v, int position) {
                int id = v.getId();
                if (id == R.id.login_text) {

                    StatisticsUtils.eventTongji(mContext, "click", -101L, 2, 0, "", "");
                    startActivity(new Intent(mContext, OneKeyLoginActivity.class));
                } else if (id == R.id.first_layout) {
                    WebViewActivity.start(mContext, ApiUrls.TutorialUrls.urlFirst, "");
                } else if (id == R.id.second_layout) {
                    WebViewActivity.start(mContext, ApiUrls.TutorialUrls.urlSecond, "");
                } else if (id == R.id.share_layout) {
                    // Sharing, VIP purchase and reminders each go ahead only when UserSession
                    // reports a login. The reminder entry also needs isReminderAllowed.
                    if (UserSession.isLoggedIn(mContext)) {
                        UriSchemeHandler.openUri(mContext, "puma://share/wechat");
                    }
                } else if (id == R.id.third_layout) {
                    WebViewActivity.start(mContext, ApiUrls.TutorialUrls.urlThird, "");
                } else if (id == R.id.setting_layout) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                } else if (id == R.id.refresh_button) {
                    UserSession.isLoggedIn(mContext);
                } else if (id == R.id.nickname_text) {
                    EditDialog dialog = new EditDialog(mContext);
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onConfirm(@Nullable Object data) {
                            // Only a String result is handled. Other data is ignored with no
                            // message, and an empty string gets the empty-name toast without a
                            // request.
                            if (data != null && data instanceof String) {
                                if (!TextUtils.isEmpty((String) data)) {
                                    UserApi.updateNickname((String) data, new ApiCallbackAdapter<UserInfoBean>() {
                                        @Override
                                        public void onNext(UserInfoBean data) {
                                            super.onNext(data);
                                            // On success the returned user replaces the saved one,
                                            // and row 0 is rebound to show the new name. A null
                                            // body is treated as a failure.
                                            if (data != null) {
                                                UserSession.saveUser(data);
                                                adapter.setData(0, new MyTabDelegateMultiEntity());
                                                ToastUtils.Toast(mContext, "修改成功");
                                            } else {
                                                ToastUtils.Toast(mContext, "修改失败");
                                            }
                                        }

                                        @Override
                                        public void onError(ApiException exception) {
                                            super.onError(exception);
                                            // The exception's message, when there is an exception,
                                            // is appended to the failure text.
                                            ToastUtils.Toast(mContext, "修改失败" + (exception != null ? exception.getMessage() : ""));
                                        }
                                    });
                                } else {
                                    ToastUtils.Toast(mContext, "名称不能为空");
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.setTitleText("修改名称");
                    dialog.setInputHint("点击输入名称，最多11个字");
                    dialog.setMaxLength(11);
                    dialog.setInputContent(UserSession.getName());
                    dialog.show();
                } else if (id == R.id.vip_layout) {
                    StatisticsUtils.eventTongji(mContext, "click", -102L, 2, 0, "", "");
                    if (UserSession.isLoggedIn(mContext)) {
                        startActivity(new Intent(mContext, VipPaymentActivity.class));
                    }
                } else if (id == R.id.reminder_layout) {
                    if (UserSession.isLoggedIn(mContext) && UserSession.isReminderAllowed(mContext)) {
                        AddLocationReminderActivity.start(mContext, "", -1L);
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStatusEvent event) {
        if (event == null) return;
        if (adapter != null) {
            // Same handling as RefreshEvent: row 0 is replaced and rebound, which rereads the
            // login, name, avatar and VIP fields from UserSession.
            adapter.setData(0, new MyTabDelegateMultiEntity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        if (event == null) return;
        // Rebinds every row. Only row 0 has bound data, so this in effect refreshes it from
        // UserSession.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int layoutId() {
        return 0;
    }

    /**
     * Lays out rows by position through a multi-type delegate. Only type 1 rows get data in
     * convert, so types 2 and 3 show their layouts as inflated.
     */
    public static class DelegateMultiAdapter extends BaseDelegateMultiAdapter<MyTabDelegateMultiEntity, BaseViewHolder> {

        public DelegateMultiAdapter() {
            setMultiTypeDelegate(new BaseMultiTypeDelegate<MyTabDelegateMultiEntity>() {
                @Override
                public int getItemType(List<? extends MyTabDelegateMultiEntity> data, int position) {
                    // Types cycle with the position: 0 and 3 give type 1, 1 and 4 give type 2, and
                    // 2 and 5 give type 3. For example, position 4 gives 4 % 3 = 1, which is type
                    // 2. A non-negative position never reaches the default branch.
                    int index = position % 3;
                    switch (index) {
                        case 0:
                            return 1;
                        case 1:
                            return 2;
                        case 2:
                            return 3;
                        default:
                            return 0;
                    }
                }
            });
            // Each type is mapped to its layout after the delegate is set, because
            // getMultiTypeDelegate returns the one just installed.
            BaseMultiTypeDelegate<MyTabDelegateMultiEntity> delegate = getMultiTypeDelegate();
            delegate.addItemType(1, R.layout.layout_mine_item);  //VIP头像布局
            delegate.addItemType(2, R.layout.layout_mine_item1);
            delegate.addItemType(3, R.layout.layout_mine_item2);
        }

        @Override
        public void convert(BaseViewHolder helper, MyTabDelegateMultiEntity item) {
            // The view type was set by the delegate from the row's position, not from the item.
            int subType = helper.getItemViewType();
            if (subType == 1) {
                //会员状态相关配置
                boolean isVip = UserSession.isVip();
                // This statistics event fires on every bind of row 0 while the user is not VIP,
                // including rebinds from events and from notifyDataSetChanged.
                if (!isVip) {
                    // 统计非会员展示
                    StatisticsUtils.eventTongji(getContext(), "view", -101L, 2, 0, "", "");
                }
                // VIP status chooses between the login prompt and the nickname with avatar. The
                // title depends on whether the user has ever been VIP. The expiry line is
                // formatted as yyyy.MM.dd only for a current VIP with a positive expiry time;
                // otherwise the default prompt shows.
                helper.setVisible(R.id.login_text, !isVip)
                        .setVisible(R.id.nickname_text, isVip)
                        .setVisible(R.id.img_icon, isVip)
                        .setText(R.id.nickname_text, UserSession.getName())
                        .setText(R.id.vip_title, UserSession.hasBeenVip() ? "续费" : "解锁黑科技")
                        .setText(R.id.vip_tip, (isVip && UserSession.getVipExpireTime() > 0) ? "有效期至 " + TimeUtils.millis2String(UserSession.getVipExpireTime(), "yyyy.MM.dd") : "开通会员，解锁全部功能");

                // open_vip 为 1 时隐藏会员入口
                ConstraintLayout vipLayout = helper.findView(R.id.vip_layout);
                InitInfoBean initInfoBean = InitInfoCache.getInitInfo();
                // Both branches set visibility, so a rebind restores the entry after an earlier
                // bind hid it. A null cache, or any value other than 1, shows it.
                if (initInfoBean != null && initInfoBean.open_vip == 1) {
                    vipLayout.setVisibility(View.GONE);
                } else {
                    vipLayout.setVisibility(View.VISIBLE);
                }

                NetImageView portraitImage = helper.findView(R.id.img_icon);
                // findView returns null if the layout has no such view, and the avatar setup is
                // then skipped.
                if (portraitImage != null) {
                    portraitImage.setDisplayMode(NetImageView.DISPLAY_CIRCLE);
                    // The circle gets a white border 2 dp wide, converted to pixels for the
                    // current screen density, with the default head image as placeholder.
                    portraitImage.setImageCircleBorderColorAndWidth(MyApplication.getInstance().getResources().getColor(cn.lannenia.base.R.color.white), DensityUtil.dip2px(MyApplication.getInstance(), 2.0F));
                    portraitImage.loadCircleImage(UserSession.getAvatarUrl(), R.mipmap.icon_default_head);
                }
            }
        }
    }
}
