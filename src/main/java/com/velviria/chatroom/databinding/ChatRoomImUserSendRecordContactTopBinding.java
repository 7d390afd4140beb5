/*
 * Binds the chat_room_im_user_send_record_contact_top layout: five text views for name, gender and
 * sun time, with labels for the first two, under a ConstraintLayout root. inflate creates the tree
 * and passes it to bind, which resolves the ids in order and throws, naming the first absent id,
 * instead of returning a partial binding.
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

public final class ChatRoomImUserSendRecordContactTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView vContactTopGender;

  @NonNull
  public final AppCompatTextView vContactTopGenderLab;

  @NonNull
  public final AppCompatTextView vContactTopName;

  @NonNull
  public final AppCompatTextView vContactTopNameLab;

  @NonNull
  public final AppCompatTextView vContactTopSunTime;

  /**
   * Private, so every instance comes from bind with all five views found.
   */
  private ChatRoomImUserSendRecordContactTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView vContactTopGender, @NonNull AppCompatTextView vContactTopGenderLab,
      @NonNull AppCompatTextView vContactTopName, @NonNull AppCompatTextView vContactTopNameLab,
      @NonNull AppCompatTextView vContactTopSunTime) {
    this.rootView = rootView;
    this.vContactTopGender = vContactTopGender;
    this.vContactTopGenderLab = vContactTopGenderLab;
    this.vContactTopName = vContactTopName;
    this.vContactTopNameLab = vContactTopNameLab;
    this.vContactTopSunTime = vContactTopSunTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is done explicitly below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_contact_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its lookup, so after a break id still names the view that was not
    // found.
    missingId: {
      id = R.id.vContactTopGender;
      AppCompatTextView vContactTopGender = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGender == null) {
        break missingId;
      }

      id = R.id.vContactTopGenderLab;
      AppCompatTextView vContactTopGenderLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGenderLab == null) {
        break missingId;
      }

      id = R.id.vContactTopName;
      AppCompatTextView vContactTopName = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopName == null) {
        break missingId;
      }

      id = R.id.vContactTopNameLab;
      AppCompatTextView vContactTopNameLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopNameLab == null) {
        break missingId;
      }

      id = R.id.vContactTopSunTime;
      AppCompatTextView vContactTopSunTime = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopSunTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires rootView to be the layout's root type.
      return new ChatRoomImUserSendRecordContactTopBinding((ConstraintLayout) rootView,
          vContactTopGender, vContactTopGenderLab, vContactTopName, vContactTopNameLab,
          vContactTopSunTime);
    }
    // Example: with vContactTopName absent, the two gender lookups pass and the message names
    // <package>:id/vContactTopName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
