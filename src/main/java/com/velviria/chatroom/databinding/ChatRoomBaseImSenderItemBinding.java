/*
 * Binds the chat_room_base_im_sender_item layout with the same shape as the receiver item binding,
 * but types both avatar views as LImageView. inflate builds the tree and calls bind. bind fetches
 * content_layout, dangerous_prompt, user_avatar_wear and vUserAvatar in that order and returns
 * only when all four exist.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;
import com.velviria.chatroom.widget.LImageView;

public final class ChatRoomBaseImSenderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final TextView dangerousPrompt;

  /**
   * Typed LImageView, so the view under user_avatar_wear in the layout must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LImageView userAvatarWear;

  @NonNull
  public final LImageView userAvatar;

  private ChatRoomBaseImSenderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub contentStub, @NonNull TextView dangerousPrompt,
      @NonNull LImageView userAvatarWear, @NonNull LImageView userAvatar) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.dangerousPrompt = dangerousPrompt;
    this.userAvatarWear = userAvatarWear;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomBaseImSenderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is required when attachToParent is true. When it is false, parent may be null and the
   * root is returned unattached.
   */
  @NonNull
  public static ChatRoomBaseImSenderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_base_im_sender_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomBaseImSenderItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.content_layout;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.dangerous_prompt;
      TextView dangerousPrompt = ViewBindings.findChildViewById(rootView, id);
      if (dangerousPrompt == null) {
        break missingId;
      }

      id = R.id.user_avatar_wear;
      LImageView userAvatarWear = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarWear == null) {
        break missingId;
      }

      id = R.id.vUserAvatar;
      LImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so a root of another type throws
      // ClassCastException here.
      return new ChatRoomBaseImSenderItemBinding((ConstraintLayout) rootView, contentStub,
          dangerousPrompt, userAvatarWear, userAvatar);
    }
    // Reached only through a break, with id holding the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
