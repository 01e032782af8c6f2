/*
 * Binds the eighteen views of the layout_care_header layout. Apart from the root, ivHeader,
 * ivLocation, clMine and etAd, most views come in pairs: a plain one and one with a Random suffix,
 * such as tvName and tvNameRandom or viewLine and viewLineRandom. Both inflate overloads inflate
 * R.layout.layout_care_header and call bind. bind looks up the seventeen child views in a fixed
 * order and stops at the first one missing. Only when all are found does it cast the root and call
 * the constructor, so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;

import com.evlato.puma.R;

public final class LayoutCareHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clMine;

  /**
   * bind fills this field from the view with id cl_random, passed as the constructor's third
   * argument.
   */
  @NonNull
  public final ConstraintLayout randomContainer;

  @NonNull
  public final ETADLayout etAd;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final NetImageView ivAvatarRandom;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvFreeRandom;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationRandom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameRandom;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeRandom;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineRandom;

  /**
   * Stores eighteen arguments by position, eight of them TextViews. A swapped pair of TextViews
   * compiles without error but binds each field to the other's view, so the order must stay in
   * step with the call in bind.
   */
  public LayoutCareHeaderBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clMine,
      @NonNull ConstraintLayout randomContainer, @NonNull ETADLayout etAd,
      @NonNull NetImageView ivAvatar, @NonNull NetImageView ivAvatarRandom,
      @NonNull ImageView ivHeader, @NonNull ImageView ivLocation, @NonNull TextView tvFree,
      @NonNull TextView tvFreeRandom, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationRandom, @NonNull TextView tvName, @NonNull TextView tvNameRandom,
      @NonNull TextView tvTime, @NonNull TextView tvTimeRandom, @NonNull View viewLine,
      @NonNull View viewLineRandom) {
    this.root = root;
    this.clMine = clMine;
    this.randomContainer = randomContainer;
    this.etAd = etAd;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRandom = ivAvatarRandom;
    this.ivHeader = ivHeader;
    this.ivLocation = ivLocation;
    this.tvFree = tvFree;
    this.tvFreeRandom = tvFreeRandom;
    this.tvLocation = tvLocation;
    this.tvLocationRandom = tvLocationRandom;
    this.tvName = tvName;
    this.tvNameRandom = tvNameRandom;
    this.tvTime = tvTime;
    this.tvTimeRandom = tvTimeRandom;
    this.viewLine = viewLine;
    this.viewLineRandom = viewLineRandom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static LayoutCareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false in the inflater call. When attachToParent is true, the view is added to
   * parent first, which throws on a null parent, and only then does bind check the children.
   */
  @NonNull
  public static LayoutCareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_care_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCareHeaderBinding bind(@NonNull View rootView) {
    // Each lookup first records the view's name so a missing view can be reported by it.
    String missingId;
    // Lookups stop at the first null. If tv_name and tv_time are both absent, only "tvName" is
    // reported, because tv_time comes later and is never searched.
    missingId: {
      missingId = "clMine";
      ConstraintLayout clMine = rootView.findViewById(R.id.cl_mine);
      if (clMine == null) {
        break missingId;
      }

      // The name reported for a missing cl_random is "clRandom", not the field name
      // randomContainer, so a search for the field name will not find this message.
      missingId = "clRandom";
      ConstraintLayout clRandom = rootView.findViewById(R.id.cl_random);
      if (clRandom == null) {
        break missingId;
      }

      missingId = "etAd";
      // The assignment throws ClassCastException if the view with this id is some other class than
      // ETADLayout.
      ETADLayout etAd = rootView.findViewById(R.id.et_ad);
      if (etAd == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      // Both avatar lookups are assigned to NetImageView, so a plain ImageView at iv_avatar or
      // iv_avatar_random throws ClassCastException before the null check.
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "ivAvatarRandom";
      NetImageView ivAvatarRandom = rootView.findViewById(R.id.iv_avatar_random);
      if (ivAvatarRandom == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.iv_header);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivLocation";
      ImageView ivLocation = rootView.findViewById(R.id.iv_location);
      if (ivLocation == null) {
        break missingId;
      }

      missingId = "tvFree";
      TextView tvFree = rootView.findViewById(R.id.tv_free);
      if (tvFree == null) {
        break missingId;
      }

      missingId = "tvFreeRandom";
      TextView tvFreeRandom = rootView.findViewById(R.id.tv_free_random);
      if (tvFreeRandom == null) {
        break missingId;
      }

      missingId = "tvLocation";
      TextView tvLocation = rootView.findViewById(R.id.tv_location);
      if (tvLocation == null) {
        break missingId;
      }

      missingId = "tvLocationRandom";
      TextView tvLocationRandom = rootView.findViewById(R.id.tv_location_random);
      if (tvLocationRandom == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvNameRandom";
      TextView tvNameRandom = rootView.findViewById(R.id.tv_name_random);
      if (tvNameRandom == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTimeRandom";
      TextView tvTimeRandom = rootView.findViewById(R.id.tv_time_random);
      if (tvTimeRandom == null) {
        break missingId;
      }

      missingId = "viewLine";
      // viewLine and viewLineRandom are typed as View, so they accept any view class at their ids
      // and fail only when the id is absent.
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      missingId = "viewLineRandom";
      View viewLineRandom = rootView.findViewById(R.id.view_line_random);
      if (viewLineRandom == null) {
        break missingId;
      }

      // The root cast happens only after all seventeen lookups pass. A root that is not a
      // ConstraintLayout therefore raises ClassCastException here and never the missing-view
      // error.
      return new LayoutCareHeaderBinding((ConstraintLayout) rootView, clMine, clRandom, etAd,
          ivAvatar, ivAvatarRandom, ivHeader, ivLocation, tvFree, tvFreeRandom, tvLocation,
          tvLocationRandom, tvName, tvNameRandom, tvTime, tvTimeRandom, viewLine, viewLineRandom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
