/*
 * Gives typed, non-null access to the eleven required child views of the fragment_level layout,
 * whose root must be a ConstraintLayout. Both inflate methods end in bind, which checks each id in
 * turn. It either builds the binding from the found views or throws, naming the first missing
 * view.
 */
package com.wz.platform.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.compass.R;
import com.wz.platform.compass.ui.view.LevelDirectionView;
import com.wz.platform.compass.ui.view.LevelView;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Follows the same structure as the compass binding: a private root returned by getRoot, public
 * final view fields set once, and static factories that all lead to bind.
 */
public final class FragmentLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView levelChuiZhiContentTv;

  @NonNull
  public final TextView levelChuiZhiTv;

  @NonNull
  public final TextView levelContentTv;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final ImageView vlevelCircleShadow;

  @NonNull
  public final LevelDirectionView vlevelHorizontalDirection;

  @NonNull
  public final ImageView vlevelHorizontalShadow;

  @NonNull
  public final LevelView vlevelImg;

  @NonNull
  public final LevelDirectionView vlevelVerticalDirection;

  @NonNull
  public final ImageView vlevelVerticalShadow;

  /**
   * Private, so only bind calls it, after checking that every argument is non-null. The NonNull
   * annotations therefore hold only for instances built there.
   */
  private FragmentLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView levelChuiZhiContentTv, @NonNull TextView levelChuiZhiTv,
      @NonNull TextView levelContentTv, @NonNull TextView levelTv, @NonNull TopBarView topBar,
      @NonNull ImageView vlevelCircleShadow,
      @NonNull LevelDirectionView vlevelHorizontalDirection,
      @NonNull ImageView vlevelHorizontalShadow, @NonNull LevelView vlevelImg,
      @NonNull LevelDirectionView vlevelVerticalDirection,
      @NonNull ImageView vlevelVerticalShadow) {
    this.rootView = rootView;
    this.levelChuiZhiContentTv = levelChuiZhiContentTv;
    this.levelChuiZhiTv = levelChuiZhiTv;
    this.levelContentTv = levelContentTv;
    this.levelTv = levelTv;
    this.topBar = topBar;
    this.vlevelCircleShadow = vlevelCircleShadow;
    this.vlevelHorizontalDirection = vlevelHorizontalDirection;
    this.vlevelHorizontalShadow = vlevelHorizontalShadow;
    this.vlevelImg = vlevelImg;
    this.vlevelVerticalDirection = vlevelVerticalDirection;
    this.vlevelVerticalShadow = vlevelVerticalShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, so the root comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root. A given parent
    // only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_level, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // id is set before every lookup, so after a break it still identifies the view that could not
    // be found.
    missingId: {
      id = R.id.vLevelChuiZhiContentTv;
      TextView levelChuiZhiContentTv = ViewBindings.findChildViewById(rootView, id);
      if (levelChuiZhiContentTv == null) {
        break missingId;
      }

      id = R.id.vLevelChuiZhiTv;
      TextView levelChuiZhiTv = ViewBindings.findChildViewById(rootView, id);
      if (levelChuiZhiTv == null) {
        break missingId;
      }

      id = R.id.vLevelContentTv;
      TextView levelContentTv = ViewBindings.findChildViewById(rootView, id);
      if (levelContentTv == null) {
        break missingId;
      }

      id = R.id.vLevelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      // Field names drop the v of their ids here: vTopBar fills topBar and vLevelTv fills levelTv.
      // The vlevel ids below start with a lowercase l and keep it in the field names.
      id = R.id.vTopBar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.vlevelCircleShadow;
      ImageView vlevelCircleShadow = ViewBindings.findChildViewById(rootView, id);
      if (vlevelCircleShadow == null) {
        break missingId;
      }

      id = R.id.vlevelHorizontalDirection;
      LevelDirectionView vlevelHorizontalDirection = ViewBindings.findChildViewById(rootView, id);
      if (vlevelHorizontalDirection == null) {
        break missingId;
      }

      id = R.id.vlevelHorizontalShadow;
      ImageView vlevelHorizontalShadow = ViewBindings.findChildViewById(rootView, id);
      if (vlevelHorizontalShadow == null) {
        break missingId;
      }

      id = R.id.vlevelImg;
      LevelView vlevelImg = ViewBindings.findChildViewById(rootView, id);
      if (vlevelImg == null) {
        break missingId;
      }

      id = R.id.vlevelVerticalDirection;
      LevelDirectionView vlevelVerticalDirection = ViewBindings.findChildViewById(rootView, id);
      if (vlevelVerticalDirection == null) {
        break missingId;
      }

      id = R.id.vlevelVerticalShadow;
      ImageView vlevelVerticalShadow = ViewBindings.findChildViewById(rootView, id);
      if (vlevelVerticalShadow == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed, and the cast fails if the layout root is
      // another type. The ImageView and LevelDirectionView arguments must stay in constructor
      // order, because a swap still compiles.
      return new FragmentLevelBinding((ConstraintLayout) rootView, levelChuiZhiContentTv,
          levelChuiZhiTv, levelContentTv, levelTv, topBar, vlevelCircleShadow,
          vlevelHorizontalDirection, vlevelHorizontalShadow, vlevelImg, vlevelVerticalDirection,
          vlevelVerticalShadow);
    }
    // Converts the int id to its package:type/entry name, so a missing vlevelImg produces a
    // NullPointerException whose message ends in id/vlevelImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
