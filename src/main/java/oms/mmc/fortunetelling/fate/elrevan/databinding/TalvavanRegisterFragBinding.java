/*
 * Binds the registration screen's view tree to typed fields: a top bar, a scroll view, an
 * agreement checkbox, two texts and a register button. inflate builds the tree from the layout
 * resource and hands it to bind. bind looks up the six children in order and calls the private
 * constructor only if all are found. Otherwise it throws a NullPointerException naming the first
 * missing resource.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fastlist.view.TopBarView;

public final class TalvavanRegisterFragBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its id differs from the one used for the agreement checkbox in the login and dialog bindings,
   * so code that finds that checkbox by id will not find this one.
   */
  @NonNull
  public final CheckBox agreeCheckbox;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView termsText;

  private TalvavanRegisterFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckbox, @NonNull Button registerButton,
      @NonNull ScrollView scrollView, @NonNull TopBarView topBar, @NonNull TextView privacyText,
      @NonNull TextView termsText) {
    this.rootView = rootView;
    this.agreeCheckbox = agreeCheckbox;
    this.registerButton = registerButton;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.privacyText = privacyText;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanRegisterFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must place the returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvavanRegisterFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root. A given parent still supplies
    // layout params.
    View root = inflater.inflate(2131494191, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvavanRegisterFragBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup is still set after the
    // break.
    int id;
    missingId: {
      // The lookups run in this order, and the first missing view ends the block, so the error
      // names only that one.
      id = 2131298419;
      CheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = 2131298443;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = 2131298468;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This id is the one TalvavanProfileFragBinding also reads as topBar.
      id = 2131298472;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // privacyText uses the id that is termsText in TalvavanLoginQuickFragBinding and agree1 in
      // the dialog binding. termsText below uses the id of welcomeText and agree2 there. The field
      // names disagree across layouts, so go by the id.
      id = 2131298515;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = 2131298516;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new TalvavanRegisterFragBinding((ConstraintLayout) rootView, agreeCheckbox,
          registerButton, scrollView, topBar, privacyText, termsText);
    }
    // Converts the failing id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
