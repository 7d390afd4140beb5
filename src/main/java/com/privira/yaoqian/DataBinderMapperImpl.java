/*
 * Turns this module's two layouts into their generated binding classes and maps root view tags
 * back to layout ids. b converts a layout id to a small code through layoutCodes, checks the
 * view's tag against the one tag each layout must carry, and builds the matching binding. d does
 * the reverse lookup from tag to layout id through YaoQianLayoutTags, and a() lists the mappers
 * for the other modules. The two static tables must be edited together: each layout in layoutCodes
 * needs its tag string in YaoQianLayoutTags and a case in b.
 */
package com.privira.yaoqian;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.feature.yaoqian.databinding.FragmentYaoqianResultBinding;
import app.feature.yaoqian.databinding.ItemQianLockDialogContentBinding;

import c.k.d_2;
import c.k.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
   // Layout id -> internal binder code.
   public static final SparseIntArray layoutCodes = new SparseIntArray(2);

   static {
      // Codes start at 1 because SparseIntArray.get returns 0 for an unknown layout, and b treats
      // 0 as not handled here.
      layoutCodes.put(R.layout.fragment_yaoqian_result, 1);
      layoutCodes.put(R.layout.item_qian_lock_dialog_content, 2);
   }

   @Override
   public ViewDataBinding b(e_2 component, View view, int layout) {
      int code = layoutCodes.get(layout);
      // An unknown layout gets code 0, which skips both the tag check and the switch and returns
      // null.
      if(code > 0) {
         Object tag = view.getTag();
         // For a known layout, a missing tag is an error, not a null result.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         switch(code) {
         case 1:
            // The tag must match exactly, so "layout/fragment_yaoqian_result_0" passes and any
            // other value, such as a "_1" suffix, throws.
            if(!"layout/fragment_yaoqian_result_0".equals(tag)) {
               throw new IllegalArgumentException("The tag for fragment_yaoqian_result is invalid. Received: " + tag);
            }

            return new FragmentYaoqianResultBinding(component, view);
         case 2:
            if(!"layout/item_qian_lock_dialog_content_0".equals(tag)) {
               throw new IllegalArgumentException("The tag for item_qian_lock_dialog_content is invalid. Received: " + tag);
            }

            return new ItemQianLockDialogContentBinding(component, view);
         }
      }

      return null;
   }

   @Override
   public ViewDataBinding c(e_2 component, View[] views, int layout) {
      if(views != null && views.length != 0) {
         // Even a known layout with a tagged first view returns null here, because neither layout
         // has a multi-view binding built in this method.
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
      if(tag == null) {
         return 0;
      } else {
         // The key is the full tag string, so "layout/item_qian_lock_dialog_content_0" gives
         // R.layout.item_qian_lock_dialog_content and any unlisted tag gives 0.
         Integer layoutId = YaoQianLayoutTags.tagToLayoutId.get(tag);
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
      // The capacity of 5 matches the five mappers added below.
      ArrayList<d_2> list = new ArrayList<>(5);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new com.velviria.audioplayer.DataBinderMapperImpl());
      list.add(new oms.mmc.fast.DataBinderMapperImpl());
      list.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
      list.add(new oms.mmc.fortunetelling.fate.evvivio014.library.DataBinderMapperImpl());
      return list;
   }

   // Layout tag -> layout id lookup.
   public static class YaoQianLayoutTags {
      public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(2);

      static {
         tagToLayoutId.put("layout/fragment_yaoqian_result_0", R.layout.fragment_yaoqian_result);
         tagToLayoutId.put("layout/item_qian_lock_dialog_content_0", R.layout.item_qian_lock_dialog_content);
      }
   }
}
