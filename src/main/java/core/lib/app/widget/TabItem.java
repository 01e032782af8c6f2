/*
 * Wraps a bottom-bar item binding with a fixed index: the click listener on its root reports that
 * index, and setChecked drives the selected state.
 */
package core.lib.app.widget;

import com.evlato.puma.databinding.ItemBottomTabBinding;

/**
 * One tab of the main screen's bottom bar: a click reports the tab's index, and the checked tab is
 * shown selected.
 */
public class TabItem {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final ItemBottomTabBinding binding;
    private final int index;

    public TabItem(ItemBottomTabBinding binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        // Each call replaces the previous listener; the reported index is the one fixed at
        // construction.
        binding.getRoot().setOnClickListener(v -> listener.onTabClick(index));
    }

    public void setChecked(boolean checked) {
        // Selecting the root selects its icon and name too.
        binding.getRoot().setSelected(checked);
    }
}
