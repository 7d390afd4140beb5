/*
 * Wraps the chat_room_im_user_send_record_ask_relation_sender_contact layout: a ConstraintLayout
 * root with one FrameLayout child under id vContactRecordTopL. Both inflate overloads end in bind,
 * which returns a binding only if that child is found and otherwise throws a NullPointerException
 * naming the id.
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

public final class ChatRoomImUserSendRecordAskRelationSenderContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id vContactRecordTopL, not by a name matching the field.
   */
  @NonNull
  public final FrameLayout recordTopLayout;

  private ChatRoomImUserSendRecordAskRelationSenderContactBinding(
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
  public static ChatRoomImUserSendRecordAskRelationSenderContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationSenderContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached; when attachToParent is true
    // the parent is added to explicitly and must not be null.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_ask_relation_sender_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationSenderContactBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The rootView cast below also requires the inflated root to be a ConstraintLayout; only the
    // child id is checked here.
    missingId: {
      id = R.id.vContactRecordTopL;
      FrameLayout recordTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordTopLayout == null) {
        break missingId;
      }

      return new ChatRoomImUserSendRecordAskRelationSenderContactBinding((ConstraintLayout) rootView,
          recordTopLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
