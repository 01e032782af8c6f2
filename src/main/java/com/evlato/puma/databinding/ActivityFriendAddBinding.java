/*
 * Holds typed references to activity_friend_add's views: the root and two ConstraintLayout
 * sections, a phone edit field, a NetImageView avatar, three ImageViews and four text views.
 * inflate hands the inflated layout to bind, which finds the eleven views in a fixed order and
 * throws with the name of the first one missing.
 */
package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.lannenia.common.image.NetImageView;

import com.evlato.puma.R;

public final class ActivityFriendAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout bookLayout;

  @NonNull
  public final ConstraintLayout wechatLayout;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final NetImageView avatarImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  /**
   * The parameters list bookImage before headerImage, unlike the field declarations, and several
   * share a type. Callers must follow this parameter order, because a swap of same-typed views
   * still compiles.
   */
  public ActivityFriendAddBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout bookLayout, @NonNull ConstraintLayout wechatLayout,
      @NonNull EditText phoneEdit, @NonNull NetImageView avatarImage, @NonNull ImageView backImage,
      @NonNull ImageView bookImage, @NonNull ImageView headerImage, @NonNull TextView addText,
      @NonNull TextView contentText, @NonNull TextView nameText, @NonNull TextView phoneText) {
    this.root = root;
    this.bookLayout = bookLayout;
    this.wechatLayout = wechatLayout;
    this.phoneEdit = phoneEdit;
    this.avatarImage = avatarImage;
    this.backImage = backImage;
    this.headerImage = headerImage;
    this.bookImage = bookImage;
    this.addText = addText;
    this.contentText = contentText;
    this.nameText = nameText;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFriendAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time; attaching is a separate addView call that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendAddBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first stores its name in missingId, so a break reports the view that failed; a
    // missing iv_back, for example, gives "Missing required view with ID: ivBack".
    missingId: {
      missingId = "csBook";
      ConstraintLayout bookLayout = rootView.findViewById(R.id.cs_book);
      if (bookLayout == null) {
        break missingId;
      }

      missingId = "csWechat";
      ConstraintLayout wechatLayout = rootView.findViewById(R.id.cs_wechat);
      if (wechatLayout == null) {
        break missingId;
      }

      missingId = "etPhone";
      EditText phoneEdit = rootView.findViewById(R.id.et_phone);
      if (phoneEdit == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      // The view under iv_avatar is assigned to a NetImageView, so it has to be that class or a
      // subclass.
      NetImageView avatarImage = rootView.findViewById(R.id.iv_avatar);
      if (avatarImage == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView backImage = rootView.findViewById(R.id.iv_back);
      if (backImage == null) {
        break missingId;
      }

      missingId = "ivBook";
      ImageView bookImage = rootView.findViewById(R.id.iv_book);
      if (bookImage == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView headerImage = rootView.findViewById(R.id.iv_header);
      if (headerImage == null) {
        break missingId;
      }

      missingId = "tvAdd";
      TextView addText = rootView.findViewById(R.id.tv_add);
      if (addText == null) {
        break missingId;
      }

      missingId = "tvContent";
      // tv_content comes from the cn.lannenia.base resources, not this app's R.
      TextView contentText = rootView.findViewById(cn.lannenia.base.R.id.tv_content);
      if (contentText == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView nameText = rootView.findViewById(R.id.tv_name);
      if (nameText == null) {
        break missingId;
      }

      missingId = "tvPhone";
      TextView phoneText = rootView.findViewById(R.id.tv_phone);
      if (phoneText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order (backImage, bookImage,
      // headerImage), not the field order.
      return new ActivityFriendAddBinding((ConstraintLayout) rootView, bookLayout, wechatLayout,
          phoneEdit, avatarImage, backImage, bookImage, headerImage, addText, contentText, nameText,
          phoneText);
    }
    // Reached only through a break, with missingId holding the name of the view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
