/*
 * Binds the chat_room_im_guess_your_ask_item_topic layout: a FrameLayout root holding one
 * AppCompatTextView found under vGuessYourAskTopic.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomImGuessYourAskItemTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView topicText;

  private ChatRoomImGuessYourAskItemTopicBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView topicText) {
    this.rootView = rootView;
    this.topicText = topicText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomImGuessYourAskItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomImGuessYourAskItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_room_im_guess_your_ask_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout, unlike the other bindings in this package whose roots
   * are ConstraintLayout. Another root type throws ClassCastException at the final cast, but only
   * after the topic lookup succeeds.
   */
  @NonNull
  public static ChatRoomImGuessYourAskItemTopicBinding bind(@NonNull View rootView) {
    int id = R.id.vGuessYourAskTopic;
    AppCompatTextView topicText = ViewBindings.findChildViewById(rootView, id);
    // A missing topic view ends binding at once with a NullPointerException naming the id, for
    // example a message ending in id/vGuessYourAskTopic.
    if (topicText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChatRoomImGuessYourAskItemTopicBinding((FrameLayout) rootView, topicText);
  }
}
