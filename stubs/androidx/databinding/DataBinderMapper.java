// Stand-in for the androidx.databinding runtime (databinding-runtime AAR, not served): maps a layout
// to the binding class of its views. tools/androidgen.py writes the app's mapper,
// androidx.databinding.DataBinderMapperImpl, which DataBindingUtil asks.
package androidx.databinding;

import android.view.View;
import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
