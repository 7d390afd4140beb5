// Stand-in for androidx.viewbinding:viewbinding (served only from Google's repository): the interface
// that generated and checked-in binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
