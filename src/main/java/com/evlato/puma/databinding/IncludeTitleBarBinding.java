/*
 * Binds a small view tree with a root ConstraintLayout, an ImageView and two TextViews. There is
 * no inflate, so the caller must already hold the tree and pass its root to bind. iv_back and
 * tv_action come from com.evlato.puma.R, while tv_title comes from cn.lannenia.base.R.
 */
package com.evlato.puma.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.base.R;

public final class IncludeTitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  public IncludeTitleBarBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull TextView tvAction, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivBack = ivBack;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up ivBack, tvAction and tvTitle in that order and reports only the first missing one.
   * Passing a view that lies outside the tree makes every lookup fail, and the message names
   * "ivBack".
   */
  @NonNull
  public static IncludeTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    missingId: {
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(com.evlato.puma.R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "tvAction";
      TextView tvAction = rootView.findViewById(com.evlato.puma.R.id.tv_action);
      if (tvAction == null) {
        break missingId;
      }

      missingId = "tvTitle";
      // This id comes from cn.lannenia.base.R and is shared with FragmentCareBinding.tvTitle.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Passing a child view that
      // happens to contain these ids throws ClassCastException here.
      return new IncludeTitleBarBinding((ConstraintLayout) rootView, ivBack, tvAction, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
