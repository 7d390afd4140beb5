/*
 * A compound view with two states: an empty state showing an add prompt, and a filled state
 * showing a contact's avatar, name and birthday. The constructor inflates the layout into this
 * view and caches its children, so every setter works right after construction. Clicks on the add
 * icon and on the change label both go to one callback, which receives a Boolean telling them
 * apart. Call disableChange before setArchiveInfo if the change label should stay hidden in the
 * filled state.
 */
package com.privira.hepan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privira.hepan.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;

public final class HePanArchiveSelectView extends ConstraintLayout implements View.OnClickListener {
   /**
    * Only read inside setArchiveInfo, so setting it after that call leaves a change label that is
    * already showing still visible.
    */
   public boolean changeDisabled;
   // Receives true when "add" is clicked, false when "change" is clicked.
   public Function1<? super Boolean, Unit> clickAddOrChangeCallback;
   public final TextView tvAddTip;
   public final ImageView ivAdd;
   public final ImageView ivAvatar;
   public final TextView tvName;
   public final TextView tvBirthday;
   public final TextView tvChange;

   public HePanArchiveSelectView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Passing true as the last argument attaches the inflated children to this view, which lets
      // the findViewById calls below find them.
      LayoutInflater.from(context).inflate(R.layout.hepan_view_select_archive, this, true);
      View view = this.findViewById(R.id.HePanArchiveSelect_tvAddTip);
      this.tvAddTip = (TextView)view;
      view = this.findViewById(R.id.HePanArchiveSelect_ivAdd);
      this.ivAdd = (ImageView)view;
      view = this.findViewById(R.id.HePanArchiveSelect_ivAvatar);
      this.ivAvatar = (ImageView)view;
      view = this.findViewById(R.id.HePanArchiveSelect_tvName);
      this.tvName = (TextView)view;
      view = this.findViewById(R.id.HePanArchiveSelect_tvBirthday);
      this.tvBirthday = (TextView)view;
      view = this.findViewById(R.id.hePanArchiveSelect_tvChange);
      this.tvChange = (TextView)view;
      // Only these two children get a listener, so onClick ignores clicks on any other view.
      this.tvChange.setOnClickListener(this);
      this.ivAdd.setOnClickListener(this);
   }

   public final void disableChange() {
      this.changeDisabled = true;
   }

   public final Function1<Boolean, Unit> getClickAddOrChangeCallback() {
      // This unchecked cast only narrows the declared type and returns the same stored object,
      // which may be null.
      return (Function1<Boolean, Unit>) this.clickAddOrChangeCallback;
   }

   @Override
   public void onClick(View view) {
      if(Objects.equals(view, this.ivAdd)) {
         Function1<? super Boolean, Unit> callback = this.clickAddOrChangeCallback;
         // If no callback has been set, the click is dropped without error.
         if(callback != null) {
            callback.invoke(true);
         }
      } else if(Objects.equals(view, this.tvChange)) {
         Function1<? super Boolean, Unit> callback = this.clickAddOrChangeCallback;
         if(callback != null) {
            callback.invoke(false);
         }
      }

   }

   /**
    * The contact must be non-null; a null contact fails at getGender, after the visibility changes
    * below have already been applied.
    */
   public final void setArchiveInfo(ElrevanContact contact) {
      // 8 is View.GONE and 0 is View.VISIBLE; this switches to the filled state, and nothing in
      // this class switches back to the empty state.
      this.tvAddTip.setVisibility(8);
      this.ivAdd.setVisibility(8);
      this.tvName.setVisibility(0);
      this.tvBirthday.setVisibility(0);
      if(this.changeDisabled) {
         this.tvChange.setVisibility(8);
      } else {
         this.tvChange.setVisibility(0);
      }

      int avatarRes;
      // A gender of 1 picks the male avatar; any other value, for example 0 or 2, picks the female
      // avatar.
      if(contact.getGender() == 1) {
         avatarRes = R.drawable.contact_list_avatar_male;
      } else {
         avatarRes = R.drawable.contact_list_avatar_female;
      }

      this.ivAvatar.setImageResource(avatarRes);
      this.tvName.setText(contact.getName());
      this.tvBirthday.setText(contact.getBirthdayString(this.getContext()));
   }

   public final void setClickAddOrChangeCallback(Function1<? super Boolean, Unit> callback) {
      this.clickAddOrChangeCallback = callback;
   }

   /**
    * Changes only the tip text and not its visibility, so the tip stays hidden once setArchiveInfo
    * has run.
    */
   public final void setEmptyTip(String content) {
      this.tvAddTip.setText(content);
   }
}
