/*
 * Binds a root ConstraintLayout that holds an icon ImageView and a name TextView. Only bind is
 * offered, so the caller supplies a tree that has already been inflated. bind looks up iv_icon,
 * then tv_name, and builds the binding only if both exist.
 */
package com.evlato.puma.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

public final class ItemBottomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  public ItemBottomTabBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivIcon,
      @NonNull TextView tvName) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemBottomTabBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    // If iv_icon is missing, tv_name is never searched and the message is "Missing required view
    // with ID: ivIcon". A missing tv_name alone gives "tvName".
    missingId: {
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      return new ItemBottomTabBinding((ConstraintLayout) rootView, ivIcon, tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
