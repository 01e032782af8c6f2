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
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

/**
 * View binding for the privacy settings screen: the title bar, one row per permission with its
 * status, and the privacy tip.
 */
public final class ActivityPrivateSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LayoutTitleBarBinding titleBar;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationStatus;

  @NonNull
  public final TextView tvPhoneState;

  @NonNull
  public final TextView tvPhoneStateStatus;

  @NonNull
  public final TextView tvPrivacyTip;

  @NonNull
  public final TextView tvStorageInfo;

  @NonNull
  public final TextView tvStorageInfoStatus;

  public ActivityPrivateSettingBinding(@NonNull LinearLayout root,
      @NonNull LayoutTitleBarBinding titleBar, @NonNull TextView tvLocation,
      @NonNull TextView tvLocationStatus, @NonNull TextView tvPhoneState,
      @NonNull TextView tvPhoneStateStatus, @NonNull TextView tvPrivacyTip,
      @NonNull TextView tvStorageInfo, @NonNull TextView tvStorageInfoStatus) {
    this.root = root;
    this.titleBar = titleBar;
    this.tvLocation = tvLocation;
    this.tvLocationStatus = tvLocationStatus;
    this.tvPhoneState = tvPhoneState;
    this.tvPhoneStateStatus = tvPhoneStateStatus;
    this.tvPrivacyTip = tvPrivacyTip;
    this.tvStorageInfo = tvStorageInfo;
    this.tvStorageInfoStatus = tvStorageInfoStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateSettingBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "titleBar";
      View titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar gets its own binding, whose bind() can throw for its own missing
      // views.
      LayoutTitleBarBinding binding_titleBar = LayoutTitleBarBinding.bind(titleBar);

      missingId = "tvLocation";
      TextView tvLocation = rootView.findViewById(R.id.tvLocation);
      if (tvLocation == null) {
        break missingId;
      }

      missingId = "tvLocationStatus";
      TextView tvLocationStatus = rootView.findViewById(R.id.tvLocationStatus);
      if (tvLocationStatus == null) {
        break missingId;
      }

      missingId = "tvPhoneState";
      TextView tvPhoneState = rootView.findViewById(R.id.tvPhoneState);
      if (tvPhoneState == null) {
        break missingId;
      }

      missingId = "tvPhoneStateStatus";
      TextView tvPhoneStateStatus = rootView.findViewById(R.id.tvPhoneStateStatus);
      if (tvPhoneStateStatus == null) {
        break missingId;
      }

      missingId = "tvPrivacyTip";
      TextView tvPrivacyTip = rootView.findViewById(R.id.tvPrivacyTip);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      missingId = "tvStorageInfo";
      TextView tvStorageInfo = rootView.findViewById(R.id.tvStorageInfo);
      if (tvStorageInfo == null) {
        break missingId;
      }

      missingId = "tvStorageInfoStatus";
      TextView tvStorageInfoStatus = rootView.findViewById(R.id.tvStorageInfoStatus);
      if (tvStorageInfoStatus == null) {
        break missingId;
      }

      return new ActivityPrivateSettingBinding((LinearLayout) rootView, binding_titleBar,
          tvLocation, tvLocationStatus, tvPhoneState, tvPhoneStateStatus, tvPrivacyTip,
          tvStorageInfo, tvStorageInfoStatus);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * View binding for the included layout_title_bar: the left (back) button and the title.
   */
  public static final class LayoutTitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final TextView tvTitle;

    public LayoutTitleBarBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivLeft,
        @NonNull TextView tvTitle) {
      this.root = root;
      this.ivLeft = ivLeft;
      this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return root;
    }

    @NonNull
    public static LayoutTitleBarBinding bind(@NonNull View rootView) {
      String missingId;
      missingId: {
        missingId = "ivLeft";
        ImageView ivLeft = rootView.findViewById(R.id.ivLeft);
        if (ivLeft == null) {
          break missingId;
        }

        missingId = "tvTitle";
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) {
          break missingId;
        }

        return new LayoutTitleBarBinding((ConstraintLayout) rootView, ivLeft, tvTitle);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
