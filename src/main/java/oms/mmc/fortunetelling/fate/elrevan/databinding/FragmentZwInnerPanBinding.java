/*
 * Binds an already inflated root to a tab strip, a top bar and a pager, looked up by resource ID
 * in that order. The first one not found ends the lookups and raises a NullPointerException naming
 * its resource. getRoot returns the root exactly as passed in, without casting it.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Binding with three required views whose IDs match the tab, top bar and pager in
 * ActivityElrevanPanAllBinding. Only bind is provided.
 */
public final class FragmentZwInnerPanBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, after all three lookups succeed.
   */
  private FragmentZwInnerPanBinding(@NonNull View rootView, @NonNull TabLayout tabLayout,
      @NonNull TopBarView topBarView, @NonNull ViewPager2 viewPager) {
    // The root is kept as a plain View, so bind accepts a root of any view type.
    this.rootView = rootView;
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
  public static FragmentZwInnerPanBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the throw, with id still set to the
    // missing view's ID.
    missingId: {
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

      return new FragmentZwInnerPanBinding(rootView, tabLayout, topBarView, viewPager);
    }
    // The message carries the resource name, not the number; for example, a missing top bar
    // reports the top bar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
