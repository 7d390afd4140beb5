/*
 * Wraps a layout whose root is a FrameLayout, together with a title text view, a close image and a
 * label text view found under it. inflate parses the layout unattached, attaches it if asked, and
 * calls bind. bind takes the root itself as the content frame, then finds the three children in
 * order, throwing a NullPointerException that names the first one missing.
 */
package oms.mmc.fortunetelling.fate.elrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.base.view.WzPlatformFontTextView;

public final class IncludeAdBlockTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  /**
   * Refers to the same FrameLayout object as rootFrame, since bind fills both from the root view.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final WzPlatformFontTextView titleText;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final TextView adLabelText;

  private IncludeAdBlockTitleBinding(@NonNull FrameLayout rootFrame,
      @NonNull FrameLayout contentFrame, @NonNull WzPlatformFontTextView titleText,
      @NonNull AppCompatImageView closeImage, @NonNull TextView adLabelText) {
    this.rootFrame = rootFrame;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.closeImage = closeImage;
    this.adLabelText = adLabelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static IncludeAdBlockTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAdBlockTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; when attachToParent is true, the manual
    // addView below needs a non-null parent.
    View root = inflater.inflate(2131493464, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAdBlockTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Obtained by casting the root instead of by lookup, so this frame can never be missing. The
      // cast runs before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // first.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = 2131300143;
      // The lookup is typed as WzPlatformFontTextView, so the view under this ID must be of that
      // class or a subclass.
      WzPlatformFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131300144;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131300145;
      TextView adLabelText = ViewBindings.findChildViewById(rootView, id);
      if (adLabelText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootFrame and once as contentFrame, so getRoot and
      // contentFrame return the same view.
      return new IncludeAdBlockTitleBinding((FrameLayout) rootView, contentFrame, titleText,
          closeImage, adLabelText);
    }
    // Only a break reaches this line; id then holds the title, close-image or label ID, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
