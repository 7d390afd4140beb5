/*
 * Adapts the banner library's image callback to the app's shared image loader. It passes the
 * context only when it is an Activity, and does nothing when no loader strategy is registered.
 */
package oms.mmc.bcpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import lib.core.base.ui.image.ImageLoadManager;
import lib.core.base.ui.image.ImageLoadStrategy;

public final class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoadStrategy imageHelper = ImageLoadManager.Companion.getInstance().getImageLoader();
        // A null strategy leaves the banner's image view untouched.
        if (imageHelper != null) {
            // mask 8 keeps the default value of the placeholder argument
            ImageLoadStrategy.DefaultImpls.loadImage$default(imageHelper, context instanceof Activity ? (Activity) context : null, path, imageView, 0, 8, null);
        }
    }
}
