/*
 * Binds a fragment layout whose ConstraintLayout root holds eighteen required children: three
 * images, many text views, a nested content layout and a RecyclerView list. inflate parses
 * R.layout.fragment_elrevan_constellation without attaching it, attaches it if asked, and calls
 * bind. bind resolves each child by its R.id constant, in field order, and either builds the
 * binding or throws a NullPointerException naming the first missing resource. getRoot returns the
 * root as a ConstraintLayout.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fortunetelling.fate.elrevan.R;

public final class FragmentElrevanConstellationBinding implements ViewBinding {
  /**
   * Set from the view passed to bind by a cast, so the layout's top view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final ImageView symbolImage;

  @NonNull
  public final ImageView signImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView luckText;

  @NonNull
  public final TextView summaryText;

  /**
   * A nested container found by ID like any other child; it is a separate view from the root, and
   * bind fails if it is absent.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView adviceText;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView loveText;

  @NonNull
  public final TextView careerText;

  @NonNull
  public final TextView wealthText;

  @NonNull
  public final TextView healthText;

  /**
   * Only the list view is bound here; no adapter or layout manager is set, so callers must attach
   * both before it shows any items.
   */
  @NonNull
  public final RecyclerView constellationList;

  @NonNull
  public final TextView footerText;

  /**
   * Typed as a plain TextView like the field after it; this class registers no listeners, so click
   * handling belongs to callers.
   */
  @NonNull
  public final TextView vXingZuoJieDuBtn;

  @NonNull
  public final TextView vProfessionalPanEntry;

  /**
   * Private: only bind creates instances, and it passes all nineteen views non-null.
   */
  private FragmentElrevanConstellationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleText, @NonNull ImageView starImage, @NonNull ImageView symbolImage,
      @NonNull ImageView signImage, @NonNull TextView dateText, @NonNull TextView luckText,
      @NonNull TextView summaryText, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView adviceText, @NonNull TextView warningText, @NonNull TextView loveText,
      @NonNull TextView careerText, @NonNull TextView wealthText, @NonNull TextView healthText,
      @NonNull RecyclerView constellationList, @NonNull TextView footerText,
      @NonNull TextView vXingZuoJieDuBtn, @NonNull TextView vProfessionalPanEntry) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.starImage = starImage;
    this.symbolImage = symbolImage;
    this.signImage = signImage;
    this.dateText = dateText;
    this.luckText = luckText;
    this.summaryText = summaryText;
    this.contentLayout = contentLayout;
    this.adviceText = adviceText;
    this.warningText = warningText;
    this.loveText = loveText;
    this.careerText = careerText;
    this.wealthText = wealthText;
    this.healthText = healthText;
    this.constellationList = constellationList;
    this.footerText = footerText;
    this.vXingZuoJieDuBtn = vXingZuoJieDuBtn;
    this.vProfessionalPanEntry = vProfessionalPanEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentElrevanConstellationBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElrevanConstellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent used only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_elrevan_constellation, parent, false);
    if (attachToParent) {
      // Manual attachment after inflation, so parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElrevanConstellationBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eighteen lookups sets id first, so a break carries the failing ID out. For
    // example, if loveText is missing, the ten lookups before it succeed, id equals R.id.loveText,
    // and the exception names that resource.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.starImage;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.symbolImage;
      ImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.signImage;
      ImageView signImage = ViewBindings.findChildViewById(rootView, id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.luckText;
      TextView luckText = ViewBindings.findChildViewById(rootView, id);
      if (luckText == null) {
        break missingId;
      }

      id = R.id.summaryText;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // Typed as ConstraintLayout: a view of another class under this ID throws ClassCastException
      // on assignment rather than taking the missing-view path.
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.adviceText;
      TextView adviceText = ViewBindings.findChildViewById(rootView, id);
      if (adviceText == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.loveText;
      TextView loveText = ViewBindings.findChildViewById(rootView, id);
      if (loveText == null) {
        break missingId;
      }

      id = R.id.careerText;
      TextView careerText = ViewBindings.findChildViewById(rootView, id);
      if (careerText == null) {
        break missingId;
      }

      id = R.id.wealthText;
      TextView wealthText = ViewBindings.findChildViewById(rootView, id);
      if (wealthText == null) {
        break missingId;
      }

      id = R.id.healthText;
      TextView healthText = ViewBindings.findChildViewById(rootView, id);
      if (healthText == null) {
        break missingId;
      }

      id = R.id.constellationList;
      // The same typing rule holds here: the view under this ID must be a RecyclerView or a
      // subclass.
      RecyclerView constellationList = ViewBindings.findChildViewById(rootView, id);
      if (constellationList == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The fully qualified R names the same class as the imported R, so these two IDs come from
      // the same resource table as the rest.
      id = oms.mmc.fortunetelling.fate.elrevan.R.id.vXingZuoJieDuBtn;
      TextView vXingZuoJieDuBtn = ViewBindings.findChildViewById(rootView, id);
      if (vXingZuoJieDuBtn == null) {
        break missingId;
      }

      id = oms.mmc.fortunetelling.fate.elrevan.R.id.vProfessionalPanEntry;
      TextView vProfessionalPanEntry = ViewBindings.findChildViewById(rootView, id);
      if (vProfessionalPanEntry == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; arguments must follow the constructor's
      // parameter order, which mirrors the field order.
      return new FragmentElrevanConstellationBinding((ConstraintLayout) rootView, titleText, starImage,
          symbolImage, signImage, dateText, luckText, summaryText, contentLayout, adviceText,
          warningText, loveText, careerText, wealthText, healthText, constellationList,
          footerText, vXingZuoJieDuBtn, vProfessionalPanEntry);
    }
    // getResourceName produces the package:type/entry form, which makes the failing view
    // identifiable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
