/*
 * Binds dialog_common_edit, a ConstraintLayout holding a container, an EditText, cancel and
 * confirm texts and a title. inflate builds the tree and delegates to bind. bind checks each view
 * in turn and throws NullPointerException naming the first one absent, so a returned binding
 * always has every field tied to that one tree.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.base.R;

/**
 * Holds the views of dialog_common_edit. container and tvTitle are looked up by cn.lannenia.base.R
 * ids; etContent and the two buttons use the app's ids.
 */
public final class DialogCommonEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Holds the EditText with id et_content; a missing one is reported as etContent.
   */
  @NonNull
  public final EditText contentEdit;

  /**
   * cancelText and confirmText come from tv_cancel and tv_confirm, and are reported as tvCancel
   * and tvConfirm when missing.
   */
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tvTitle;

  public DialogCommonEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText contentEdit,
      @NonNull TextView cancelText, @NonNull TextView confirmText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.contentEdit = contentEdit;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // needs, while a non-null parent still supplies its layout params.
    View root = inflater.inflate(com.evlato.puma.R.layout.dialog_common_edit, parent, false);
    // When true, a non-null parent is required, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    // The search stops at the first null. If etContent and tvTitle were both absent, the break at
    // etContent would end it and the message would name etContent only.
    missingId: {
      // This is a cn.lannenia.base.R id. A layout that gives container any other id fails here with
      // "container".
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(com.evlato.puma.R.id.et_content);
      if (etContent == null) {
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

      missingId = "tvTitle";
      // Like container, this id is resolved through cn.lannenia.base.R, not the app's R.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new DialogCommonEditBinding((ConstraintLayout) rootView, container, etContent,
          tvCancel, tvConfirm, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
