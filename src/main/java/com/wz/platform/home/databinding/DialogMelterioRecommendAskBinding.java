/*
 * Binds the dialog_melterio_recommend_ask layout: a background image, a go-to-ask text and three
 * recommended-question texts. Inflating through either inflate overload ends in bind. bind
 * resolves the five ids in declaration order and builds the holder only when all five exist.
 * Otherwise it throws with the resource name of the first missing id.
 */
package com.wz.platform.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.home.R;

/**
 * Binding for dialog_melterio_recommend_ask. It exposes exactly three recommended-question text
 * views, so showing more questions needs new ids in the layout and new fields here.
 */
public final class DialogMelterioRecommendAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vDialogBg;

  @NonNull
  public final TextView vGoToAskTv;

  /**
   * The three question views are numbered 1 to 3 but are not held in an array or list, so code
   * that walks over them must name each field explicitly.
   */
  @NonNull
  public final TextView vRecommendQuestion1Tv;

  @NonNull
  public final TextView vRecommendQuestion2Tv;

  @NonNull
  public final TextView vRecommendQuestion3Tv;

  private DialogMelterioRecommendAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vDialogBg, @NonNull TextView vGoToAskTv,
      @NonNull TextView vRecommendQuestion1Tv, @NonNull TextView vRecommendQuestion2Tv,
      @NonNull TextView vRecommendQuestion3Tv) {
    this.rootView = rootView;
    this.vDialogBg = vDialogBg;
    this.vGoToAskTv = vGoToAskTv;
    this.vRecommendQuestion1Tv = vRecommendQuestion1Tv;
    this.vRecommendQuestion2Tv = vRecommendQuestion2Tv;
    this.vRecommendQuestion3Tv = vRecommendQuestion3Tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMelterioRecommendAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root comes back unattached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMelterioRecommendAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, then adds the root itself only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_melterio_recommend_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMelterioRecommendAskBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so the error path reports the view that
    // actually failed. For example, with vRecommendQuestion2Tv absent, question 1 is found, the
    // second question lookup breaks, the message names vRecommendQuestion2Tv, and question 3 is
    // never checked.
    missingId: {
      id = R.id.vDialogBg;
      AppCompatImageView vDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (vDialogBg == null) {
        break missingId;
      }

      id = R.id.vGoToAskTv;
      TextView vGoToAskTv = ViewBindings.findChildViewById(rootView, id);
      if (vGoToAskTv == null) {
        break missingId;
      }

      id = R.id.vRecommendQuestion1Tv;
      TextView vRecommendQuestion1Tv = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendQuestion1Tv == null) {
        break missingId;
      }

      id = R.id.vRecommendQuestion2Tv;
      TextView vRecommendQuestion2Tv = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendQuestion2Tv == null) {
        break missingId;
      }

      id = R.id.vRecommendQuestion3Tv;
      TextView vRecommendQuestion3Tv = ViewBindings.findChildViewById(rootView, id);
      if (vRecommendQuestion3Tv == null) {
        break missingId;
      }

      // Casting the root here means the layout must keep a ConstraintLayout at its top; another
      // root type throws ClassCastException.
      return new DialogMelterioRecommendAskBinding((ConstraintLayout) rootView, vDialogBg, vGoToAskTv,
          vRecommendQuestion1Tv, vRecommendQuestion2Tv, vRecommendQuestion3Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
