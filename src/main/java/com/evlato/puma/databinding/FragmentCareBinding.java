/*
 * Holds typed references to eight views of the fragment_care layout: its root ConstraintLayout, a
 * second ConstraintLayout, three ImageViews, a PullRefreshLayout, a RecyclerView and a TextView.
 * An instance comes either from inflate, which builds the tree from the layout and then calls
 * bind, or from bind alone on a tree that already exists. bind finds every view by id and fails at
 * the first one that is absent, so a returned binding always has all fields set. The fields are
 * final and all point into the tree that getRoot returns.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.base.R;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;

public final class FragmentCareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout csTitle;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final PullRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores its arguments, with no lookup or check, so nothing ties them to one tree unless
   * the caller takes them all from the same layout.
   */
  public FragmentCareBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout csTitle,
      @NonNull ImageView ivHelp, @NonNull ImageView ivNotice, @NonNull ImageView ivRedPoint,
      @NonNull PullRefreshLayout pullRefresh, @NonNull RecyclerView rvList,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.csTitle = csTitle;
    this.ivHelp = ivHelp;
    this.ivNotice = ivNotice;
    this.ivRedPoint = ivRedPoint;
    this.pullRefresh = pullRefresh;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The inflater always gets attach false, so parent only supplies layout params. The view is
   * added by hand when attachToParent is true, and a null parent then throws NullPointerException.
   * Because addView runs before bind, a failing bind leaves the view already inside parent.
   */
  @NonNull
  public static FragmentCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.evlato.puma.R.layout.fragment_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    // A failed lookup breaks out of this labeled block to the throw below. Only the first absent
    // id in lookup order is named, and later ids are never searched; if iv_notice is missing, the
    // message is "Missing required view with ID: ivNotice".
    missingId: {
      missingId = "csTitle";
      ConstraintLayout csTitle = rootView.findViewById(com.evlato.puma.R.id.cs_title);
      if (csTitle == null) {
        break missingId;
      }

      missingId = "ivHelp";
      ImageView ivHelp = rootView.findViewById(com.evlato.puma.R.id.iv_help);
      if (ivHelp == null) {
        break missingId;
      }

      missingId = "ivNotice";
      ImageView ivNotice = rootView.findViewById(com.evlato.puma.R.id.iv_notice);
      if (ivNotice == null) {
        break missingId;
      }

      missingId = "ivRedPoint";
      ImageView ivRedPoint = rootView.findViewById(com.evlato.puma.R.id.iv_red_point);
      if (ivRedPoint == null) {
        break missingId;
      }

      missingId = "pullRefresh";
      PullRefreshLayout pullRefresh = rootView.findViewById(com.evlato.puma.R.id.pull_refresh);
      if (pullRefresh == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(com.evlato.puma.R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvTitle";
      // This id is read from cn.lannenia.base.R instead of being a literal number, and
      // IncludeTitleBarBinding.tvTitle uses the same one.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, and only when no view was
      // missing.
      return new FragmentCareBinding((ConstraintLayout) rootView, csTitle, ivHelp, ivNotice,
          ivRedPoint, pullRefresh, rvList, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
