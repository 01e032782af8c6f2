/*
 * Gives typed access to the views of the activity_vip_payment layout. inflate creates the view
 * tree and hands its root to bind. bind looks up each required child by id, then either builds a
 * binding that holds all seventeen views or throws. The constructor stores references without
 * checking them, so inflate and bind are the paths that make sure every view exists before a
 * binding is built.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.evlato.puma.R;

public final class ActivityVipPaymentBinding implements ViewBinding {
  /**
   * The layout's outermost view: the same object that was passed to bind, cast there to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csTop;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final NetImageView ivAvatar;

  /**
   * Filled from the view with id iv_back. When that view is missing, bind reports it as ivBack,
   * not btnBack.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivQuanyi;

  @NonNull
  public final ImageView ivTaocan;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llWechat;

  /**
   * Holds the view with id recyclerview_payment, which bind reports as recyclerviewPayment when it
   * is absent.
   */
  @NonNull
  public final RecyclerView rvPayment;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvVipHint;

  /**
   * Stores each argument in parameter order and does no lookup or null check. Views from another
   * layout, or same-typed arguments swapped at the call, compile and go unnoticed.
   */
  public ActivityVipPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTop, @NonNull Guideline guideline,
      @NonNull NetImageView ivAvatar, @NonNull ImageView btnBack, @NonNull ImageView ivQuanyi,
      @NonNull ImageView ivTaocan, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout llAlipay, @NonNull LinearLayout llPay, @NonNull LinearLayout llTop,
      @NonNull LinearLayout llWechat, @NonNull RecyclerView rvPayment,
      @NonNull TextView tvHintTitle, @NonNull TextView tvNick, @NonNull TextView tvVipHint) {
    this.rootView = rootView;
    this.csTop = csTop;
    this.guideline = guideline;
    this.ivAvatar = ivAvatar;
    this.btnBack = btnBack;
    this.ivQuanyi = ivQuanyi;
    this.ivTaocan = ivTaocan;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llAlipay = llAlipay;
    this.llPay = llPay;
    this.llTop = llTop;
    this.llWechat = llWechat;
    this.rvPayment = rvPayment;
    this.tvHintTitle = tvHintTitle;
    this.tvNick = tvNick;
    this.tvVipHint = tvVipHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, typed as ConstraintLayout by the cast in bind.
    return rootView;
  }

  @NonNull
  public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately still lets a non-null parent supply the root's
    // layout params. It also makes the returned view the layout's own root rather than the parent,
    // which is the view bind must search and cast.
    View root = inflater.inflate(R.layout.activity_vip_payment, parent, false);
    // With attachToParent true the parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    // Each step records a name before its lookup, so a break leaves missingId holding the first
    // absent view in this order. For example, if both ll1 and tvNick are missing, the message
    // names ll1 only.
    missingId: {
      missingId = "csTop";
      // findViewById searches rootView and its whole subtree, so each view may sit at any depth of
      // the layout.
      ConstraintLayout csTop = rootView.findViewById(R.id.cs_top);
      if (csTop == null) {
        break missingId;
      }

      missingId = "guideline";
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivQuanyi";
      ImageView ivQuanyi = rootView.findViewById(R.id.iv_quanyi);
      if (ivQuanyi == null) {
        break missingId;
      }

      missingId = "ivTaocan";
      ImageView ivTaocan = rootView.findViewById(R.id.iv_taocan);
      if (ivTaocan == null) {
        break missingId;
      }

      missingId = "ll1";
      LinearLayout ll1 = rootView.findViewById(R.id.ll1);
      if (ll1 == null) {
        break missingId;
      }

      missingId = "ll2";
      LinearLayout ll2 = rootView.findViewById(R.id.ll2);
      if (ll2 == null) {
        break missingId;
      }

      missingId = "llAlipay";
      LinearLayout llAlipay = rootView.findViewById(R.id.ll_alipay);
      if (llAlipay == null) {
        break missingId;
      }

      missingId = "llPay";
      LinearLayout llPay = rootView.findViewById(R.id.ll_pay);
      if (llPay == null) {
        break missingId;
      }

      missingId = "llTop";
      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        break missingId;
      }

      missingId = "llWechat";
      LinearLayout llWechat = rootView.findViewById(R.id.ll_wechat);
      if (llWechat == null) {
        break missingId;
      }

      missingId = "recyclerviewPayment";
      RecyclerView recyclerviewPayment = rootView.findViewById(R.id.recyclerview_payment);
      if (recyclerviewPayment == null) {
        break missingId;
      }

      missingId = "tvHintTitle";
      TextView tvHintTitle = rootView.findViewById(R.id.tv_hint_title);
      if (tvHintTitle == null) {
        break missingId;
      }

      missingId = "tvNick";
      TextView tvNick = rootView.findViewById(R.id.tv_nick);
      if (tvNick == null) {
        break missingId;
      }

      missingId = "tvVipHint";
      TextView tvVipHint = rootView.findViewById(R.id.tv_vip_hint);
      if (tvVipHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // sixteen children were found.
      return new ActivityVipPaymentBinding((ConstraintLayout) rootView, csTop, guideline, ivAvatar,
          ivBack, ivQuanyi, ivTaocan, ll1, ll2, llAlipay, llPay, llTop, llWechat,
          recyclerviewPayment, tvHintTitle, tvNick, tvVipHint);
    }
    // Reached only through a break. The message is the fixed prefix plus the recorded name, for
    // example "Missing required view with ID: llWechat".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
