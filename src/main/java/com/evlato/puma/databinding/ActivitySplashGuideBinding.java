/*
 * Binds the guide layout's root together with its pager, skip button and indicator container.
 * inflate creates the tree and passes it to bind. bind looks up the three ids in a fixed order and
 * stops at the first absent one. The Java field names differ from the layout's snake_case ids, and
 * error messages use the field names.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.evlato.puma.R;

/**
 * View binding for the guide screen: the page pager, the skip button and the indicator dots.
 */
public final class ActivitySplashGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final ViewPager viewPager;

  public ActivitySplashGuideBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout indicatorLayout, @NonNull TextView skipButton,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.indicatorLayout = indicatorLayout;
    this.skipButton = skipButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching, so bind sees the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_splash_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashGuideBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves it naming the view that was not
    // found.
    missingId: {
      missingId = "indicatorLayout";
      LinearLayout indicatorLayout = rootView.findViewById(R.id.indicator_layout);
      if (indicatorLayout == null) {
        break missingId;
      }

      missingId = "skipButton";
      TextView skipButton = rootView.findViewById(R.id.skip_button);
      if (skipButton == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check, so any root other than a ConstraintLayout throws
      // ClassCastException.
      return new ActivitySplashGuideBinding((ConstraintLayout) rootView, indicatorLayout,
          skipButton, viewPager);
    }
    // For example, a layout lacking skip_button yields "Missing required view with ID:
    // skipButton", and view_pager is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
