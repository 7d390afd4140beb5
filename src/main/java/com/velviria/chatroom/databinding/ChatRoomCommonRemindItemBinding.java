/*
 * Binds the chat_room_common_remind_item layout, whose only required child is the TextView with id
 * vRemind, exposed as remindText.
 */
package com.velviria.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.chatroom.R;

public final class ChatRoomCommonRemindItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView remindText;

  private ChatRoomCommonRemindItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView remindText) {
    this.rootView = rootView;
    this.remindText = remindText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomCommonRemindItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomCommonRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; parent only supplies layout params. The root is added to parent
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_common_remind_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single view to find, bind checks it directly instead of using a labeled block. A
   * missing vRemind throws NullPointerException carrying its full resource name, and a root that
   * is not a ConstraintLayout throws ClassCastException at the cast.
   */
  @NonNull
  public static ChatRoomCommonRemindItemBinding bind(@NonNull View rootView) {
    int id = R.id.vRemind;
    TextView remindText = ViewBindings.findChildViewById(rootView, id);
    if (remindText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ChatRoomCommonRemindItemBinding((ConstraintLayout) rootView, remindText);
  }
}
