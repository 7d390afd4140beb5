/*
 * Binds the chat_room_im_guess_your_ask_item layout, giving typed access to a change button, a
 * RecyclerView and a title image. bind looks up the three ids in order and aliases the root as
 * container between the first and second lookups. It throws on the first id it does not find.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImGuessYourAskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView changeButton;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under id vGuessYourAskTitle, whose name differs from the field's. It is typed
   * AppCompatImageView, so an unrelated view class under that id throws ClassCastException in
   * bind.
   */
  @NonNull
  public final AppCompatImageView titleArrow;

  private ChatRoomImGuessYourAskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView changeButton, @NonNull ConstraintLayout container,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView titleArrow) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleArrow = titleArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImGuessYourAskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImGuessYourAskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always runs on the layout's own root, which addView
    // attaches only when asked.
    View root = inflater.inflate(R.layout.chat_room_im_guess_your_ask_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomImGuessYourAskItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.vGuessYourAskChangeBtn;
      AppCompatTextView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      // Placed between lookups but depends on no id, so it never causes a break; container and
      // getRoot return the same view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.vGuessYourAskRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vGuessYourAskTitle;
      AppCompatImageView titleArrow = ViewBindings.findChildViewById(rootView, id);
      if (titleArrow == null) {
        break missingId;
      }

      return new ChatRoomImGuessYourAskItemBinding((ConstraintLayout) rootView, changeButton, container,
          recyclerView, titleArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
