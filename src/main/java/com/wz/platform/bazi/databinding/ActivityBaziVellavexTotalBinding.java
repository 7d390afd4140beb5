/*
 * Holds typed references to seven views found beneath an existing root view, so callers reach them
 * without repeated id lookups. The static bind method looks each id up in turn and stops at the
 * first one absent, throwing a NullPointerException that names that id's resource. Only when all
 * seven are present does it build the binding through the private constructor. The root is kept as
 * a plain View and handed back by getRoot.
 */
package com.wz.platform.bazi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.wz.platform.base.view.WzPlatformFontTextView;
import com.wz.platform.bazi.R;

import oms.mmc.fastlist.view.TopBarView;

public final class ActivityBaziVellavexTotalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout bottomMenuLayout;

  /**
   * Bound from id vChangeMingShuOrVellaVex; field names differ from their ids, so search the
   * layout by id rather than by field name.
   */
  @NonNull
  public final WzPlatformFontTextView changeMingShuOrVellaVexView;

  @NonNull
  public final WzPlatformFontTextView goAnalysisOrKaiYunView;

  @NonNull
  public final FrameLayout showArchiveInfoLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityBaziVellavexTotalBinding(@NonNull View rootView,
      @NonNull LinearLayout bottomMenuLayout, @NonNull WzPlatformFontTextView changeMingShuOrVellaVexView,
      @NonNull WzPlatformFontTextView goAnalysisOrKaiYunView,
      @NonNull FrameLayout showArchiveInfoLayout, @NonNull TabLayout tabLayout,
      @NonNull TopBarView topBarView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.changeMingShuOrVellaVexView = changeMingShuOrVellaVexView;
    this.goAnalysisOrKaiYunView = goAnalysisOrKaiYunView;
    this.showArchiveInfoLayout = showArchiveInfoLayout;
    this.tabLayout = tabLayout;
    this.topBarView = topBarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * bind does no inflating, so rootView must already hold the views. Lookups run in a fixed order:
   * if both vTabLayout and vViewPager were missing, the exception would name vTabLayout, the
   * earlier one.
   */
  @NonNull
  public static ActivityBaziVellavexTotalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in {@code id}.
    int id;
    // The return at the end of this block is the only exit that yields a binding; every other path
    // reaches the throw below.
    missingId: {
      id = R.id.vBottomMenuLayout;
      LinearLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.vChangeMingShuOrVellaVex;
      WzPlatformFontTextView changeMingShuOrVellaVexView = ViewBindings.findChildViewById(rootView, id);
      if (changeMingShuOrVellaVexView == null) {
        break missingId;
      }

      id = R.id.vGoAnalysisOrKaiYun;
      WzPlatformFontTextView goAnalysisOrKaiYunView = ViewBindings.findChildViewById(rootView, id);
      if (goAnalysisOrKaiYunView == null) {
        break missingId;
      }

      id = R.id.vShowArchiveInfoLayout;
      FrameLayout showArchiveInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (showArchiveInfoLayout == null) {
        break missingId;
      }

      id = R.id.vTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.vViewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityBaziVellavexTotalBinding(rootView, bottomMenuLayout,
          changeMingShuOrVellaVexView, goAnalysisOrKaiYunView, showArchiveInfoLayout, tabLayout,
          topBarView, viewPager);
    }
    // getResourceName turns the integer id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
