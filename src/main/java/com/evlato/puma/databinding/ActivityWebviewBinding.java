/*
 * Binds the activity_webview layout, whose root is a RelativeLayout, to typed fields. inflate
 * creates the tree, and bind finds by id the title-bar include, the ll_nodata LinearLayout, a
 * progress bar, a text view and a PumaWebView. The included title bar is wrapped in its own
 * IncludeTitleBarBinding, so its inner views are reached through includeTitleBar rather than
 * directly from this class.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlato.puma.R;
import com.evlato.puma.view.webview.PumaWebView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding for the included title bar, built from the view that carries the include's
   * id.
   */
  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout llNodata;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final PumaWebView webView;

  public ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull LinearLayout llNodata,
      @NonNull ProgressBar progressBar, @NonNull TextView textView, @NonNull PumaWebView webView) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.llNodata = llNodata;
    this.progressBar = progressBar;
    this.textView = textView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "includeTitleBar";
      // Looked up as a plain View because only the include's root is needed here;
      // IncludeTitleBarBinding.bind finds the typed children on the next step.
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // Built as soon as the include is found, so it is created even when a later lookup such as
      // llNodata fails and this method throws.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      missingId = "llNodata";
      LinearLayout llNodata = rootView.findViewById(R.id.ll_nodata);
      if (llNodata == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "textView";
      // The R.id names textView and webView match the field names exactly, unlike the snake_case
      // ids used for the other views.
      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      missingId = "webView";
      PumaWebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivityWebviewBinding((RelativeLayout) rootView, binding_includeTitleBar,
          llNodata, progressBar, textView, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
