/*
 * Holds the settings layout's root and its seven child views, each looked up once by id so callers
 * can reach them as fields. inflate builds the layout and hands it to bind. bind looks up the ids
 * in a fixed order and stops at the first one that is absent. The constructor only stores what
 * bind found. The root must itself be a LinearLayout, because bind casts it.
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
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

/**
 * View binding for the settings screen: back button, title and the setting rows.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout llvAbout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvExitLogin;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRegisterAccount;

  @NonNull
  public final TextView tvTitle;

  public ActivitySettingBinding(@NonNull LinearLayout root, @NonNull ImageView btnBack,
      @NonNull LinearLayout llvAbout, @NonNull TextView tvAgreement,
      @NonNull TextView tvExitLogin, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRegisterAccount, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnBack = btnBack;
    this.llvAbout = llvAbout;
    this.tvAgreement = tvAgreement;
    this.tvExitLogin = tvExitLogin;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegisterAccount = tvRegisterAccount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and parent is passed only so the root's layout
    // params are built. Attaching happens in the next step, so bind receives the layout's own root
    // rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    String missingId;
    // In this labelled block, each lookup first records its field name, so a break leaves
    // missingId naming the view that was absent. Only a complete set of views reaches the return
    // inside the block.
    missingId: {
      missingId = "btnBack";
      ImageView btnBack = rootView.findViewById(R.id.btnBack);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "llvAbout";
      LinearLayout llvAbout = rootView.findViewById(R.id.llvAbout);
      if (llvAbout == null) {
        break missingId;
      }

      missingId = "tvAgreement";
      TextView tvAgreement = rootView.findViewById(R.id.tvAgreement);
      if (tvAgreement == null) {
        break missingId;
      }

      missingId = "tvExitLogin";
      TextView tvExitLogin = rootView.findViewById(R.id.tvExitLogin);
      if (tvExitLogin == null) {
        break missingId;
      }

      missingId = "tvPrivacyPolicy";
      TextView tvPrivacyPolicy = rootView.findViewById(R.id.tvPrivacyPolicy);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      missingId = "tvRegisterAccount";
      TextView tvRegisterAccount = rootView.findViewById(R.id.tvRegisterAccount);
      if (tvRegisterAccount == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, btnBack, llvAbout, tvAgreement,
          tvExitLogin, tvPrivacyPolicy, tvRegisterAccount, tvTitle);
    }
    // This line is reached only through a break. For example, a layout without tvExitLogin ends
    // with a message naming tvExitLogin, and tvPrivacyPolicy, tvRegisterAccount and tvTitle are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
