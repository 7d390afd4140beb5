/*
 * Binds the chat_room_im_bounty_question_item layout. bind takes the root as container and looks
 * up a ComposeView, an ImageView and a TextView by their BountyQuestionItem ids, failing with
 * NullPointerException on the first one absent. The inflate overloads only create the tree and
 * defer to bind.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImBountyQuestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns, not a separate child; changes made through either
   * reference affect one view.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Hosts Compose content; nothing in this class sets that content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView moreArrow;

  @NonNull
  public final TextView contentText;

  private ChatRoomImBountyQuestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ComposeView composeView,
      @NonNull ImageView moreArrow, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.container = container;
    this.composeView = composeView;
    this.moreArrow = moreArrow;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImBountyQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImBountyQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_im_bounty_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImBountyQuestionItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it cannot trigger a break. Only the cast can
      // throw here, with ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.BountyQuestionItemComposeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.BountyQuestionItemIvMoreArrow;
      ImageView moreArrow = ViewBindings.findChildViewById(rootView, id);
      if (moreArrow == null) {
        break missingId;
      }

      id = R.id.BountyQuestionItemTvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new ChatRoomImBountyQuestionItemBinding((ConstraintLayout) rootView, container,
          composeView, moreArrow, contentText);
    }
    // Example: if BountyQuestionItemIvMoreArrow is absent, id still holds it after the break and
    // the message ends with id/BountyQuestionItemIvMoreArrow. BountyQuestionItemTvContent is then
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
