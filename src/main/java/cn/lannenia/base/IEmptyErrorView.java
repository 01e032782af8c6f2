package cn.lannenia.base;

import android.view.View;

/**
 * The view a list shows in place of its items while it has none.
 */
public interface IEmptyErrorView {

    /**
     * The view to show; BaseListFragment hands it to its adapter as the empty view.
     */
    View getView();
}
