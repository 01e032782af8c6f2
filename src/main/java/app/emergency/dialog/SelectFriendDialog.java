/*
 * Bottom-anchored, full-width dialog that lists friends in a RecyclerView and reports the row that
 * is tapped. The first page arrives from outside through appendFriends. Later pages are fetched by
 * the adapter's load-more module through FriendApi.getFriendList, with pageIndex holding the next
 * page to request. The adapter is built in the constructor, but binding is inflated only in
 * onCreate, and applyWindowLayout reads binding, so it needs onCreate to have run first. A tap
 * passes the row's FriendInfoBean to the listener and closes the dialog.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.friend.api.FriendApi;
import cn.lannenia.base.R;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.DialogSelectFriendBinding;

import java.util.List;

public class SelectFriendDialog extends BaseDialog {
    public DialogSelectFriendBinding binding;
    public OnFriendSelectListener listener;
    public FriendAdapter adapter;
    /**
     * Next page for load-more to request. Page 1 is supplied through appendFriends, so this starts
     * at 2 and goes back to 2 whenever a new first page replaces the rows.
     */
    public int pageIndex = 2;

    public interface OnFriendSelectListener {
        void onFriendSelected(FriendInfoBean friend);
    }

    public SelectFriendDialog(@NonNull Context context, OnFriendSelectListener listener) {
        super(context, com.evlato.puma.R.style.SelectFriendDialogTheme);
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initAdapter();
    }

    public void initAdapter() {
        adapter = new FriendAdapter(com.evlato.puma.R.layout.select_friend_item);
        adapter.getLoadMoreModule();

        // With false, load-more does not fire while the rows do not fill the visible list.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                FriendApi.getFriendList(pageIndex, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                    @Override
                    public void onNext(BaseListResultBean<FriendInfoBean> data) {
                        super.onNext(data);

                        // The loading state is closed first, on success and on error alike, so the
                        // module can fire again.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (data != null) {
                            if (data.content != null) {
                                // pageIndex advances only when a page with a list arrives; after
                                // pages 1 and 2 are shown it is 3. A null list leaves it, so the
                                // same page is asked for next time.
                                pageIndex++;
                                adapter.addData(data.content);
                            }
                            // has_next false stops further load-more calls; passing true hides the
                            // end-of-list footer in this library.
                            if (!data.has_next) {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A failed page leaves pageIndex unchanged, so the next load-more asks for
                        // the same page again.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                // The row is read by position from the adapter's data; the dialog closes only when
                // a listener is set.
                listener.onFriendSelected((FriendInfoBean) adapter.getData().get(position));
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogSelectFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void applyWindowLayout() {
        super.applyWindowLayout();
        // The layout manager and adapter are attached here rather than in the constructor because
        // binding does not exist before onCreate.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerview.setLayoutManager(layoutManager);
        binding.recyclerview.setAdapter(adapter);

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns quietly if the adapter is missing. The first page replaces the rows of an earlier
     * show, and load-more goes on from page 2 again. A null or empty list changes no rows, but
     * hasNext false still ends paging.
     */
    public void appendFriends(List<FriendInfoBean> list, boolean hasNext) {
        if (adapter == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            pageIndex = 2;
            // Old rows are dropped before the new page is added, so showing the dialog again does
            // not repeat page 1.
            adapter.getData().clear();
            adapter.addData(list);
        }
        if (!hasNext) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    public class FriendAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> implements LoadMoreModule {

        public FriendAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FriendInfoBean item) {

            // The alias is shown when it is non-empty, otherwise the phone number.
            helper.setText(R.id.text,
                TextUtils.isEmpty(item.alias) ? item.phone : item.alias);
        }
    }
}
