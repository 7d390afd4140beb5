/*
 * Wraps the chat_room_base_im_receiver_item layout as a binding whose four public fields are found
 * once in bind and then read directly. Both inflate overloads end in bind. A layout lacking any of
 * the ids content_layout, dangerous_prompt, user_avatar_wear or vUserAvatar therefore fails at
 * creation with a NullPointerException, not later when a field is used.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomBaseImReceiverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id content_layout, not a name matching the field. After the stub is inflated once
   * it is removed from its parent, and inflating it again throws.
   */
  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final TextView dangerousPrompt;

  /**
   * Found under id user_avatar_wear and typed AppCompatImageView. If the layout declares an
   * unrelated view class under that id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView userAvatarWear;

  @NonNull
  public final AppCompatImageView userAvatar;

  private ChatRoomBaseImReceiverItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub contentStub, @NonNull TextView dangerousPrompt,
      @NonNull AppCompatImageView userAvatarWear, @NonNull AppCompatImageView userAvatar) {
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
  public static ChatRoomBaseImReceiverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomBaseImReceiverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_base_im_receiver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null ends the labeled block early. For example, if
   * both user_avatar_wear and vUserAvatar are absent, the message names user_avatar_wear.
   */
  @NonNull
  public static ChatRoomBaseImReceiverItemBinding bind(@NonNull View rootView) {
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
      AppCompatImageView userAvatarWear = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarWear == null) {
        break missingId;
      }

      id = R.id.vUserAvatar;
      AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ChatRoomBaseImReceiverItemBinding((ConstraintLayout) rootView, contentStub,
          dangerousPrompt, userAvatarWear, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
