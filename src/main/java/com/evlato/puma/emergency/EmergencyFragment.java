/*
 * Lists the user's emergency contacts on top of BaseListFragment, with a spacer header and a
 * footer holding "add contact" and "send help" actions. onViewCreated adds the header and footer,
 * starts the first load and registers on EventBus; loadData fetches the contacts, hides the add
 * action at three or more and hands them to onDataSuccess. The header and footer steps use
 * contactAdapter, which only getAdapter assigns, so they depend on the adapter having been created
 * first. A FriendRemovedEvent reloads the list, and the subscription ends in onDestroyView.
 */
package com.evlato.puma.emergency;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core.lib.app.data.UserSession;
import app.emergency.dialog.BottomListDialog;
import app.emergency.dialog.EditDialog;
import app.emergency.dialog.SelectFriendDialog;
import app.emergency.callback.FriendAddListener;
import app.emergency.callback.FriendListCallback;
import app.emergency.api.EmergencyApi;
import app.event.FriendRemovedEvent;
import app.friend.api.FriendApi;

import cn.lannenia.base.R;
import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.EmergencyBean;
import com.evlato.puma.databinding.LayoutEmergencyFooterBinding;
import com.evlato.puma.emergency.adapter.EmergencyContactAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmergencyFragment extends BaseListFragment<EmergencyBean, BaseViewHolder> {

    public EmergencyContactAdapter contactAdapter;
    public LayoutEmergencyFooterBinding footerBinding;
    /**
     * Only set through the static setDialog, which returns the same dialog it stores.
     */
    public SelectFriendDialog dialog;

    /**
     * These static accessors let code holding only a fragment reference reach its footer binding,
     * dialog and context.
     */
    public static LayoutEmergencyFooterBinding getFooterBinding(EmergencyFragment fragment) {
        return fragment.footerBinding;
    }

    public static SelectFriendDialog getDialog(EmergencyFragment fragment) {
        return fragment.dialog;
    }

    public static Context contextOf(EmergencyFragment fragment) {
        return fragment.mContext;
    }

    public static SelectFriendDialog setDialog(EmergencyFragment fragment, SelectFriendDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static Fragment newInstance() {
        return new EmergencyFragment();
    }


    /**
     * A transparent view 10dp tall, converted to pixels with dip2px, becomes the adapter's header
     * so the list starts below a gap.
     */
    public final void addHeaderSpacer(){
        TextView spacer = new TextView(mContext);
        spacer.setHeight(DensityUtil.dip2px(mContext,10));
        spacer.setBackgroundColor(Color.TRANSPARENT);
        contactAdapter.addHeaderView(spacer);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addHeaderSpacer();
        initFooter();
        // The footer is built before loading starts because the load response writes to
        // footerBinding.tvAdd.
        startLoadData();
        //注册eventbus
        EventBus.getDefault().register(this);
    }


    public final void initFooter(){
        footerBinding = LayoutEmergencyFooterBinding.inflate(getLayoutInflater());
        // Adding silently does nothing unless the user is both logged in and has a bound phone.
        footerBinding.tvAdd.setOnClickListener( v -> {
            if (!UserSession.isLoggedIn(mContext)) {
                return;
            }
            if (!UserSession.isPhoneBound(mContext)) {
                return;
            }
            BottomListDialog bottomDialog = new BottomListDialog(mContext, itemIndex -> {
                switch (itemIndex){
                    case 0:
                        // Fetches the friend list at the current page and leaves handling of the
                        // result to FriendListCallback, which gets this fragment.
                        FriendApi.getFriendList(mPage, new FriendListCallback(this)); //从关心的人中选择
                        break;
                    case 1:
                        EditDialog editDialog = new EditDialog(mContext);  //手机号添加
                        editDialog.setCallback(new FriendAddListener(this,editDialog));
                        editDialog.setTitleText("请输入联系人手机号");
                        editDialog.setInputHint("点击输入手机号");
                        editDialog.setInputType(InputType.TYPE_CLASS_PHONE); //电话号码输入
                        // With auto-dismiss off, the phone dialog stays open after input;
                        // FriendAddListener gets both this fragment and the dialog.
                        editDialog.setAutoDismiss(false);
                        editDialog.show();
                        break;
                }
            });
            // Item order must match the switch above: the first item maps to index 0 (choose from
            // people you care about), the second to index 1 (enter a phone number).
            List<BottomListDialog.Item> dialogList = new ArrayList<>();
            dialogList.add(new BottomListDialog.Item("从关心的人中选择"));
            dialogList.add(new BottomListDialog.Item("输入手机号"));
            bottomDialog.setTitleText("添加方式");
            bottomDialog.setItems(dialogList);
        });
        footerBinding.tvSend.setOnClickListener(v -> {
            // Only one of the two checks has to pass to request help.
            if (UserSession.isLoggedIn(mContext) || UserSession.isPhoneBound(mContext)) {
                EmergencyApi.requestHelp();
            }
        });
        // The footer sits after all contact rows, so the add and send actions follow the list.
        contactAdapter.addFooterView( footerBinding.getRoot());
    }

    @Override
    public BaseQuickAdapter<EmergencyBean, BaseViewHolder> getAdapter() {
        // Each call makes a new adapter and keeps it in contactAdapter, so the header and footer
        // go onto whichever instance was created last.
        contactAdapter = new EmergencyContactAdapter();
        return contactAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(mContext);
        builder.b(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp));
        builder.a(Color.TRANSPARENT);
        return builder.build();
    }

    @Override
    public void loadData(boolean isRefresh, int page, boolean isInit) {
        //获取联系人列表
        EmergencyApi.fetchEmergencyList(new ApiCallbackAdapter<BaseListResultBean<EmergencyBean>>() {
            @Override
            public void onNext(BaseListResultBean<EmergencyBean> resultBean) {
                // For example, three contacts hide the add action, while two contacts or a null
                // content list leave it visible.
                if (resultBean.content != null && resultBean.content.size() >=3)
                footerBinding.tvAdd.setVisibility(View.GONE);
                else
                    footerBinding.tvAdd.setVisibility(View.VISIBLE);
                // The content is handed over even when it is null.
                onDataSuccess(resultBean.content, false);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated so each view lifetime registers once;
        // EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendRemovedEvent friendRemovedEvent){
        // Any removal reloads the whole list rather than deleting a single row.
        if (friendRemovedEvent == null) return;
        startLoadData();
    }

}
