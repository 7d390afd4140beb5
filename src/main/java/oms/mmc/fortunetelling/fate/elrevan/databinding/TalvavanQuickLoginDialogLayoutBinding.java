/*
 * Binds the quick login dialog's view tree: a close icon, phone and password fields, a login
 * button, and an agreement row with a checkbox and two texts. inflate builds the tree from the
 * layout resource and passes it to bind. bind checks all eight children in a fixed order before
 * calling the private constructor, so no field of a built instance is null. The first absent child
 * ends the lookup with a NullPointerException naming its resource.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the quick login dialog layout. Several ids here are ones other bindings read under
 * different field names. agree has the id of agreeCheckBox in TalvavanLoginQuickFragBinding, while
 * agree1 and agree2 have the ids of its termsText and welcomeText. Match views across layouts by
 * id, not by field name.
 */
public final class TalvavanQuickLoginDialogLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the dialog root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText phone;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final CheckBox agree;

  @NonNull
  public final TextView agree1;

  @NonNull
  public final TextView agree2;

  private TalvavanQuickLoginDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeImage, @NonNull EditText password, @NonNull Button loginButton,
      @NonNull EditText phone, @NonNull LinearLayout agreeLayout, @NonNull CheckBox agree,
      @NonNull TextView agree1, @NonNull TextView agree2) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.password = password;
    this.loginButton = loginButton;
    this.phone = phone;
    this.agreeLayout = agreeLayout;
    this.agree = agree;
    this.agree1 = agree1;
    this.agree2 = agree2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanQuickLoginDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller supplies the container, such as a dialog's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvavanQuickLoginDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the layout's own root is returned. The parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(2131494190, parent, false);
    // A non-null parent is required here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvavanQuickLoginDialogLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = 2131296955;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131298457;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // This loginButton uses a different id from loginButton in TalvavanLoginQuickFragBinding, so
      // the two buttons cannot be found with the same id.
      id = 2131298474;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = 2131298475;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = 2131298476;
      // Each lookup starts from the dialog root, so this binding does not check that agree, agree1
      // and agree2 lie inside agreeLayout.
      LinearLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = 2131298509;
      CheckBox agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = 2131298515;
      TextView agree1 = ViewBindings.findChildViewById(rootView, id);
      if (agree1 == null) {
        break missingId;
      }

      id = 2131298516;
      TextView agree2 = ViewBindings.findChildViewById(rootView, id);
      if (agree2 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws a ClassCastException if the
      // dialog root is not a LinearLayout.
      return new TalvavanQuickLoginDialogLayoutBinding((LinearLayout) rootView, closeImage,
          password, loginButton, phone, agreeLayout, agree, agree1, agree2);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
