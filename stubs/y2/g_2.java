package y2;

import android.content.Context;
import android.view.View;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2): a tap on a custom view of the login page. */
public interface g_2 {
    void a(Context context, View view);
}
