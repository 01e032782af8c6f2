/*
 * Holds typed references to activity_add_location_reminder's views: a root ConstraintLayout, a
 * FrameLayout container, the title bar's nested binding, a RecyclerView and a user name text.
 * inflate passes the inflated layout to bind, which resolves every view in order and throws with
 * the name of the first one missing.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

public final class ActivityAddLocationReminderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final RecyclerView locationList;

  @NonNull
  public final TextView userNameText;

  public ActivityAddLocationReminderBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout addContainer, @NonNull IncludeTitleBarBinding includeTitleBar,
      @NonNull RecyclerView locationList, @NonNull TextView userNameText) {
    this.root = root;
    this.addContainer = addContainer;
    this.includeTitleBar = includeTitleBar;
    this.locationList = locationList;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAddLocationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLocationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here on purpose; addView below attaches only when asked, and that step needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_add_location_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLocationReminderBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block lets each failed lookup break out to a single throw, with missingId set
    // to the view just tried, such as "flAdd" when fl_add is absent.
    missingId: {
      missingId = "flAdd";
      FrameLayout addContainer = rootView.findViewById(R.id.fl_add);
      if (addContainer == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The included title bar view gets its own binding before the later lookups run.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "locationRecyclerview";
      RecyclerView locationList = rootView.findViewById(R.id.location_recyclerview);
      if (locationList == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView userNameText = rootView.findViewById(R.id.tv_user_name);
      if (userNameText == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout, or this cast throws.
      return new ActivityAddLocationReminderBinding((ConstraintLayout) rootView, addContainer,
          binding_includeTitleBar, locationList, userNameText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
