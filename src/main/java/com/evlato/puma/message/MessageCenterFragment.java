/*
 * Shows a paged list of messages on top of BaseListFragment, which asks this class for an adapter,
 * an empty view, a divider and each page of data. Each page fetched from MessageApi is handed back
 * through onDataSuccess along with its has_next flag, and every successful load posts
 * MessageReadEvent. Tapping a message opens its url through UriSchemeHandler.
 */
package com.evlato.puma.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import core.lib.app.empty.EmptyViewFactory;
import app.push.UriSchemeHandler;

import cn.lannenia.base.IEmptyErrorView;
import cn.lannenia.base.R;
import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.base.fragment.BaseListFragment;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.MessageBean;
import com.evlato.puma.message.adapter.MessageListAdapter;
import core.lib.app.message.api.MessageApi;
import common.lib.app.event.MessageReadEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterFragment extends BaseListFragment<MessageBean, BaseViewHolder> {
    public MessageListAdapter adapter;

    public static BaseFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public BaseQuickAdapter<MessageBean, BaseViewHolder> getAdapter() {
        // The adapter is saved in a field as well as returned, because addTopSpacer later adds its
        // header to this same instance.
        return adapter = new MessageListAdapter(mContext);
    }

    @Override
    public IEmptyErrorView getEmptyView() {
        return EmptyViewFactory.create(mContext);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on getAdapter having already set adapter during super.onViewCreated;
        // otherwise addHeaderView would hit null. The spacer is added before the first load.
        addTopSpacer();
        startLoadData();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerViewDivider.a builder = RecyclerViewDivider.a(mContext);
        builder.b(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp));
        builder.a(Color.TRANSPARENT);
        return builder.a();
    }

    public final void addTopSpacer() {
        TextView view = new TextView(mContext);
        // A transparent header 10dp tall gives the list a gap at the top.
        view.setHeight(DensityUtil.dip2px(mContext, 10.0F));
        view.setBackgroundColor(Color.TRANSPARENT);
        adapter.addHeaderView(view);
    }

    @Override
    public void loadData(boolean isFirst, int page, boolean isInit) {
        MessageApi.getMessageList(page, new ApiCallbackAdapter<BaseListResultBean<MessageBean>>() {
            @Override
            public void onNext(BaseListResultBean<MessageBean> data) {
                super.onNext(data);
                // isFirst and has_next pass straight through, so BaseListFragment decides whether
                // to replace or append rows and whether more pages follow.
                onDataSuccess(data.content, isFirst, data.has_next);
                // The server marked the loaded messages read.
                EventBus.getDefault().post(new MessageReadEvent());
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The error message is shown as a toast, and no data is handed back for that page.
                showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // The instanceof check means a position whose item is not a MessageBean, or is null, opens
        // nothing.
        if (item instanceof MessageBean) {
            UriSchemeHandler.openUri(mContext, ((MessageBean) item).url);
        }
    }
}
