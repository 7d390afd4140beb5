/*
 * Binds a dialog layout with a ConstraintLayout root and two required text views, one a plain
 * TextView and one an AppCompatTextView. inflate parses the layout unattached, adds it to the
 * parent if asked, then calls bind. bind finds both children and throws, naming the first one
 * missing.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogKefuNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Both text fields are filled only by bind and cannot be reassigned.
   */
  @NonNull
  public final TextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  private DialogKefuNumberBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView primaryText, @NonNull AppCompatTextView secondaryText) {
    this.rootLayout = rootLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogKefuNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKefuNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done manually below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(2131493278, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKefuNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131300754;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131300755;
      // The lookup is typed as AppCompatTextView, so a view of another class under this ID makes
      // the assignment throw ClassCastException instead of reaching the missing-view message.
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // Casting the root requires the inflated layout's top view to be a ConstraintLayout.
      return new DialogKefuNumberBinding((ConstraintLayout) rootView, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
