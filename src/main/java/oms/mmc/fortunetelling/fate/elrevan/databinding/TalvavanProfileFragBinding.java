/*
 * Binds the profile screen's view tree to typed fields and turns six included rows into nested row
 * bindings. inflate builds the tree from the layout resource and passes it to bind. bind looks up
 * sixteen children in a fixed order, hands each row to TalvavanProfileItemBinding.bind, and calls
 * the private constructor only after every step succeeds. If a direct child is missing, this class
 * throws and names that child's id. If a row lacks its own title or content, the row binding
 * throws instead, naming the row's child.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Binds the profile layout, rooted in a ConstraintLayout. Six of its entries are included rows,
 * and each is wrapped in its own TalvavanProfileItemBinding instead of being exposed as a View.
 */
public final class TalvavanProfileFragBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopBarView topBar;

  /**
   * Holds the row binding rather than the row view. The row's own root is reached through
   * firstItem.getRoot(), and its two texts through the binding's fields.
   */
  @NonNull
  public final TalvavanProfileItemBinding firstItem;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout profileEntryLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final TalvavanProfileItemBinding secondItem;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TalvavanProfileItemBinding thirdItem;

  @NonNull
  public final TalvavanProfileItemBinding fourthItem;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final TalvavanProfileItemBinding fifthItem;

  @NonNull
  public final TalvavanProfileItemBinding sixthItem;

  private TalvavanProfileFragBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopBarView topBar, @NonNull TalvavanProfileItemBinding firstItem,
      @NonNull ImageView avatarImage, @NonNull LinearLayout profileEntryLayout,
      @NonNull Button firstButton, @NonNull FrameLayout firstFrame,
      @NonNull TalvavanProfileItemBinding secondItem, @NonNull LinearLayout settingsLayout,
      @NonNull TextView nameText, @NonNull TextView descriptionText,
      @NonNull TalvavanProfileItemBinding thirdItem, @NonNull TalvavanProfileItemBinding fourthItem,
      @NonNull Button secondButton, @NonNull FrameLayout secondFrame,
      @NonNull TalvavanProfileItemBinding fifthItem, @NonNull TalvavanProfileItemBinding sixthItem) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.firstItem = firstItem;
    this.avatarImage = avatarImage;
    this.profileEntryLayout = profileEntryLayout;
    this.firstButton = firstButton;
    this.firstFrame = firstFrame;
    this.secondItem = secondItem;
    this.settingsLayout = settingsLayout;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.secondButton = secondButton;
    this.secondFrame = secondFrame;
    this.fifthItem = fifthItem;
    this.sixthItem = sixthItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalvavanProfileFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalvavanProfileFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout's root and not the parent. A given
    // parent still provides layout params.
    View root = inflater.inflate(2131494188, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvavanProfileFragBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup survives the break for the
    // error message.
    int id;
    missingId: {
      id = 2131298472;
      // This id is the same one TalvavanRegisterFragBinding uses for its topBar, so both layouts
      // must give their TopBarView this id.
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131298491;
      // Each included row is first found as a plain View and only then handed to
      // TalvavanProfileItemBinding.bind.
      View firstItemView = ViewBindings.findChildViewById(rootView, id);
      if (firstItemView == null) {
        break missingId;
      }
      // The row binding searches only below firstItemView. Each of the six rows therefore finds
      // its own title and content, even though every row is bound with the same two child ids. The
      // row binding also throws if the row's root is not a LinearLayout.
      TalvavanProfileItemBinding firstItem = TalvavanProfileItemBinding.bind(firstItemView);

      id = 2131298492;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131298493;
      LinearLayout profileEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEntryLayout == null) {
        break missingId;
      }

      // The ids 2131298494 and 2131298506, absent from this sequence, are the ones
      // TalvavanProfileItemBinding reads inside each row. Those ids belong to the rows, not to
      // direct fields of this class.
      id = 2131298495;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131298496;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = 2131298497;
      View secondItemView = ViewBindings.findChildViewById(rootView, id);
      if (secondItemView == null) {
        break missingId;
      }
      // If secondItemView is found but lacks a title or content, the exception comes from the row
      // binding at this point, and views after it are never looked up.
      TalvavanProfileItemBinding secondItem = TalvavanProfileItemBinding.bind(secondItemView);

      id = 2131298499;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = 2131298500;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131298501;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131298502;
      View thirdItemView = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemView == null) {
        break missingId;
      }
      TalvavanProfileItemBinding thirdItem = TalvavanProfileItemBinding.bind(thirdItemView);

      id = 2131298503;
      View fourthItemView = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemView == null) {
        break missingId;
      }
      TalvavanProfileItemBinding fourthItem = TalvavanProfileItemBinding.bind(fourthItemView);

      id = 2131298504;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131298505;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = 2131298507;
      View fifthItemView = ViewBindings.findChildViewById(rootView, id);
      if (fifthItemView == null) {
        break missingId;
      }
      TalvavanProfileItemBinding fifthItem = TalvavanProfileItemBinding.bind(fifthItemView);

      id = 2131298508;
      View sixthItemView = ViewBindings.findChildViewById(rootView, id);
      if (sixthItemView == null) {
        break missingId;
      }
      TalvavanProfileItemBinding sixthItem = TalvavanProfileItemBinding.bind(sixthItemView);

      // Reached only after all sixteen lookups and six row bindings succeed. The cast throws a
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new TalvavanProfileFragBinding((ConstraintLayout) rootView, topBar, firstItem,
          avatarImage, profileEntryLayout, firstButton, firstFrame, secondItem, settingsLayout,
          nameText, descriptionText, thirdItem, fourthItem, secondButton, secondFrame, fifthItem,
          sixthItem);
    }
    // Maps the failing id to its resource name so the message names the missing view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
