/*
 * Binds dialog_payment_method, a ConstraintLayout, to its ten required views: two CheckBoxes, two
 * LinearLayouts (llAlipay and llWechat), a container, a close ImageView and four TextViews. bind
 * finds each by id and stores it with the root. The fields are plain references, so which box is
 * checked and how the views respond to taps are left to the code that holds this binding.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.base.R;

public final class DialogPaymentMethodBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds cb_alipay. When it is missing, the error uses bind's local name cbAlipay rather than
   * this field's name.
   */
  @NonNull
  public final CheckBox alipayCheckBox;

  /**
   * Holds cb_wechat, reported as cbWechat when absent.
   */
  @NonNull
  public final CheckBox wechatCheckBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWechat;

  /**
   * Takes the views in the order bind passes them, with the two check boxes ahead of container.
   * Swapping same-typed arguments here or at the call still compiles but binds the wrong views.
   */
  public DialogPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox alipayCheckBox, @NonNull CheckBox wechatCheckBox,
      @NonNull ConstraintLayout container,
      @NonNull ImageView ivClose, @NonNull LinearLayout llAlipay, @NonNull LinearLayout llWechat,
      @NonNull TextView tvAlipay, @NonNull TextView tvPay, @NonNull TextView tvTitle,
      @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.alipayCheckBox = alipayCheckBox;
    this.wechatCheckBox = wechatCheckBox;
    this.container = container;
    this.ivClose = ivClose;
    this.llAlipay = llAlipay;
    this.llWechat = llWechat;
    this.tvAlipay = tvAlipay;
    this.tvPay = tvPay;
    this.tvTitle = tvTitle;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Plain R means the library here, so the app layout needs the full com.evlato.puma.R prefix.
    View root = inflater.inflate(com.evlato.puma.R.layout.dialog_payment_method, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    // The names are checked in alphabetical order. With both cb_wechat and tv_pay absent, the
    // message names cbWechat, the earlier one.
    missingId: {
      missingId = "cbAlipay";
      CheckBox cbAlipay = rootView.findViewById(com.evlato.puma.R.id.cb_alipay);
      if (cbAlipay == null) {
        break missingId;
      }

      missingId = "cbWechat";
      CheckBox cbWechat = rootView.findViewById(com.evlato.puma.R.id.cb_wechat);
      if (cbWechat == null) {
        break missingId;
      }

      // Only container and tvTitle come from cn.lannenia.base.R; every other id here is the app's.
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = rootView.findViewById(com.evlato.puma.R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "llAlipay";
      LinearLayout llAlipay = rootView.findViewById(com.evlato.puma.R.id.ll_alipay);
      if (llAlipay == null) {
        break missingId;
      }

      missingId = "llWechat";
      LinearLayout llWechat = rootView.findViewById(com.evlato.puma.R.id.ll_wechat);
      if (llWechat == null) {
        break missingId;
      }

      missingId = "tvAlipay";
      TextView tvAlipay = rootView.findViewById(com.evlato.puma.R.id.tv_alipay);
      if (tvAlipay == null) {
        break missingId;
      }

      missingId = "tvPay";
      TextView tvPay = rootView.findViewById(com.evlato.puma.R.id.tv_pay);
      if (tvPay == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvWechat";
      TextView tvWechat = rootView.findViewById(com.evlato.puma.R.id.tv_wechat);
      if (tvWechat == null) {
        break missingId;
      }

      // Arguments are positional: cbAlipay and cbWechat fill alipayCheckBox and wechatCheckBox.
      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new DialogPaymentMethodBinding((ConstraintLayout) rootView, cbAlipay, cbWechat,
          container, ivClose, llAlipay, llWechat, tvAlipay, tvPay, tvTitle, tvWechat);
    }
    // Reached only by a break, with missingId naming the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
