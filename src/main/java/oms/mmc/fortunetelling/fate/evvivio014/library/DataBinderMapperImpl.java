/*
 * Maps one data-binding layout to its generated binding class for the androidx binding runtime. A
 * layout id is first translated through layoutIds into a local constant. A switch then turns that
 * constant into a binding, after checking the root view's tag. getLayoutId does the reverse
 * lookup, from tag string to layout id, through LayoutTags. Unknown layouts yield null or 0, and
 * collectDependencies supplies the further mappers to try.
 */
package oms.mmc.fortunetelling.fate.evvivio014.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.core.ziwei.fate.library.module.databinding.ZiweiLayoutItemContactBindingImpl;

/**
 * Resolves bindings only for elrevan_layout_item_contact. Any other layout gets null here and is
 * left to the mappers listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
     * layout is not handled here.
     */
    private static final int LAYOUT_ZIWEILAYOUTITEMCONTACT = 1;

    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.elrevan_layout_item_contact, LAYOUT_ZIWEILAYOUTITEMCONTACT);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new oms.mmc.fast.DataBinderMapperImpl());
        result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A known layout whose view has no tag fails with an exception instead of returning
            // null, because its layout variant cannot be checked.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ZIWEILAYOUTITEMCONTACT: {
                    // The tag must match the _0 variant exactly; a known layout id with any other
                    // tag throws rather than falling through to null.
                    if ("layout/elrevan_layout_item_contact_0".equals(tag)) {
                        return new ZiweiLayoutItemContactBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for elrevan_layout_item_contact is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; even with a tag present, no multi-view binding
            // is created, so the method ends in null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag missing from the map gives 0, the same as a null tag.
        Integer tmpVal = LayoutTags.tagToLayout.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // This mapper names no BR ids, so every id maps to null.
        return null;
    }

    public static class LayoutTags {
        public static final HashMap<String, Integer> tagToLayout;
        static {
            tagToLayout = new HashMap<String, Integer>(1);
            tagToLayout.put("layout/elrevan_layout_item_contact_0", R.layout.elrevan_layout_item_contact);
        }
    }
}
