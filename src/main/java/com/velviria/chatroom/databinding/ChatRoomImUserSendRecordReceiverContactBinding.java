/*
 * Wraps the chat_room_im_user_send_record_receiver_contact layout, a ConstraintLayout root holding
 * one FrameLayout under id vContactRecordTopL, exposed as recordTopLayout. inflate feeds the new
 * tree to bind, which either finds that child and builds the binding or throws a
 * NullPointerException with the id's resource name.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImUserSendRecordReceiverContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id vContactRecordTopL; the field name differs from that id.
   */
  @NonNull
  public final FrameLayout recordTopLayout;

  private ChatRoomImUserSendRecordReceiverContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout recordTopLayout) {
    this.rootView = rootView;
    this.recordTopLayout = recordTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attachment is manual below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_receiver_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one id is checked, so any failure message names vContactRecordTopL.
    missingId: {
      id = R.id.vContactRecordTopL;
      FrameLayout recordTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordTopLayout == null) {
        break missingId;
      }

      return new ChatRoomImUserSendRecordReceiverContactBinding((ConstraintLayout) rootView,
          recordTopLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
