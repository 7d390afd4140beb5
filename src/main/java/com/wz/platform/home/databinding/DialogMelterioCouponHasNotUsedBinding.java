/*
 * Binds the dialog_melterio_coupon_has_not_used layout, resolving a background image, a go-to-ask
 * text and a title ViewFlipper into final fields. Both inflate overloads funnel into bind. bind
 * checks the three ids in order and either returns a complete holder or throws with the name of
 * the first missing id.
 */
package com.wz.platform.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.home.R;

/**
 * Binding for dialog_melterio_coupon_has_not_used. Its three views are all required, and the layout
 * root must be a ConstraintLayout because of the cast in bind.
 */
public final class DialogMelterioCouponHasNotUsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vDialogBg;

  @NonNull
  public final TextView vGoToAskTv;

  /**
   * Typed as ViewFlipper, so a plain FrameLayout or other container under this id fails the
   * implicit cast in bind with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final ViewFlipper vTitleFlipper;

  private DialogMelterioCouponHasNotUsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vDialogBg, @NonNull TextView vGoToAskTv,
      @NonNull ViewFlipper vTitleFlipper) {
    this.rootView = rootView;
    this.vDialogBg = vDialogBg;
    this.vGoToAskTv = vGoToAskTv;
    this.vTitleFlipper = vTitleFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMelterioCouponHasNotUsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMelterioCouponHasNotUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for LayoutParams and attaches manually afterwards; attachToParent true with
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.dialog_melterio_coupon_has_not_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMelterioCouponHasNotUsedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the view that was not found. Checks stop at the first miss, e.g. a layout lacking both
    // vGoToAskTv and vTitleFlipper reports only vGoToAskTv.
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

      id = R.id.vTitleFlipper;
      ViewFlipper vTitleFlipper = ViewBindings.findChildViewById(rootView, id);
      if (vTitleFlipper == null) {
        break missingId;
      }

      return new DialogMelterioCouponHasNotUsedBinding((ConstraintLayout) rootView, vDialogBg,
          vGoToAskTv, vTitleFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
