/*
 * Binds the eighteen views of the fragment_location layout, including an AMap TextureMapView, a
 * CardView, a NetImageView, a LinearLayout and several ImageViews and TextViews. The root
 * ConstraintLayout is held as well. inflate builds the tree from R.layout.fragment_location and
 * hands it to bind, which looks up the other seventeen views by id in a fixed order. bind stops at
 * the first missing view and builds the binding only when all are found. Every id here comes from
 * com.evlato.puma.R. Some id names, such as iv_back, iv_avatar and iv_location, are also used by
 * other bindings in this package, which works because each bind searches only the tree it is
 * given.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.amap.api.maps.TextureMapView;
import com.evlato.puma.R;

public final class FragmentLocationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cvInfo;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEndTitleVipTip;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivStartTitleVipTip;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndTitle;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartTitle;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTrace;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewLine1;

  /**
   * Takes eighteen arguments by position, eight of them TextViews. Swapping two TextView arguments
   * still compiles but fills the wrong fields, so the order here must match the call in bind.
   */
  public FragmentLocationBinding(@NonNull ConstraintLayout root, @NonNull CardView cvInfo,
      @NonNull NetImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivEndTitleVipTip, @NonNull ImageView ivLine,
      @NonNull ImageView ivLocation, @NonNull ImageView ivStartTitleVipTip,
      @NonNull LinearLayout llTop, @NonNull TextureMapView mapView, @NonNull TextView tvEndDate,
      @NonNull TextView tvEndTitle, @NonNull TextView tvStartDate, @NonNull TextView tvStartTitle,
      @NonNull TextView tvSwitch, @NonNull TextView tvTrace, @NonNull TextView tvUserName,
      @NonNull View viewLine1) {
    this.root = root;
    this.cvInfo = cvInfo;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivEndTitleVipTip = ivEndTitleVipTip;
    this.ivLine = ivLine;
    this.ivLocation = ivLocation;
    this.ivStartTitleVipTip = ivStartTitleVipTip;
    this.llTop = llTop;
    this.mapView = mapView;
    this.tvEndDate = tvEndDate;
    this.tvEndTitle = tvEndTitle;
    this.tvStartDate = tvStartDate;
    this.tvStartTitle = tvStartTitle;
    this.tvSwitch = tvSwitch;
    this.tvTrace = tvTrace;
    this.tvUserName = tvUserName;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent is given to the inflater only for layout params, since attach is always false there.
   * attachToParent true with a null parent fails at addView, and the view is added before bind has
   * checked it.
   */
  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    // Lookups run top to bottom and stop at the first null. If both tv_switch and tv_trace are
    // absent, only "tvSwitch" is reported, because tv_trace is never searched.
    missingId: {
      missingId = "cvInfo";
      CardView cvInfo = rootView.findViewById(R.id.cv_info);
      if (cvInfo == null) {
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

      missingId = "ivEndTitleVipTip";
      ImageView ivEndTitleVipTip = rootView.findViewById(R.id.iv_end_title_vip_tip);
      if (ivEndTitleVipTip == null) {
        break missingId;
      }

      missingId = "ivLine";
      ImageView ivLine = rootView.findViewById(R.id.iv_line);
      if (ivLine == null) {
        break missingId;
      }

      missingId = "ivLocation";
      ImageView ivLocation = rootView.findViewById(R.id.iv_location);
      if (ivLocation == null) {
        break missingId;
      }

      missingId = "ivStartTitleVipTip";
      ImageView ivStartTitleVipTip = rootView.findViewById(R.id.iv_start_title_vip_tip);
      if (ivStartTitleVipTip == null) {
        break missingId;
      }

      missingId = "llTop";
      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        break missingId;
      }

      missingId = "mapView";
      // The assignment to TextureMapView throws ClassCastException if the view found at map_view
      // is of another class. That happens before the null check, so a wrong-typed view fails
      // differently from a missing one.
      TextureMapView mapView = rootView.findViewById(R.id.map_view);
      if (mapView == null) {
        break missingId;
      }

      missingId = "tvEndDate";
      TextView tvEndDate = rootView.findViewById(R.id.tv_end_date);
      if (tvEndDate == null) {
        break missingId;
      }

      missingId = "tvEndTitle";
      TextView tvEndTitle = rootView.findViewById(R.id.tv_end_title);
      if (tvEndTitle == null) {
        break missingId;
      }

      missingId = "tvStartDate";
      TextView tvStartDate = rootView.findViewById(R.id.tv_start_date);
      if (tvStartDate == null) {
        break missingId;
      }

      missingId = "tvStartTitle";
      TextView tvStartTitle = rootView.findViewById(R.id.tv_start_title);
      if (tvStartTitle == null) {
        break missingId;
      }

      missingId = "tvSwitch";
      TextView tvSwitch = rootView.findViewById(R.id.tv_switch);
      if (tvSwitch == null) {
        break missingId;
      }

      missingId = "tvTrace";
      TextView tvTrace = rootView.findViewById(R.id.tv_trace);
      if (tvTrace == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      missingId = "viewLine1";
      // viewLine1 is typed as plain View, so any view class at view_line1 is accepted; only a null
      // result fails here.
      View viewLine1 = rootView.findViewById(R.id.view_line1);
      if (viewLine1 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seventeen lookups pass. A root of
      // another class throws ClassCastException here and not NullPointerException.
      return new FragmentLocationBinding((ConstraintLayout) rootView, cvInfo, ivAvatar, ivBack,
          ivEndTitleVipTip, ivLine, ivLocation, ivStartTitleVipTip, llTop, mapView, tvEndDate,
          tvEndTitle, tvStartDate, tvStartTitle, tvSwitch, tvTrace, tvUserName, viewLine1);
    }
    // Every break is preceded by an assignment to missingId, so the name concatenated here is
    // never null and always names the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
