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

/**
 * View binding for the main screen: the fragment container and the three bottom tabs.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ItemBottomTabBinding tabCare;

  @NonNull
  public final ItemBottomTabBinding tabLocation;

  @NonNull
  public final ItemBottomTabBinding tabMine;

  public ActivityMainBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flContainer,
      @NonNull ItemBottomTabBinding tabCare, @NonNull ItemBottomTabBinding tabLocation,
      @NonNull ItemBottomTabBinding tabMine) {
    this.root = root;
    this.flContainer = flContainer;
    this.tabCare = tabCare;
    this.tabLocation = tabLocation;
    this.tabMine = tabMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "tabCare";
      View tabCare = rootView.findViewById(R.id.tab_care);
      if (tabCare == null) {
        break missingId;
      }
      ItemBottomTabBinding binding_tabCare = ItemBottomTabBinding.bind(tabCare);

      missingId = "tabLocation";
      View tabLocation = rootView.findViewById(R.id.tab_location);
      if (tabLocation == null) {
        break missingId;
      }
      ItemBottomTabBinding binding_tabLocation = ItemBottomTabBinding.bind(tabLocation);

      missingId = "tabMine";
      View tabMine = rootView.findViewById(R.id.tab_mine);
      if (tabMine == null) {
        break missingId;
      }
      ItemBottomTabBinding binding_tabMine = ItemBottomTabBinding.bind(tabMine);

      return new ActivityMainBinding((ConstraintLayout) rootView, flContainer, binding_tabCare,
          binding_tabLocation, binding_tabMine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
