/*
 * Binds the dialog_melterio_teacher_chat layout to typed fields. The layout combines a teacher
 * profile (avatar, name, work years, service area and items, personal message), a question list
 * area with a title, a RecyclerView and a change-question text, and a go-to-chat text. Both
 * inflate overloads end in bind, which resolves the eleven ids in a fixed order. It stops at the
 * first absent id and throws with its resource name; otherwise it passes all views to the private
 * constructor. The returned object only holds references and sets no text, adapter or listener
 * itself.
 */
package com.wz.platform.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melterio.sdk.widget.LImageView;
import com.wz.platform.home.R;

/**
 * Binding for dialog_melterio_teacher_chat. All eleven views are required; the fields hold the
 * exact subclasses LImageView and AppCompatTextView, so the layout must use those types or
 * subclasses of them.
 */
public final class DialogMelterioTeacherChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vChangeQuestionTv;

  @NonNull
  public final TextView vChooseQuestionTitleTv;

  @NonNull
  public final TextView vGoToChat;

  /**
   * Nested inside the root. It and vQuestionRv are looked up separately, so both ids must exist
   * regardless of how the two are nested in the layout.
   */
  @NonNull
  public final ConstraintLayout vQuestionListLayout;

  /**
   * Bound without a LayoutManager or adapter; the list shows nothing until the caller sets both.
   */
  @NonNull
  public final RecyclerView vQuestionRv;

  @NonNull
  public final LImageView vTeacherAvatar;

  @NonNull
  public final AppCompatTextView vTeacherNameTv;

  @NonNull
  public final TextView vTeacherPersonalMessageTv;

  @NonNull
  public final TextView vTeacherServiceAreaTv;

  @NonNull
  public final TextView vTeacherServiceItemTv;

  @NonNull
  public final TextView vTeacherWorkYearTv;

  private DialogMelterioTeacherChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vChangeQuestionTv, @NonNull TextView vChooseQuestionTitleTv,
      @NonNull TextView vGoToChat, @NonNull ConstraintLayout vQuestionListLayout,
      @NonNull RecyclerView vQuestionRv, @NonNull LImageView vTeacherAvatar,
      @NonNull AppCompatTextView vTeacherNameTv, @NonNull TextView vTeacherPersonalMessageTv,
      @NonNull TextView vTeacherServiceAreaTv, @NonNull TextView vTeacherServiceItemTv,
      @NonNull TextView vTeacherWorkYearTv) {
    this.rootView = rootView;
    this.vChangeQuestionTv = vChangeQuestionTv;
    this.vChooseQuestionTitleTv = vChooseQuestionTitleTv;
    this.vGoToChat = vGoToChat;
    this.vQuestionListLayout = vQuestionListLayout;
    this.vQuestionRv = vQuestionRv;
    this.vTeacherAvatar = vTeacherAvatar;
    this.vTeacherNameTv = vTeacherNameTv;
    this.vTeacherPersonalMessageTv = vTeacherPersonalMessageTv;
    this.vTeacherServiceAreaTv = vTeacherServiceAreaTv;
    this.vTeacherServiceItemTv = vTeacherServiceItemTv;
    this.vTeacherWorkYearTv = vTeacherWorkYearTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMelterioTeacherChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMelterioTeacherChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies LayoutParams. addView
    // runs afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_melterio_teacher_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMelterioTeacherChatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order and stop at the first miss, e.g. if both vQuestionRv and
    // vTeacherNameTv are missing, the fifth check breaks first and vQuestionRv is the one
    // reported.
    missingId: {
      id = R.id.vChangeQuestionTv;
      TextView vChangeQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (vChangeQuestionTv == null) {
        break missingId;
      }

      id = R.id.vChooseQuestionTitleTv;
      TextView vChooseQuestionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (vChooseQuestionTitleTv == null) {
        break missingId;
      }

      id = R.id.vGoToChat;
      TextView vGoToChat = ViewBindings.findChildViewById(rootView, id);
      if (vGoToChat == null) {
        break missingId;
      }

      id = R.id.vQuestionListLayout;
      ConstraintLayout vQuestionListLayout = ViewBindings.findChildViewById(rootView, id);
      if (vQuestionListLayout == null) {
        break missingId;
      }

      id = R.id.vQuestionRv;
      RecyclerView vQuestionRv = ViewBindings.findChildViewById(rootView, id);
      if (vQuestionRv == null) {
        break missingId;
      }

      id = R.id.vTeacherAvatar;
      // The inferred generic cast happens at this assignment: a view with this id that is not an
      // LImageView throws ClassCastException here rather than reaching the missing-view message.
      LImageView vTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherAvatar == null) {
        break missingId;
      }

      id = R.id.vTeacherNameTv;
      AppCompatTextView vTeacherNameTv = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherNameTv == null) {
        break missingId;
      }

      id = R.id.vTeacherPersonalMessageTv;
      TextView vTeacherPersonalMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherPersonalMessageTv == null) {
        break missingId;
      }

      id = R.id.vTeacherServiceAreaTv;
      TextView vTeacherServiceAreaTv = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherServiceAreaTv == null) {
        break missingId;
      }

      id = R.id.vTeacherServiceItemTv;
      TextView vTeacherServiceItemTv = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherServiceItemTv == null) {
        break missingId;
      }

      id = R.id.vTeacherWorkYearTv;
      TextView vTeacherWorkYearTv = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherWorkYearTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root cast requires a ConstraintLayout at
      // the top of the layout.
      return new DialogMelterioTeacherChatBinding((ConstraintLayout) rootView, vChangeQuestionTv,
          vChooseQuestionTitleTv, vGoToChat, vQuestionListLayout, vQuestionRv, vTeacherAvatar,
          vTeacherNameTv, vTeacherPersonalMessageTv, vTeacherServiceAreaTv, vTeacherServiceItemTv,
          vTeacherWorkYearTv);
    }
    // Runs only after a break. The message carries the entry name of the id left in id, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
