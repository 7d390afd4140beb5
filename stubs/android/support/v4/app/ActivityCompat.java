// Stand-in for the support library's ActivityCompat (the support library is not served; AndroidX
// replaces it): ARouter 1.5.2, built against the support library, starts a route's activity through
// it. It hands on to AndroidX, as Jetifier would have pointed ARouter there.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
