/*
 * Holds typed references to a header frame, a title label, a tab strip, a top bar and a pager
 * found under an existing root view. bind looks them up in that order and returns a binding only
 * when every one exists. getRoot returns the root unchanged, without casting it.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Same as ActivityElrevanToolsVellavexTotalBinding without the second frame layout. All five child
 * views are required.
 */
public final class ActivityZwTotalVellavexBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityZwTotalVellavexBinding(@NonNull View rootView, @NonNull FrameLayout frameLayout,
      @NonNull TextView titleText, @NonNull TabLayout tabLayout, @NonNull TopBarView topBarView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.titleText = titleText;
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
  public static ActivityZwTotalVellavexBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID an error reports: only the first missing view is
    // named.
    missingId: {
      id = 2131300187;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131300189;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Frame and title were found by this point; the remaining three IDs are shared with the pan
      // layouts.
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

      // Arguments follow the constructor's parameter order, which matches the field order.
      return new ActivityZwTotalVellavexBinding(rootView, frameLayout, titleText, tabLayout,
          topBarView, viewPager);
    }
    // For example, if the title label is missing, the frame lookup succeeds, id is set to the
    // title's ID, and the message names the title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
