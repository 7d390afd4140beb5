package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import app.image.ImageLoadCallback;

/**
 * A pluggable picture loader (the app sets one on app.image.ImageLoader): URLs into views, plain,
 * round or with rounded corners, resources and files into views, URLs as bitmaps.
 */
public interface ImageLoader {
    void loadUrlImage(Activity context, ImageView imageView, String url, int defImg);

    void loadUrlImageToRound(Activity context, ImageView imageView, String url, int defImg);

    void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int cornerRadius, int defImg);

    void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int defImg);

    void loadDrawableResId(Activity context, ImageView imageView, int resId);

    void loadImageToBitmap(Activity context, String url, ImageLoadCallback callback);

    void loadFileImage(Activity context, ImageView imageView, String imagePath, int defImg);

    void clearMemoryCache(Activity context);

    void setLoadConfig(LoadConfig config);
}
