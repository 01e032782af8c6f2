/*
 * Binds activity_location_track, whose root and only child of interest are both FrameLayouts.
 * inflate builds the layout and bind returns the binding, or throws if fl_root is absent.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

public final class ActivityLocationTrackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout rootContainer;

  public ActivityLocationTrackBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout rootContainer) {
    this.root = root;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLocationTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_location_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationTrackBinding bind(@NonNull View rootView) {
    // With only one required view, a direct check with a fixed message does the job of a labelled
    // block.
    FrameLayout rootContainer = rootView.findViewById(R.id.fl_root);
    if (rootContainer == null) {
      throw new NullPointerException("Missing required view with ID: flRoot");
    }

    // Both arguments are FrameLayouts; swapping them would still compile. A root that is not a
    // FrameLayout throws at the cast.
    return new ActivityLocationTrackBinding((FrameLayout) rootView, rootContainer);
  }
}
