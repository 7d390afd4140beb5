/*
 * Binds one profile row, a LinearLayout root holding a title text and a content text. bind looks
 * up the title first and then the content, and constructs the binding only when both exist. If
 * either is missing, bind throws a NullPointerException naming the first absent resource.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a single profile row with a title and a content text. It is used on its own through
 * inflate, and by TalvavanProfileFragBinding on included rows through bind.
 */
public final class TalvavanProfileItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the row root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  private TalvavanProfileItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvavanProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row itself. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(2131494189, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvavanProfileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search runs only beneath the given root, so one row's binding never picks up another
      // row's title, even though every row reuses these ids.
      id = 2131298494;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298506;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // Reached only when both texts are found. The cast throws a ClassCastException if the row
      // root is not a LinearLayout.
      return new TalvavanProfileItemBinding((LinearLayout) rootView, titleText, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
