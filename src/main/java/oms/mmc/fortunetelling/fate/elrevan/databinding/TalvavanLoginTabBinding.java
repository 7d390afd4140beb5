/*
 * Binds an already built view tree holding two tab entries, each with a frame, an icon and a
 * label, to typed fields. Only bind is offered, so the caller must inflate or find the root view
 * first. bind looks up all six children in a fixed order and constructs the binding only if every
 * one is present. Otherwise it throws a NullPointerException naming the first missing resource.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TalvavanLoginTabBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any view class and never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout tabFrame;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabLabel;

  @NonNull
  public final FrameLayout secondTabFrame;

  @NonNull
  public final ImageView secondTabIcon;

  @NonNull
  public final TextView secondTabLabel;

  private TalvavanLoginTabBinding(@NonNull View rootView, @NonNull FrameLayout tabFrame,
      @NonNull ImageView tabIcon, @NonNull TextView tabLabel, @NonNull FrameLayout secondTabFrame,
      @NonNull ImageView secondTabIcon, @NonNull TextView secondTabLabel) {
    this.rootView = rootView;
    this.tabFrame = tabFrame;
    this.tabIcon = tabIcon;
    this.tabLabel = tabLabel;
    this.secondTabFrame = secondTabFrame;
    this.secondTabIcon = secondTabIcon;
    this.secondTabLabel = secondTabLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanLoginTabBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = 2131298421;
      FrameLayout tabFrame = ViewBindings.findChildViewById(rootView, id);
      if (tabFrame == null) {
        break missingId;
      }

      id = 2131298422;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = 2131298423;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      // The second tab's ids do not follow directly after the first tab's, so one set cannot be
      // derived from the other by an offset.
      id = 2131298463;
      FrameLayout secondTabFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondTabFrame == null) {
        break missingId;
      }

      id = 2131298464;
      ImageView secondTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondTabIcon == null) {
        break missingId;
      }

      id = 2131298465;
      TextView secondTabLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondTabLabel == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. No cast is needed because the root is stored
      // as a View.
      return new TalvavanLoginTabBinding(rootView, tabFrame, tabIcon, tabLabel, secondTabFrame,
          secondTabIcon, secondTabLabel);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
