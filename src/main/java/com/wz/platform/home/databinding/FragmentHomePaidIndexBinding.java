/*
 * Binds a fragment layout's notification container, TabLayout, top bar and ViewPager2 to final
 * fields. Only bind is offered, with no inflate methods, so callers must pass a view already
 * inflated from the matching layout. bind checks the four ids in order and throws with the name of
 * the first one it cannot find.
 */
package com.wz.platform.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.wz.platform.home.R;

import oms.mmc.fastlist.view.TopBarView;

public final class FragmentHomePaidIndexBinding implements ViewBinding {
  /**
   * Kept as a plain View, so unlike the other bindings here bind does not cast the root and any
   * root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout HomeTopNotifyContainer;

  /**
   * The tabs and the pager are separate fields; nothing here links tab selection to pages, so the
   * caller has to connect them.
   */
  @NonNull
  public final TabLayout vTabLayout;

  @NonNull
  public final TopBarView vTopBarView;

  @NonNull
  public final ViewPager2 vViewPager;

  private FragmentHomePaidIndexBinding(@NonNull View rootView,
      @NonNull ConstraintLayout HomeTopNotifyContainer, @NonNull TabLayout vTabLayout,
      @NonNull TopBarView vTopBarView, @NonNull ViewPager2 vViewPager) {
    this.rootView = rootView;
    this.HomeTopNotifyContainer = HomeTopNotifyContainer;
    this.vTabLayout = vTabLayout;
    this.vTopBarView = vTopBarView;
    this.vViewPager = vViewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePaidIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if this container and any later view are both absent, the error names
      // HomeTopNotifyContainer.
      id = R.id.HomeTopNotifyContainer;
      ConstraintLayout HomeTopNotifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (HomeTopNotifyContainer == null) {
        break missingId;
      }

      id = R.id.vTabLayout;
      TabLayout vTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (vTabLayout == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView vTopBarView = ViewBindings.findChildViewById(rootView, id);
      if (vTopBarView == null) {
        break missingId;
      }

      id = R.id.vViewPager;
      ViewPager2 vViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vViewPager == null) {
        break missingId;
      }

      return new FragmentHomePaidIndexBinding(rootView, HomeTopNotifyContainer, vTabLayout,
          vTopBarView, vViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
