/*
 * Gives typed, non-null access to the views of the fragment_home_smart_compass layout, whose root
 * must be a ConstraintLayout. Callers either inflate the layout with one of the two inflate
 * methods or pass an already inflated root to bind. Both routes end in bind, which looks up each
 * of thirty-two required child ids in a fixed order and hands the results to the private
 * constructor. If any lookup fails, bind throws instead of returning a partial object, so every
 * public field of a returned binding refers to a view. Instances only hold references and do no
 * work after construction.
 */
package com.wz.platform.compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.base.view.MaskableImageView;
import com.wz.platform.base.view.WzPlatformFontTextView;
import com.wz.platform.common.view.CompassView;
import com.wz.platform.compass.R;
import com.wz.platform.compass.modules.smart.view.SmartCompassInfoView;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every view field is
 * public and final, set once in the constructor and never reassigned.
 */
public final class FragmentHomeSmartCompassBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot. bind casts the passed view to
   * ConstraintLayout, so a layout whose root is another type fails with a ClassCastException at
   * that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Most field names drop the leading v of their layout ids, so this field is filled from
   * R.id.vCompassBottomChange. Renaming an id in the layout means changing the matching R.id
   * reference in bind, not this field.
   */
  @NonNull
  public final AppCompatTextView compassBottomChange;

  @NonNull
  public final LinearLayoutCompat compassBottomLayout;

  @NonNull
  public final MaskableImageView compassBottomLock;

  @NonNull
  public final AppCompatTextView compassBottomMode;

  @NonNull
  public final MaskableImageView compassBottomScaleBigger;

  @NonNull
  public final MaskableImageView compassBottomScaleSmaller;

  @NonNull
  public final MaskableImageView compassBottomScreenshot;

  @NonNull
  public final MaskableImageView compassBottomSkyTen;

  @NonNull
  public final AppCompatTextView compassBottomTeacherAnalysis;

  @NonNull
  public final MaskableImageView compassChange;

  /**
   * A ConstraintLayout Group is a real child view with its own id, so bind requires it like any
   * other view. Changing a Group's visibility changes that of the views it references, which lets
   * one call show or hide a set of controls together.
   */
  @NonNull
  public final Group compassControlGroup;

  @NonNull
  public final MaskableImageView compassFullScreen;

  @NonNull
  public final WzPlatformFontTextView compassFullScreenExit;

  @NonNull
  public final SmartCompassInfoView compassInfoView;

  @NonNull
  public final MaskableImageView compassLock;

  @NonNull
  public final RecyclerView compassLockRv;

  /**
   * Declared as plain View because bind only needs a View for this id, so any view type in the
   * layout satisfies the lookup.
   */
  @NonNull
  public final View compassMeasureHelper;

  @NonNull
  public final MaskableImageView compassMode;

  @NonNull
  public final Group compassNoFullScreenGroup;

  @NonNull
  public final MaskableImageView compassScaleBigger;

  @NonNull
  public final MaskableImageView compassScaleSmaller;

  @NonNull
  public final MaskableImageView compassSkyTen;

  @NonNull
  public final View compassStatusView;

  @NonNull
  public final WzPlatformFontTextView compassTeacherAnalysis;

  @NonNull
  public final TopBarView compassTopBar;

  /**
   * Unlike most fields, the names from vCompassUnderL through vCompassUnlockSmartTip keep the v
   * prefix of their ids.
   */
  @NonNull
  public final LinearLayoutCompat vCompassUnderL;

  @NonNull
  public final AppCompatTextView vCompassUnlockCourse;

  @NonNull
  public final LinearLayoutCompat vCompassUnlockL;

  @NonNull
  public final AppCompatTextView vCompassUnlockScreenshot;

  @NonNull
  public final AppCompatTextView vCompassUnlockSmartTip;

  @NonNull
  public final CompassView compassView;

  @NonNull
  public final AppCompatImageView compassViewBg;

  /**
   * Private, so bind is the only way to build an instance, and its null checks are the only guard
   * behind the NonNull annotations. The constructor itself checks nothing and stores each argument
   * unchanged.
   */
  private FragmentHomeSmartCompassBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView compassBottomChange,
      @NonNull LinearLayoutCompat compassBottomLayout, @NonNull MaskableImageView compassBottomLock,
      @NonNull AppCompatTextView compassBottomMode,
      @NonNull MaskableImageView compassBottomScaleBigger,
      @NonNull MaskableImageView compassBottomScaleSmaller,
      @NonNull MaskableImageView compassBottomScreenshot,
      @NonNull MaskableImageView compassBottomSkyTen,
      @NonNull AppCompatTextView compassBottomTeacherAnalysis,
      @NonNull MaskableImageView compassChange, @NonNull Group compassControlGroup,
      @NonNull MaskableImageView compassFullScreen,
      @NonNull WzPlatformFontTextView compassFullScreenExit,
      @NonNull SmartCompassInfoView compassInfoView, @NonNull MaskableImageView compassLock,
      @NonNull RecyclerView compassLockRv, @NonNull View compassMeasureHelper,
      @NonNull MaskableImageView compassMode, @NonNull Group compassNoFullScreenGroup,
      @NonNull MaskableImageView compassScaleBigger,
      @NonNull MaskableImageView compassScaleSmaller, @NonNull MaskableImageView compassSkyTen,
      @NonNull View compassStatusView, @NonNull WzPlatformFontTextView compassTeacherAnalysis,
      @NonNull TopBarView compassTopBar, @NonNull LinearLayoutCompat vCompassUnderL,
      @NonNull AppCompatTextView vCompassUnlockCourse,
      @NonNull LinearLayoutCompat vCompassUnlockL,
      @NonNull AppCompatTextView vCompassUnlockScreenshot,
      @NonNull AppCompatTextView vCompassUnlockSmartTip, @NonNull CompassView compassView,
      @NonNull AppCompatImageView compassViewBg) {
    this.rootView = rootView;
    this.compassBottomChange = compassBottomChange;
    this.compassBottomLayout = compassBottomLayout;
    this.compassBottomLock = compassBottomLock;
    this.compassBottomMode = compassBottomMode;
    this.compassBottomScaleBigger = compassBottomScaleBigger;
    this.compassBottomScaleSmaller = compassBottomScaleSmaller;
    this.compassBottomScreenshot = compassBottomScreenshot;
    this.compassBottomSkyTen = compassBottomSkyTen;
    this.compassBottomTeacherAnalysis = compassBottomTeacherAnalysis;
    this.compassChange = compassChange;
    this.compassControlGroup = compassControlGroup;
    this.compassFullScreen = compassFullScreen;
    this.compassFullScreenExit = compassFullScreenExit;
    this.compassInfoView = compassInfoView;
    this.compassLock = compassLock;
    this.compassLockRv = compassLockRv;
    this.compassMeasureHelper = compassMeasureHelper;
    this.compassMode = compassMode;
    this.compassNoFullScreenGroup = compassNoFullScreenGroup;
    this.compassScaleBigger = compassScaleBigger;
    this.compassScaleSmaller = compassScaleSmaller;
    this.compassSkyTen = compassSkyTen;
    this.compassStatusView = compassStatusView;
    this.compassTeacherAnalysis = compassTeacherAnalysis;
    this.compassTopBar = compassTopBar;
    this.vCompassUnderL = vCompassUnderL;
    this.vCompassUnlockCourse = vCompassUnlockCourse;
    this.vCompassUnlockL = vCompassUnlockL;
    this.vCompassUnlockScreenshot = vCompassUnlockScreenshot;
    this.vCompassUnlockSmartTip = vCompassUnlockSmartTip;
    this.compassView = compassView;
    this.compassViewBg = compassViewBg;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind. It is typed narrowly so callers can
   * use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and attaching off. The root gets no
   * layout params from a container, and the caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static FragmentHomeSmartCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSmartCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching, so inflate returns the layout
    // root itself rather than the parent. Passing the parent still lets the inflater build layout
    // params of the parent's type for the root.
    View root = inflater.inflate(R.layout.fragment_home_smart_compass, parent, false);
    // Adding the root here gives the same result as inflating with attachToRoot true, while
    // keeping the root in hand. parent must be non-null whenever attachToParent is true, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same id checks as a direct bind call. A layout missing a required view fails here
    // too, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere. The ids are looked up among the root's
   * descendants, and the root must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentHomeSmartCompassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // The assignment to id must come before each lookup; moving it after would report the
    // previous, present view in the exception. A successful run returns from inside the block, so
    // the code after it runs only on failure.
    missingId: {
      // Lookups run in the same order as the fields, so when two views are missing only the
      // earlier one is reported. For example, if both vCompassLock and vCompassView are absent,
      // the message names vCompassLock.
      id = R.id.vCompassBottomChange;
      AppCompatTextView compassBottomChange = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomChange == null) {
        break missingId;
      }

      id = R.id.vCompassBottomLayout;
      LinearLayoutCompat compassBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomLayout == null) {
        break missingId;
      }

      id = R.id.vCompassBottomLock;
      MaskableImageView compassBottomLock = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomLock == null) {
        break missingId;
      }

      id = R.id.vCompassBottomMode;
      AppCompatTextView compassBottomMode = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomMode == null) {
        break missingId;
      }

      id = R.id.vCompassBottomScaleBigger;
      MaskableImageView compassBottomScaleBigger = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomScaleBigger == null) {
        break missingId;
      }

      id = R.id.vCompassBottomScaleSmaller;
      MaskableImageView compassBottomScaleSmaller = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomScaleSmaller == null) {
        break missingId;
      }

      id = R.id.vCompassBottomScreenshot;
      MaskableImageView compassBottomScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomScreenshot == null) {
        break missingId;
      }

      id = R.id.vCompassBottomSkyTen;
      MaskableImageView compassBottomSkyTen = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomSkyTen == null) {
        break missingId;
      }

      id = R.id.vCompassBottomTeacherAnalysis;
      AppCompatTextView compassBottomTeacherAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (compassBottomTeacherAnalysis == null) {
        break missingId;
      }

      id = R.id.vCompassChange;
      MaskableImageView compassChange = ViewBindings.findChildViewById(rootView, id);
      if (compassChange == null) {
        break missingId;
      }

      id = R.id.vCompassControlGroup;
      Group compassControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (compassControlGroup == null) {
        break missingId;
      }

      id = R.id.vCompassFullScreen;
      MaskableImageView compassFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (compassFullScreen == null) {
        break missingId;
      }

      // This id uses snake case, unlike its neighbours, so searching the layout for
      // vCompassFullScreenExit finds nothing. The field still follows the camel-case naming.
      id = R.id.v_compass_full_screen_exit;
      WzPlatformFontTextView compassFullScreenExit = ViewBindings.findChildViewById(rootView, id);
      if (compassFullScreenExit == null) {
        break missingId;
      }

      id = R.id.vCompassInfoView;
      SmartCompassInfoView compassInfoView = ViewBindings.findChildViewById(rootView, id);
      if (compassInfoView == null) {
        break missingId;
      }

      id = R.id.vCompassLock;
      MaskableImageView compassLock = ViewBindings.findChildViewById(rootView, id);
      if (compassLock == null) {
        break missingId;
      }

      id = R.id.vCompassLockRv;
      RecyclerView compassLockRv = ViewBindings.findChildViewById(rootView, id);
      if (compassLockRv == null) {
        break missingId;
      }

      id = R.id.vCompassMeasureHelper;
      View compassMeasureHelper = ViewBindings.findChildViewById(rootView, id);
      if (compassMeasureHelper == null) {
        break missingId;
      }

      id = R.id.vCompassMode;
      MaskableImageView compassMode = ViewBindings.findChildViewById(rootView, id);
      if (compassMode == null) {
        break missingId;
      }

      id = R.id.vCompassNoFullScreenGroup;
      Group compassNoFullScreenGroup = ViewBindings.findChildViewById(rootView, id);
      if (compassNoFullScreenGroup == null) {
        break missingId;
      }

      id = R.id.vCompassScaleBigger;
      MaskableImageView compassScaleBigger = ViewBindings.findChildViewById(rootView, id);
      if (compassScaleBigger == null) {
        break missingId;
      }

      id = R.id.vCompassScaleSmaller;
      MaskableImageView compassScaleSmaller = ViewBindings.findChildViewById(rootView, id);
      if (compassScaleSmaller == null) {
        break missingId;
      }

      id = R.id.vCompassSkyTen;
      MaskableImageView compassSkyTen = ViewBindings.findChildViewById(rootView, id);
      if (compassSkyTen == null) {
        break missingId;
      }

      id = R.id.vCompassStatusView;
      View compassStatusView = ViewBindings.findChildViewById(rootView, id);
      if (compassStatusView == null) {
        break missingId;
      }

      id = R.id.vCompassTeacherAnalysis;
      WzPlatformFontTextView compassTeacherAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (compassTeacherAnalysis == null) {
        break missingId;
      }

      id = R.id.vCompassTopBar;
      TopBarView compassTopBar = ViewBindings.findChildViewById(rootView, id);
      if (compassTopBar == null) {
        break missingId;
      }

      id = R.id.vCompassUnderL;
      LinearLayoutCompat vCompassUnderL = ViewBindings.findChildViewById(rootView, id);
      if (vCompassUnderL == null) {
        break missingId;
      }

      id = R.id.vCompassUnlockCourse;
      AppCompatTextView vCompassUnlockCourse = ViewBindings.findChildViewById(rootView, id);
      if (vCompassUnlockCourse == null) {
        break missingId;
      }

      id = R.id.vCompassUnlockL;
      LinearLayoutCompat vCompassUnlockL = ViewBindings.findChildViewById(rootView, id);
      if (vCompassUnlockL == null) {
        break missingId;
      }

      id = R.id.vCompassUnlockScreenshot;
      AppCompatTextView vCompassUnlockScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (vCompassUnlockScreenshot == null) {
        break missingId;
      }

      id = R.id.vCompassUnlockSmartTip;
      AppCompatTextView vCompassUnlockSmartTip = ViewBindings.findChildViewById(rootView, id);
      if (vCompassUnlockSmartTip == null) {
        break missingId;
      }

      id = R.id.vCompassView;
      CompassView compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }

      id = R.id.vCompassViewBg;
      AppCompatImageView compassViewBg = ViewBindings.findChildViewById(rootView, id);
      if (compassViewBg == null) {
        break missingId;
      }

      // Reached only after all thirty-two lookups return non-null. The argument order must match
      // the constructor's parameter order exactly, because many neighbours share a type and a swap
      // would compile but bind views to the wrong fields.
      return new FragmentHomeSmartCompassBinding((ConstraintLayout) rootView,
          compassBottomChange, compassBottomLayout, compassBottomLock, compassBottomMode,
          compassBottomScaleBigger, compassBottomScaleSmaller, compassBottomScreenshot,
          compassBottomSkyTen, compassBottomTeacherAnalysis, compassChange, compassControlGroup,
          compassFullScreen, compassFullScreenExit, compassInfoView, compassLock, compassLockRv,
          compassMeasureHelper, compassMode, compassNoFullScreenGroup, compassScaleBigger,
          compassScaleSmaller, compassSkyTen, compassStatusView, compassTeacherAnalysis,
          compassTopBar, vCompassUnderL, vCompassUnlockCourse, vCompassUnlockL,
          vCompassUnlockScreenshot, vCompassUnlockSmartTip, compassView, compassViewBg);
    }
    // Turns the numeric id back into its full resource name, in the package:type/entry form, so
    // the message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing vCompassStatusView gives a message ending in id/vCompassStatusView.
    // Nothing is returned, though for an inflate caller the parent may already hold the root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
