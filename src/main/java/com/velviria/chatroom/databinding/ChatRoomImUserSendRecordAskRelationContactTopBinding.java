/*
 * Holds typed references to the nine child views of the
 * chat_room_im_user_send_record_ask_relation_contact_top layout: eight text views and one image
 * view, all under a ConstraintLayout root. Callers either inflate the layout through one of the
 * two inflate overloads, both of which end in bind, or call bind on a view tree they already hold.
 * bind looks up each child by id in a fixed order and builds the object only when all nine are
 * found, so every public field is non-null once an instance exists. The first id that cannot be
 * found ends the lookup with an exception naming that id.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImUserSendRecordAskRelationContactTopBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot as the ConstraintLayout
   * that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView vContactTopGenderA;

  @NonNull
  public final AppCompatTextView vContactTopGenderALab;

  @NonNull
  public final AppCompatTextView vContactTopGenderB;

  @NonNull
  public final AppCompatTextView vContactTopGenderBLab;

  @NonNull
  public final AppCompatImageView vContactTopIcon;

  @NonNull
  public final AppCompatTextView vContactTopNameA;

  @NonNull
  public final AppCompatTextView vContactTopNameALab;

  @NonNull
  public final AppCompatTextView vContactTopNameB;

  @NonNull
  public final AppCompatTextView vContactTopNameBLab;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ChatRoomImUserSendRecordAskRelationContactTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView vContactTopGenderA, @NonNull AppCompatTextView vContactTopGenderALab,
      @NonNull AppCompatTextView vContactTopGenderB, @NonNull AppCompatTextView vContactTopGenderBLab,
      @NonNull AppCompatImageView vContactTopIcon, @NonNull AppCompatTextView vContactTopNameA,
      @NonNull AppCompatTextView vContactTopNameALab, @NonNull AppCompatTextView vContactTopNameB,
      @NonNull AppCompatTextView vContactTopNameBLab) {
    this.rootView = rootView;
    this.vContactTopGenderA = vContactTopGenderA;
    this.vContactTopGenderALab = vContactTopGenderALab;
    this.vContactTopGenderB = vContactTopGenderB;
    this.vContactTopGenderBLab = vContactTopGenderBLab;
    this.vContactTopIcon = vContactTopIcon;
    this.vContactTopNameA = vContactTopNameA;
    this.vContactTopNameALab = vContactTopNameALab;
    this.vContactTopNameB = vContactTopNameB;
    this.vContactTopNameBLab = vContactTopNameBLab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactTopBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactTopBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is left false here and done by hand below, so attachToParent true needs a non-null
    // parent, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_ask_relation_contact_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordAskRelationContactTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was not found; views found before it are dropped.
    missingId: {
      id = R.id.vContactTopGenderA;
      AppCompatTextView vContactTopGenderA = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGenderA == null) {
        break missingId;
      }

      id = R.id.vContactTopGenderALab;
      AppCompatTextView vContactTopGenderALab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGenderALab == null) {
        break missingId;
      }

      id = R.id.vContactTopGenderB;
      AppCompatTextView vContactTopGenderB = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGenderB == null) {
        break missingId;
      }

      id = R.id.vContactTopGenderBLab;
      AppCompatTextView vContactTopGenderBLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopGenderBLab == null) {
        break missingId;
      }

      id = R.id.vContactTopIcon;
      AppCompatImageView vContactTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopIcon == null) {
        break missingId;
      }

      id = R.id.vContactTopNameA;
      AppCompatTextView vContactTopNameA = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopNameA == null) {
        break missingId;
      }

      id = R.id.vContactTopNameALab;
      AppCompatTextView vContactTopNameALab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopNameALab == null) {
        break missingId;
      }

      id = R.id.vContactTopNameB;
      AppCompatTextView vContactTopNameB = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopNameB == null) {
        break missingId;
      }

      id = R.id.vContactTopNameBLab;
      AppCompatTextView vContactTopNameBLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactTopNameBLab == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires rootView to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown instead.
      return new ChatRoomImUserSendRecordAskRelationContactTopBinding((ConstraintLayout) rootView,
          vContactTopGenderA, vContactTopGenderALab, vContactTopGenderB, vContactTopGenderBLab,
          vContactTopIcon, vContactTopNameA, vContactTopNameALab, vContactTopNameB,
          vContactTopNameBLab);
    }
    // Example: if vContactTopIcon is absent, the first four lookups succeed and id holds
    // R.id.vContactTopIcon at the break. The message then reads "Missing required view with ID:
    // <package>:id/vContactTopIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
