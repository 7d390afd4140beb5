/*
 * Gives typed access to the children of the chat_room_im_user_send_record_contact_bottom layout
 * under its ConstraintLayout root: two label-and-value pairs of birthday text views and two text
 * views used as buttons. Both inflate overloads end in bind, which searches each id in declaration
 * order and constructs the binding only once all six resolve. The first id that cannot be found
 * stops the search and is reported by name in a NullPointerException.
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

/**
 * Binds the six text views of the contact bottom layout. The BaZi and ElreVan buttons are typed as
 * AppCompatTextView, not as Button.
 */
public final class ChatRoomImUserSendRecordContactBottomBinding implements ViewBinding {
  /**
   * Root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView vContactBottomBaZiBtn;

  @NonNull
  public final AppCompatTextView vContactBottomLunarBirthday;

  @NonNull
  public final AppCompatTextView vContactBottomLunarBirthdayLab;

  @NonNull
  public final AppCompatTextView vContactBottomSunBirthday;

  @NonNull
  public final AppCompatTextView vContactBottomSunBirthdayLab;

  @NonNull
  public final AppCompatTextView vContactBottomElreVanBtn;

  /**
   * Private, so a binding exists only after bind has resolved all six views.
   */
  private ChatRoomImUserSendRecordContactBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView vContactBottomBaZiBtn,
      @NonNull AppCompatTextView vContactBottomLunarBirthday,
      @NonNull AppCompatTextView vContactBottomLunarBirthdayLab,
      @NonNull AppCompatTextView vContactBottomSunBirthday,
      @NonNull AppCompatTextView vContactBottomSunBirthdayLab,
      @NonNull AppCompatTextView vContactBottomElreVanBtn) {
    this.rootView = rootView;
    this.vContactBottomBaZiBtn = vContactBottomBaZiBtn;
    this.vContactBottomLunarBirthday = vContactBottomLunarBirthday;
    this.vContactBottomLunarBirthdayLab = vContactBottomLunarBirthdayLab;
    this.vContactBottomSunBirthday = vContactBottomSunBirthday;
    this.vContactBottomSunBirthdayLab = vContactBottomSunBirthdayLab;
    this.vContactBottomElreVanBtn = vContactBottomElreVanBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the addView below attaches it, and calling with
    // attachToParent true and a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.chat_room_im_user_send_record_contact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImUserSendRecordContactBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so leaving the block by break keeps the id of the view that
    // was missing.
    missingId: {
      id = R.id.vContactBottomBaZiBtn;
      AppCompatTextView vContactBottomBaZiBtn = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomBaZiBtn == null) {
        break missingId;
      }

      id = R.id.vContactBottomLunarBirthday;
      AppCompatTextView vContactBottomLunarBirthday = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomLunarBirthday == null) {
        break missingId;
      }

      id = R.id.vContactBottomLunarBirthdayLab;
      AppCompatTextView vContactBottomLunarBirthdayLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomLunarBirthdayLab == null) {
        break missingId;
      }

      id = R.id.vContactBottomSunBirthday;
      AppCompatTextView vContactBottomSunBirthday = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomSunBirthday == null) {
        break missingId;
      }

      id = R.id.vContactBottomSunBirthdayLab;
      AppCompatTextView vContactBottomSunBirthdayLab = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomSunBirthdayLab == null) {
        break missingId;
      }

      id = R.id.vContactBottomElreVanBtn;
      AppCompatTextView vContactBottomElreVanBtn = ViewBindings.findChildViewById(rootView, id);
      if (vContactBottomElreVanBtn == null) {
        break missingId;
      }

      // Runs only after all six lookups; the cast fails with a ClassCastException if rootView is
      // not a ConstraintLayout.
      return new ChatRoomImUserSendRecordContactBottomBinding((ConstraintLayout) rootView,
          vContactBottomBaZiBtn, vContactBottomLunarBirthday, vContactBottomLunarBirthdayLab,
          vContactBottomSunBirthday, vContactBottomSunBirthdayLab, vContactBottomElreVanBtn);
    }
    // Example: if vContactBottomSunBirthday is missing, the first three lookups pass and id is
    // R.id.vContactBottomSunBirthday at the break, giving "Missing required view with ID:
    // <package>:id/vContactBottomSunBirthday".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
