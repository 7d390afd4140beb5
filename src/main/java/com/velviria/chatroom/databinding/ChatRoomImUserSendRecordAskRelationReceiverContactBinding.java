/*
 * Wraps the chat_room_im_user_send_record_ask_relation_receiver_contact layout, whose
 * ConstraintLayout root must contain a FrameLayout with id vContactRecordTopL, exposed as
 * recordTopLayout. inflate builds the tree and hands it to bind; bind finds that single child or
 * throws with its resource name, so an instance always has both views.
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

public final class ChatRoomImUserSendRecordAskRelationReceiverContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child found under id vContactRecordTopL; the field name does not match the id.
   */
  @NonNull
  public final FrameLayout recordTopLayout;

  private ChatRoomImUserSendRecordAskRelationReceiverContactBinding(
      @NonNull ConstraintLayout rootView, @NonNull FrameLayout recordTopLayout) {
    this.rootView = rootView;
    this.recordTopLayout = recordTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_ask_relation_receiver_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationReceiverContactBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break can only come from vContactRecordTopL being absent, so the
    // message always names that id.
    missingId: {
      id = R.id.vContactRecordTopL;
      FrameLayout recordTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordTopLayout == null) {
        break missingId;
      }

      return new ChatRoomImUserSendRecordAskRelationReceiverContactBinding((ConstraintLayout) rootView,
          recordTopLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
