/*
 * Binds an existing root view to six required children: two frame containers, a title label, a tab
 * strip, a top bar and a pager. bind searches for them in field order and, at the first one
 * missing, stops and throws a NullPointerException naming that resource. Otherwise it builds the
 * binding, whose getRoot returns the original root. Only bind is provided, so inflation happens
 * before this class is used.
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

public final class ActivityElrevanToolsVellavexTotalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout firstFrameLayout;

  @NonNull
  public final TextView titleText;

  /**
   * The one child this binding needs beyond the five in ActivityZwTotalVellavexBinding.
   */
  @NonNull
  public final FrameLayout secondFrameLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityElrevanToolsVellavexTotalBinding(@NonNull View rootView,
      @NonNull FrameLayout firstFrameLayout, @NonNull TextView titleText,
      @NonNull FrameLayout secondFrameLayout, @NonNull TabLayout tabLayout,
      @NonNull TopBarView topBarView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.firstFrameLayout = firstFrameLayout;
    this.titleText = titleText;
    this.secondFrameLayout = secondFrameLayout;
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
  public static ActivityElrevanToolsVellavexTotalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break carries out exactly the ID that failed.
    missingId: {
      // These two IDs match frameLayout and titleText in ActivityZwTotalVellavexBinding.
      id = 2131300187;
      FrameLayout firstFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstFrameLayout == null) {
        break missingId;
      }

      id = 2131300189;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // If this lookup fails, bind throws even when the other five views are present.
      id = 2131300900;
      FrameLayout secondFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondFrameLayout == null) {
        break missingId;
      }

      // The tab, top bar and pager IDs are the same three used by ActivityElrevanPanAllBinding and
      // FragmentZwInnerPanBinding.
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

      // Reached only after all six lookups succeeded, so no public field is ever null.
      return new ActivityElrevanToolsVellavexTotalBinding(rootView, firstFrameLayout, titleText,
          secondFrameLayout, tabLayout, topBarView, viewPager);
    }
    // For example, if only the top bar is missing, the first four lookups succeed and id holds the
    // top bar's ID when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
