/*
 * Binds no layouts of its own and passes binding work on to the mappers of other modules. Both
 * lookup tables are empty, so b and c never build a binding and never throw, d returns 0 for every
 * tag, and only a() supplies real results.
 */
package com.privira.hepan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import c.k.d_2;
import c.k.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
   // Layout id -> internal binder code; this module declares no bound layouts.
   public static final SparseIntArray layoutCodes = new SparseIntArray(0);

   @Override
   public ViewDataBinding b(e_2 component, View view, int layout) {
      // SparseIntArray.get returns 0 for a missing key, and the table is empty, so this check is
      // always false and the method falls through to null.
      if(layoutCodes.get(layout) > 0 && view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   @Override
   public ViewDataBinding c(e_2 component, View[] views, int layout) {
      // The null and empty checks must come before views[0] is read, so an empty array returns
      // null rather than failing with an index error.
      if(views != null && views.length != 0) {
         if(layoutCodes.get(layout) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public int d(String tag) {
      // A null tag and an unknown tag both give 0, so callers get the same answer for either case.
      if(tag == null) {
         return 0;
      } else {
         Integer layoutId = HePanLayoutTags.tagToLayoutId.get(tag);
         int result;
         if(layoutId != null) {
            result = layoutId.intValue();
         } else {
            result = 0;
         }

         return result;
      }
   }

   @Override
   public List<d_2> a() {
      // The capacity of 4 matches the four mappers added below, which keep each module's own
      // bindings separate.
      ArrayList<d_2> list = new ArrayList<>(4);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new oms.mmc.fast.DataBinderMapperImpl());
      list.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
      list.add(new oms.mmc.fortunetelling.fate.evvivio014.library.DataBinderMapperImpl());
      return list;
   }

   // Layout tag -> layout id lookup.
   public static class HePanLayoutTags {
      public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(0);
   }
}
