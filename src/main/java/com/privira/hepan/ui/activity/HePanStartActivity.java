/*
 * Shows HePanStartFragment by naming it as the fragment class for the base activity, and calls
 * ActivitySetup.apply only after super.onCreate has run.
 */
package com.privira.hepan.ui.activity;

import android.os.Bundle;

import com.privira.hepan.ui.fragment.HePanStartFragment;

import lib.core.support.activity.ActivitySetup;
import lib.core.ui.base.BaseFragmentActivity;

public final class HePanStartActivity extends BaseFragmentActivity {
   @Override
   public Class<?> getFragmentClass() {
      return HePanStartFragment.class;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivitySetup.apply(this);
   }
}
