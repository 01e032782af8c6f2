/*
 * Binds the layout_emergency_footer layout: a root ConstraintLayout, a Lottie animation view and
 * three TextViews. inflate, with or without a parent, builds the tree and calls bind. bind looks
 * up animation_view, tv_add, tv_notice and tv_send in that order and builds the binding only when
 * all four exist. All ids come from com.evlato.puma.R.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evlato.puma.R;

public final class LayoutEmergencyFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvSend;

  public LayoutEmergencyFooterBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView animationView, @NonNull TextView tvAdd,
      @NonNull TextView tvNotice, @NonNull TextView tvSend) {
    this.root = root;
    this.animationView = animationView;
    this.tvAdd = tvAdd;
    this.tvNotice = tvNotice;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with a null parent and attach false, so the root comes back unattached and the caller
   * must place it.
   */
  @NonNull
  public static LayoutEmergencyFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. A true attachToParent needs a non-null parent,
   * and the view is added before bind validates it.
   */
  @NonNull
  public static LayoutEmergencyFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_emergency_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmergencyFooterBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    missingId: {
      missingId = "animationView";
      // Lookups run in field order. This assignment throws ClassCastException if the view is not a
      // LottieAnimationView.
      LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
      if (animationView == null) {
        break missingId;
      }

      // tv_add is the same R.id constant used by LayoutCareFooterBinding.tvAdd. Each bind searches
      // only its own tree, so both layouts can carry the id.
      missingId = "tvAdd";
      TextView tvAdd = rootView.findViewById(R.id.tv_add);
      if (tvAdd == null) {
        break missingId;
      }

      missingId = "tvNotice";
      TextView tvNotice = rootView.findViewById(R.id.tv_notice);
      if (tvNotice == null) {
        break missingId;
      }

      missingId = "tvSend";
      TextView tvSend = rootView.findViewById(R.id.tv_send);
      if (tvSend == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs once all four lookups succeed. A root of another class
      // throws ClassCastException here.
      return new LayoutEmergencyFooterBinding((ConstraintLayout) rootView, animationView, tvAdd,
          tvNotice, tvSend);
    }
    // missingId is assigned before each lookup, so the name here always matches the first view
    // that was not found. For example, a missing tv_notice gives "Missing required view with ID:
    // tvNotice".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
