/*
 * Wraps activity_base_list in a binding holding its root ConstraintLayout, a FrameLayout container
 * and the nested title bar binding. inflate builds the layout and bind resolves the two required
 * views in order, throwing with the name of the first one absent.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

public final class ActivityBaseListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  public ActivityBaseListBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout container,
      @NonNull IncludeTitleBarBinding includeTitleBar) {
    this.root = root;
    this.container = container;
    this.includeTitleBar = includeTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false when inflating, so parent gives only layout params, and addView attaches
    // afterwards. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseListBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId names the view currently being looked up, so breaking out reports it, e.g.
    // "container" when that id is missing.
    missingId: {
      missingId = "container";
      // The container id comes from the cn.lannenia.base resources, not this app's R.
      FrameLayout container = rootView.findViewById(cn.lannenia.base.R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      // rootView is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityBaseListBinding((ConstraintLayout) rootView, container,
          binding_includeTitleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
