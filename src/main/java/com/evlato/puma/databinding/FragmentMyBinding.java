/*
 * Binds the fragment_my layout: a root ConstraintLayout, a PullRefreshLayout and a RecyclerView.
 * inflate inflates the layout and calls bind, and bind looks up the two child views in turn. The
 * first one missing aborts with a NullPointerException. The two ids come from different R classes:
 * pull_refresh from com.evlato.puma.R and recyclerview from cn.lannenia.base.R.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.base.R;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMyBinding(@NonNull ConstraintLayout root, @NonNull PullRefreshLayout pullRefresh,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.pullRefresh = pullRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The layout is inflated with attach false, and the view is then added to parent by hand if
   * attachToParent is set. That step needs a non-null parent and happens even if bind then throws.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.evlato.puma.R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    missingId: {
      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(com.evlato.puma.R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      // The message uses "recyclerview", the resource name from cn.lannenia.base.R, not the field name
      // recyclerView.
      missingId = "recyclerview";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast is the last check. With both children found, a root that is not a
      // ConstraintLayout still fails here with ClassCastException.
      return new FragmentMyBinding((ConstraintLayout) rootView, pullRefresh, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
