/*
 * Shows YaoQianMainFragment by naming it as the fragment class for the base activity, and calls
 * ActivitySetup.apply only after super.onCreate has run.
 */
package com.privira.yaoqian.ui.activity;

import android.os.Bundle;

import com.privira.yaoqian.ui.fragment.YaoQianMainFragment;

import lib.core.support.activity.ActivitySetup;
import lib.core.ui.base.BaseFragmentActivity;

public final class YaoQianMainActivity extends BaseFragmentActivity {
   @Override
   public Class<?> getFragmentClass() {
      return YaoQianMainFragment.class;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivitySetup.apply(this);
   }
}
