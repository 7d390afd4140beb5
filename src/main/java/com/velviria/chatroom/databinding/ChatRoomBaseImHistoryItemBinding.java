/*
 * Binds one inflated chat_room_base_im_history_item layout to typed view fields. Both inflate
 * methods build the view tree and pass it to bind. bind looks up each required child by id and
 * returns a binding holding all five views, or throws naming the first id it could not find.
 * Callers then read the public fields and getRoot instead of searching the tree again; the binding
 * keeps nothing but these view references.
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

public final class ChatRoomBaseImHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id content_layout, whose name differs from the field's. Once the stub is inflated
   * it leaves its parent, so this reference then points at a detached stub.
   */
  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final TextView dangerousPrompt;

  @NonNull
  public final TextView msgDate;

  @NonNull
  public final AppCompatImageView userAvatar;

  @NonNull
  public final TextView userNickName;

  /**
   * Private so that instances come only from bind, after every field has been found non-null.
   */
  private ChatRoomBaseImHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub contentStub, @NonNull TextView dangerousPrompt, @NonNull TextView msgDate,
      @NonNull AppCompatImageView userAvatar, @NonNull TextView userNickName) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.dangerousPrompt = dangerousPrompt;
    this.msgDate = msgDate;
    this.userAvatar = userAvatar;
    this.userNickName = userNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomBaseImHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. Passing parent to the
   * inflater while attaching only afterwards gives the root layout params derived from parent,
   * without adding it twice.
   */
  @NonNull
  public static ChatRoomBaseImHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_base_im_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomBaseImHistoryItemBinding bind(@NonNull View rootView) {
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

      id = R.id.vMsgDate;
      TextView msgDate = ViewBindings.findChildViewById(rootView, id);
      if (msgDate == null) {
        break missingId;
      }

      id = R.id.vUserAvatar;
      AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.vUserNickName;
      TextView userNickName = ViewBindings.findChildViewById(rootView, id);
      if (userNickName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ChatRoomBaseImHistoryItemBinding((ConstraintLayout) rootView, contentStub,
          dangerousPrompt, msgDate, userAvatar, userNickName);
    }
    // getResourceName yields the id's full resource name, for example one ending in id/vMsgDate
    // when that lookup fails first. If several views are missing, only the earliest in this order
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
