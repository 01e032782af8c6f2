/*
 * Gives typed access to the views of the guide layout so callers need no repeated ID lookups. Both
 * inflate overloads inflate the layout and pass its root to bind, which finds each required child
 * by ID and builds the binding, or throws naming the first view it could not find. getRoot returns
 * the ConstraintLayout root for setContentView or for adding to a parent.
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

public final class LayoutGuideViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivGuide;
    @NonNull
    public final ImageView ivGuideSlogan;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final View viewLine;

    public LayoutGuideViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGuide, @NonNull ImageView ivGuideSlogan, @NonNull TextView tvNext, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivGuide = ivGuide;
        this.ivGuideSlogan = ivGuideSlogan;
        this.tvNext = tvNext;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached; the parent is passed only so the root gets
        // layout params from it, and attaching happens on its own in the next step.
        View root = inflater.inflate(R.layout.layout_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideViewBinding bind(@NonNull View rootView) {
        String missingId;
        // Each failed lookup stores its field name and breaks out of this labeled block to the
        // throw below; getting through every lookup returns the binding instead.
        missingId: {
            ImageView ivGuide = rootView.findViewById(R.id.iv_guide);
            if (ivGuide == null) {
                missingId = "ivGuide";
                break missingId;
            }

            ImageView ivGuideSlogan = rootView.findViewById(R.id.iv_guide_slogan);
            if (ivGuideSlogan == null) {
                missingId = "ivGuideSlogan";
                break missingId;
            }

            TextView tvNext = rootView.findViewById(R.id.tv_next);
            if (tvNext == null) {
                missingId = "tvNext";
                break missingId;
            }

            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                missingId = "viewLine";
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view whose root is another type
            // fails with a ClassCastException.
            return new LayoutGuideViewBinding((ConstraintLayout) rootView, ivGuide, ivGuideSlogan,
                    tvNext, viewLine);
        }
        // For example, if R.id.tv_next is absent the message reads "Missing required view with ID:
        // tvNext"; lookups stop at the first miss.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
