/*
 * Holds typed references to the views of activity_about: a root ConstraintLayout, a nested title
 * bar binding, a logo image and three text views. Both inflate forms build the layout and pass it
 * to bind. bind looks up each required view in a fixed order and either returns a new binding or
 * throws, naming the first view it could not find.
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

import com.evlato.puma.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView introduceText;

  @NonNull
  public final TextView versionText;

  public ActivityAboutBinding(@NonNull ConstraintLayout root,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull ImageView logoImage,
      @NonNull TextView feedbackText, @NonNull TextView introduceText,
      @NonNull TextView versionText) {
    this.root = root;
    this.includeTitleBar = includeTitleBar;
    this.logoImage = logoImage;
    this.feedbackText = feedbackText;
    this.introduceText = introduceText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when a parent is given, so the parent
    // only supplies layout params and addView does the attaching. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves it naming the view just missed. For
    // example, an absent iv_logo gives "Missing required view with ID: ivLogo".
    missingId: {
      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its own binding is built from the view found here.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "ivLogo";
      ImageView logoImage = rootView.findViewById(R.id.iv_logo);
      if (logoImage == null) {
        break missingId;
      }

      missingId = "tvFeedback";
      TextView feedbackText = rootView.findViewById(R.id.tv_feedback);
      if (feedbackText == null) {
        break missingId;
      }

      missingId = "tvIntroduce";
      TextView introduceText = rootView.findViewById(R.id.tv_introduce);
      if (introduceText == null) {
        break missingId;
      }

      missingId = "tvVersion";
      TextView versionText = rootView.findViewById(R.id.tv_version);
      if (versionText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a layout with a root of another type throws
      // ClassCastException here.
      return new ActivityAboutBinding((ConstraintLayout) rootView, binding_includeTitleBar,
          logoImage, feedbackText, introduceText, versionText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
