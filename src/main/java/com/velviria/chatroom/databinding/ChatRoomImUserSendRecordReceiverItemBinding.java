/*
 * Binds the chat_room_im_user_send_record_receiver_item layout, whose ConstraintLayout root
 * contains two included sub-layouts. bind finds each included root by id and binds it with the
 * matching child binding class, so this binding exposes whole nested bindings rather than single
 * views. A failure can come from either level: a missing include id is reported here, while a
 * missing view inside an include is reported by the nested bind.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImUserSendRecordReceiverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view with id vAskRelationContactRecordLayout; its recordTopLayout is
   * searched only within that subtree.
   */
  @NonNull
  public final ChatRoomImUserSendRecordAskRelationReceiverContactBinding askRelationReceiverContact;

  /**
   * Nested binding over the view with id vContactRecordLayout. It looks up the same id
   * vContactRecordTopL as the field above, but in a separate subtree.
   */
  @NonNull
  public final ChatRoomImUserSendRecordReceiverContactBinding receiverContact;

  private ChatRoomImUserSendRecordReceiverItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatRoomImUserSendRecordAskRelationReceiverContactBinding askRelationReceiverContact,
      @NonNull ChatRoomImUserSendRecordReceiverContactBinding receiverContact) {
    this.rootView = rootView;
    this.askRelationReceiverContact = askRelationReceiverContact;
    this.receiverContact = receiverContact;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the explicit addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_receiver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordReceiverItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Held as a plain View here; the nested bind casts it to ConstraintLayout.
      id = R.id.vAskRelationContactRecordLayout;
      View vAskRelationContactRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (vAskRelationContactRecordLayout == null) {
        break missingId;
      }
      // The nested lookup runs right away. If vContactRecordTopL is missing under this include,
      // the nested bind throws, and vContactRecordLayout is never searched.
      ChatRoomImUserSendRecordAskRelationReceiverContactBinding askRelationReceiverContact = ChatRoomImUserSendRecordAskRelationReceiverContactBinding.bind(vAskRelationContactRecordLayout);

      id = R.id.vContactRecordLayout;
      View vContactRecordLayout = ViewBindings.findChildViewById(rootView, id);
      if (vContactRecordLayout == null) {
        break missingId;
      }
      // Binds the second include only after the first has fully succeeded.
      ChatRoomImUserSendRecordReceiverContactBinding receiverContact = ChatRoomImUserSendRecordReceiverContactBinding.bind(vContactRecordLayout);

      return new ChatRoomImUserSendRecordReceiverItemBinding((ConstraintLayout) rootView,
          askRelationReceiverContact, receiverContact);
    }
    // Example: if vContactRecordLayout is missing, id holds R.id.vContactRecordLayout and the
    // message names <package>:id/vContactRecordLayout. The already built first nested binding is
    // then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
