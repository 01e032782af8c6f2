/*
 * Binds the layout_care_footer layout: a root ConstraintLayout holding one TextView, tv_add. Both
 * inflate overloads end in bind, which throws NullPointerException naming "tvAdd" if that view is
 * absent.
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

import com.evlato.puma.R;

public final class LayoutCareFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvAdd;

  public LayoutCareFooterBinding(@NonNull ConstraintLayout root, @NonNull TextView tvAdd) {
    this.root = root;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and attach false, so the returned root is attached to nothing and the
   * inflater has no parent to build its layout params from.
   */
  @NonNull
  public static LayoutCareFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCareFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. With attachToParent true, parent must be non-null, and the view
    // is added before bind checks tv_add.
    View root = inflater.inflate(R.layout.layout_care_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCareFooterBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    missingId: {
      missingId = "tvAdd";
      TextView tvAdd = rootView.findViewById(R.id.tv_add);
      if (tvAdd == null) {
        break missingId;
      }

      // The root cast runs after tv_add is found, so a root of another class throws
      // ClassCastException here.
      return new LayoutCareFooterBinding((ConstraintLayout) rootView, tvAdd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
