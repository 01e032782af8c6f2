/*
 * Binds dialog_common, a ConstraintLayout with an inner container, a title, a message, and cancel
 * and confirm texts. The imported R is cn.lannenia.base.R, so unqualified R.id references point at
 * that library, and every app id here is written with the full com.evlato.puma.R prefix. Mixing
 * the two up makes findViewById miss the view, and bind then throws.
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

import cn.lannenia.base.R;

/**
 * Holds the views of dialog_common. The layout comes from this app's resources, while container
 * and tvTitle use ids from cn.lannenia.base.R.
 */
public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the view with id tv_cancel; bind reports it as tvCancel when it is absent.
   */
  @NonNull
  public final TextView cancelText;

  /**
   * Filled from tv_confirm and reported as tvConfirm if missing.
   */
  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public DialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView cancelText,
      @NonNull TextView confirmText, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's R in full, because plain R in this file is the library
    // class.
    View root = inflater.inflate(com.evlato.puma.R.layout.dialog_common, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    // A name is set before each lookup, so a break reports the first missing view in this order:
    // container, tvCancel, tvConfirm, tvMessage, tvTitle.
    missingId: {
      // This id comes from cn.lannenia.base.R, so the layout must give container exactly that id.
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(com.evlato.puma.R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(com.evlato.puma.R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(com.evlato.puma.R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      // Also taken from cn.lannenia.base.R, like container.
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional, so tvCancel and tvConfirm land in cancelText and confirmText. A
      // root that is not a ConstraintLayout makes the cast throw ClassCastException.
      return new DialogCommonBinding((ConstraintLayout) rootView, container, tvCancel, tvConfirm,
          tvMessage, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
