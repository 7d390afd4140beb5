/*
 * Binds the chat_room_im_user_send_record_ask_relation_contact_bottom layout. It holds two
 * value-and-label text pairs marked A and B, plus hePanButton, all typed AppCompatTextView. bind
 * resolves all five ids in a fixed order inside a labeled block and constructs the binding only if
 * every one is found; otherwise it throws naming the first missing id. The inflate overloads
 * differ only in whether a parent is supplied and the root attached.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImUserSendRecordAskRelationContactBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Pairs with birthdayALabel, under ids vContactBottomBirthdayA and vContactBottomBirthdayALab;
   * the B fields follow the same pattern.
   */
  @NonNull
  public final AppCompatTextView birthdayAText;

  @NonNull
  public final AppCompatTextView birthdayALabel;

  @NonNull
  public final AppCompatTextView birthdayBText;

  @NonNull
  public final AppCompatTextView birthdayBLabel;

  @NonNull
  public final AppCompatTextView hePanButton;

  /**
   * All five views share one type, so the argument order here must match the field order; a
   * swapped pair would still compile.
   */
  private ChatRoomImUserSendRecordAskRelationContactBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView birthdayAText, @NonNull AppCompatTextView birthdayALabel,
      @NonNull AppCompatTextView birthdayBText, @NonNull AppCompatTextView birthdayBLabel,
      @NonNull AppCompatTextView hePanButton) {
    this.rootView = rootView;
    this.birthdayAText = birthdayAText;
    this.birthdayALabel = birthdayALabel;
    this.birthdayBText = birthdayBText;
    this.birthdayBLabel = birthdayBLabel;
    this.hePanButton = hePanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params derived from it, while false keeps the root
    // detached, so bind receives the layout's root rather than parent.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_ask_relation_contact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactBottomBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    // The order of checks decides the error. With vContactBottomBirthdayB and
    // vContactBottomHePanBtn both absent, the break happens at the third lookup and the message
    // names vContactBottomBirthdayB.
    missingId: {
      id = R.id.vContactBottomBirthdayA;
      AppCompatTextView birthdayAText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayAText == null) {
        break missingId;
      }

      id = R.id.vContactBottomBirthdayALab;
      AppCompatTextView birthdayALabel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayALabel == null) {
        break missingId;
      }

      id = R.id.vContactBottomBirthdayB;
      AppCompatTextView birthdayBText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayBText == null) {
        break missingId;
      }

      id = R.id.vContactBottomBirthdayBLab;
      AppCompatTextView birthdayBLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthdayBLabel == null) {
        break missingId;
      }

      id = R.id.vContactBottomHePanBtn;
      AppCompatTextView hePanButton = ViewBindings.findChildViewById(rootView, id);
      if (hePanButton == null) {
        break missingId;
      }

      // The only exit that yields a binding; the root cast throws ClassCastException if the view
      // is not a ConstraintLayout.
      return new ChatRoomImUserSendRecordAskRelationContactBottomBinding((ConstraintLayout) rootView,
          birthdayAText, birthdayALabel, birthdayBText, birthdayBLabel, hePanButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
