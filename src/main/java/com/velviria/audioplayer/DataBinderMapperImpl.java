/*
 * Data-binding mapper whose own lookup tables start empty, so it binds no layouts itself and
 * returns three mappers from library modules. With no layout ids registered, b and c return null
 * after an optional tag check, and d maps each tag name to 0.
 */
package com.velviria.audioplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import c.k.d_2;
import c.k.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {

  public static final SparseIntArray tagRequiredIds;
  static {
    tagRequiredIds = new SparseIntArray(0);
  }

  @Override
  public List<d_2> a() {
    // Capacity 3 matches the three mapper instances added below.
    ArrayList<d_2> result = new ArrayList<d_2>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(e_2 bindingComponent, View view, int layoutId) {
    // The tag check only applies to layouts with a positive entry in tagRequiredIds; a missing id
    // reads as 0 and skips it.
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(e_2 bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return before views[0] is read, avoiding an index error.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int d(String tag) {
    // A null tag returns 0 without touching the map, and a tag missing from nameToId also gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.nameToId.get(tag);
    return tmpVal != null ? tmpVal : 0;
  }

  public static class LayoutIdHolder {

    public static final HashMap<String, Integer> nameToId;
    static {
      nameToId = new HashMap<String, Integer>(0);
    }
  }
}
