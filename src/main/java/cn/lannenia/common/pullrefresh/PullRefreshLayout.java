package cn.lannenia.common.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh (SwipeRefreshLayout) plus load-more: when load-more is enabled and the
 * RecyclerView inside has been scrolled to its end, the load-more listener is called once until
 * finishLoadMore (or finishRefresh).
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public boolean loadMoreEnable = false;
    public boolean loadingMore = false;
    public RecyclerView watchedList;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    public PullRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public PullRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        watchList();
    }

    /**
     * Shows the refresh indicator and starts a refresh as if the user had pulled.
     */
    public void autoRefreshAnim() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * Turning load-more on checks at once whether the list already shows its end (a page shorter
     * than the screen).
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            watchList();
            post(this::checkLoadMore);
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
        loadingMore = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void checkLoadMore() {
        if (!loadMoreEnable || loadingMore || isRefreshing() || loadMoreListener == null || watchedList == null) {
            return;
        }
        if (watchedList.getAdapter() == null || watchedList.getAdapter().getItemCount() == 0) {
            return;
        }
        if (!watchedList.canScrollVertically(1)) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void watchList() {
        if (watchedList != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                watchedList = (RecyclerView) child;
                watchedList.addOnScrollListener(scrollListener);
                return;
            }
        }
    }
}
