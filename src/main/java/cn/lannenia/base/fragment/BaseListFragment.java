/*
 * Wires a PullRefreshLayout and RecyclerView, found by type anywhere in the inflated view, to an
 * adapter from the subclass and to paging state. startLoadData, onRefresh and onLoadMore set
 * mLoadingPage and call loadData. The subclass answers through onDataSuccess, which replaces or
 * appends items by that page, sets mPage and sets load-more from hasNext. loadData must not run
 * before onViewCreated, since onDataSuccess ignores answers while mAdapter is null.
 */
package cn.lannenia.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.lannenia.base.IEmptyErrorView;
import cn.lannenia.base.R;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;

/**
 * A paged list with pull-to-refresh. The view (its own layout, or the subclass's) holds a
 * PullRefreshLayout around a RecyclerView. loadData asks for a page; the subclass answers with
 * onDataSuccess: page 1 replaces the items, later pages are appended, and load-more stays on
 * while hasNext is true. Pulling reloads page 1.
 */
public abstract class BaseListFragment<T, VH extends BaseViewHolder> extends BaseFragment
        implements PullRefreshLayout.OnRefreshListener, PullRefreshLayout.OnLoadMoreListener {

    /**
     * May be null when the view has no PullRefreshLayout; every use below checks for that.
     */
    public PullRefreshLayout mPullRefreshLayout;
    /**
     * Required: onViewCreated uses it without a null check, so the view must contain a
     * RecyclerView.
     */
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter<T, VH> mAdapter;
    public IEmptyErrorView mEmptyView;
    /**
     * The last page loaded.
     */
    public int mPage = 1;
    /**
     * The page asked for by the latest loadData.
     */
    public int mLoadingPage = 1;

    /**
     * Called once per view in onViewCreated; its result becomes mAdapter.
     */
    public abstract BaseQuickAdapter<T, VH> getAdapter();

    /**
     * Loads one page and answers with onDataSuccess. refresh: page 1 is being (re)loaded;
     * isInit: the first load of startLoadData.
     */
    public abstract void loadData(boolean refresh, int page, boolean isInit);

    @Override
    public int layoutId() {
        return R.layout.lannenia_fragment_base_list;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return null;
    }

    /**
     * The view shown once a load leaves the list empty; null shows none.
     */
    public IEmptyErrorView getEmptyView() {
        return null;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView searches depth first, so a layout with several refresh layouts or lists uses
        // the first of each.
        mPullRefreshLayout = findView(view, PullRefreshLayout.class);
        mRecyclerView = findView(view, RecyclerView.class);

        // A layout manager set in XML is kept; only a list without one gets a vertical
        // LinearLayoutManager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        RecyclerView.OnScrollListener scrollListener = getOnScrollListener();
        if (scrollListener != null) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }
        mAdapter = getAdapter();
        // The adapter's clicks are routed to onItemClick, which subclasses override.
        mAdapter.setOnItemClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        // Fetched once here but only attached to the adapter after the first onDataSuccess, so no
        // empty view shows while the first page loads.
        mEmptyView = getEmptyView();

        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setOnRefreshListener(this);
            mPullRefreshLayout.setOnLoadMoreListener(this);
            // Load-more stays off until an onDataSuccess says there is a next page.
            mPullRefreshLayout.setLoadMoreEnable(false);
        }
    }

    /**
     * Loads page 1 from the start.
     */
    public void startLoadData() {
        mLoadingPage = 1;
        loadData(true, 1, true);
    }

    /**
     * Pull-down: reloads page 1.
     */
    @Override
    public void onRefresh() {
        mLoadingPage = 1;
        loadData(true, 1, false);
    }

    /**
     * The list reached its end with load-more on: loads the next page.
     */
    @Override
    public void onLoadMore() {
        // Based on mPage, the last page loaded, not on the last page asked for. Example: mPage 2
        // asks for page 3, and a repeat of this call before the answer asks for 3 again.
        mLoadingPage = mPage + 1;
        loadData(false, mLoadingPage, false);
    }

    public void onDataSuccess(List<T> list, boolean refresh) {
        // This form passes hasNext false, so load-more turns off after it.
        onDataSuccess(list, refresh, false);
    }

    public void onDataSuccess(List<T> list, boolean refresh, boolean hasNext) {
        if (mAdapter == null) {
            return;
        }
        // A page-1 answer replaces the list even with refresh false. Example: mLoadingPage 1 from
        // onRefresh gives mPage 1 and setList.
        if (refresh || mLoadingPage <= 1) {
            mPage = 1;
            mAdapter.setList(list);
        } else {
            // Example: mPage 2, onLoadMore asks for 3, the answer appends its items and sets mPage
            // to 3.
            mPage = mLoadingPage;
            // A null page adds nothing but still finishes the loading below.
            if (list != null) {
                mAdapter.addData(list);
            }
        }
        // hasEmptyView makes this run once; later answers reuse the view already set.
        if (mEmptyView != null && !mAdapter.hasEmptyView()) {
            mAdapter.setEmptyView(mEmptyView.getView());
        }
        if (mPullRefreshLayout != null) {
            // Both are finished whichever load this answered, so neither indicator stays spinning.
            mPullRefreshLayout.finishRefresh();
            mPullRefreshLayout.finishLoadMore();
            // hasNext decides whether the next scroll to the end calls onLoadMore.
            mPullRefreshLayout.setLoadMoreEnable(hasNext);
        }
    }

    /**
     * The items shown, or null before the list exists.
     */
    public List<T> getData() {
        return mAdapter == null ? null : mAdapter.getData();
    }

    /**
     * The first view of the given type in the tree, depth first.
     */
    public static <V extends View> V findView(View view, Class<V> type) {
        // The view itself is checked first, so a root of the requested type is returned without
        // searching its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are searched in index order, each fully before the next, and null comes
                // back when no match exists.
                V found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
