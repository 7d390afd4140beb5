/*
 * Holds typed references to an already inflated view tree: a drag container, a tab strip, a top
 * bar and a pager. The static bind looks each child up by resource ID, in that order, and builds
 * the binding only when all four are found. getRoot returns the view passed to bind. There is no
 * inflate method, so callers must inflate the layout before binding.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import oms.mmc.bcview.drag.MoveFrameLayout;
import oms.mmc.fastlist.view.TopBarView;

public final class ActivityElrevanPanAllBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MoveFrameLayout moveFrameLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes every view non-null.
   */
  private ActivityElrevanPanAllBinding(@NonNull View rootView,
      @NonNull MoveFrameLayout moveFrameLayout, @NonNull TabLayout tabLayout,
      @NonNull TopBarView topBarView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.moveFrameLayout = moveFrameLayout;
    this.tabLayout = tabLayout;
    this.topBarView = topBarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElrevanPanAllBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step sets id before its lookup, so a break leaves id holding the ID that
    // was not found and skips to the throw after the block.
    missingId: {
      id = 2131297119;
      MoveFrameLayout moveFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveFrameLayout == null) {
        break missingId;
      }

      id = 2131300918;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131300964;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = 2131301001;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ActivityElrevanPanAllBinding(rootView, moveFrameLayout, tabLayout, topBarView,
          viewPager);
    }
    // Reached only through a break. It turns the failing ID into its resource name for the
    // message, so a missing pager reports the pager's resource name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
