/*
 * Binds activity_feedback's views: the root and a content ConstraintLayout, an edit field, the
 * nested title bar binding and two text views. inflate creates the layout and calls bind, which
 * checks each required view in a fixed order and throws with the name of the first one not found,
 * so a returned binding has every field set.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final TextView commitText;

  @NonNull
  public final TextView contentText;

  public ActivityFeedbackBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText contentEdit,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull TextView commitText,
      @NonNull TextView contentText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.contentEdit = contentEdit;
    this.includeTitleBar = includeTitleBar;
    this.commitText = commitText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView does that afterwards, and only with a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    String missingId;
    // Before each lookup missingId takes that view's name, so a missing et_content, for example,
    // throws "Missing required view with ID: etContent".
    missingId: {
      missingId = "clContent";
      ConstraintLayout contentLayout = rootView.findViewById(R.id.cl_content);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText contentEdit = rootView.findViewById(R.id.et_content);
      if (contentEdit == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The included title bar is wrapped in its own binding.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "tvCommit";
      TextView commitText = rootView.findViewById(R.id.tv_commit);
      if (commitText == null) {
        break missingId;
      }

      missingId = "tvContent";
      // Unlike the other ids, tv_content comes from the cn.lannenia.base resources.
      TextView contentText = rootView.findViewById(cn.lannenia.base.R.id.tv_content);
      if (contentText == null) {
        break missingId;
      }

      // rootView and contentLayout are both ConstraintLayouts, so swapping them here would compile
      // but mix up the two fields. The root cast throws if the root is of another type.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, contentLayout, contentEdit,
          binding_includeTitleBar, commitText, contentText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
