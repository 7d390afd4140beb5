/*
 * Wraps the quick login screen's view tree in typed fields, so callers reach its checkbox, button,
 * images and texts without doing their own lookups. inflate builds the tree from the layout
 * resource and hands it to bind. bind looks up each required child by id and calls the private
 * constructor only after all nine are found, so no field of a constructed instance is null. If a
 * child is absent, bind stops at that view and throws a NullPointerException naming its resource.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TalvavanLoginQuickFragBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, so getRoot can return it with
   * no further cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView loginBackgroundImage;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView welcomeText;

  @NonNull
  public final TextView brandText;

  private TalvavanLoginQuickFragBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull ImageView backImage, @NonNull TextView helpText,
      @NonNull ImageView loginBackgroundImage, @NonNull Button loginButton,
      @NonNull TextView privacyText, @NonNull TextView termsText, @NonNull TextView welcomeText,
      @NonNull TextView brandText) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.backImage = backImage;
    this.helpText = helpText;
    this.loginBackgroundImage = loginBackgroundImage;
    this.loginButton = loginButton;
    this.privacyText = privacyText;
    this.termsText = termsText;
    this.welcomeText = welcomeText;
    this.brandText = brandText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanLoginQuickFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvavanLoginQuickFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout's own root rather than the
    // parent. A given parent still supplies layout params, and bind then works on the new root.
    View root = inflater.inflate(2131494181, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvavanLoginQuickFragBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      // Every step sets id before its lookup, so a break reports the view being searched for. If
      // the order were swapped, the error would name the previous, already found view. The first
      // missing view ends the block, and later ones are never checked.
      id = 2131298509;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = 2131298510;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131298511;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = 2131298512;
      ImageView loginBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (loginBackgroundImage == null) {
        break missingId;
      }

      id = 2131298513;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = 2131298514;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = 2131298515;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = 2131298516;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      id = 2131298517;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws a ClassCastException if the
      // layout's root is not a LinearLayout.
      return new TalvavanLoginQuickFragBinding((LinearLayout) rootView, agreeCheckBox, backImage,
          helpText, loginBackgroundImage, loginButton, privacyText, termsText, welcomeText,
          brandText);
    }
    // Turns the numeric id into its resource name for the message. For example, if the login
    // button is missing, the message ends with that id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
