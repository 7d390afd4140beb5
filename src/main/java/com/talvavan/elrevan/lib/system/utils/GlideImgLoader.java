/*
 * Adapts an image-loading interface onto Glide, sending URL, resource and file images into an
 * ImageView or a decoded Bitmap into a callback. The four URL-to-view methods first ask
 * isFinishing and drop the request when the activity is null, finishing or destroyed. Each method
 * builds its own RequestOptions per call, so no state is shared between loads. Rounded and
 * cornered loads differ in caching and sizing as described at each method.
 */
package com.talvavan.elrevan.lib.system.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.ImageLoadCallback;

import java.io.File;

import mmc.image.ImageLoader;
import mmc.image.LoadConfig;

public class GlideImgLoader implements ImageLoader {

    // A missing, finishing or destroyed activity counts as finished.
    public boolean isFinishing(Context context) {
        // A null context returns true, so every caller that checks it quietly skips the load
        // instead of handing null to Glide.
        if (context == null) return true;
        // Only activities can be judged finished; an application or service context always falls
        // through to false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return true;
            if (activity.isDestroyed()) return true;
        }
        return false;
    }

    @Override
    public void loadUrlImage(Activity context, ImageView imageView, String url, int defImg) {
        if (isFinishing(context)) return;
        // The same defImg serves as the placeholder while loading and as the image shown when the
        // load fails.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(defImg).error(defImg);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    @Override
    public void loadUrlImageToRound(Activity context, ImageView imageView, String url, int defImg) {
        if (isFinishing(context)) return;

        // Circle-cropped images bypass both disk and memory cache, so each call fetches and
        // decodes again; only an error image is set, no placeholder.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(defImg);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int cornerRadius, int defImg) {
        if (isFinishing(context)) return;

        // The bitmap is decoded at 150 by 150 pixels and its corners rounded by cornerRadius
        // pixels at that size, before the view scales it; for example, radius 8 on a view shown at
        // 300 pixels looks like about 16.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(cornerRadius))
                .override(150, 150)
                .error(defImg);

        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int defImg) {
        if (isFinishing(context)) return;

        // Same as the overload above with the radius fixed at 8 pixels.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(8))
                .override(150, 150)
                .error(defImg);

        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    @Override
    public void loadDrawableResId(Activity context, ImageView imageView, int resId) {
        // Unlike the URL methods, this makes no isFinishing check before calling Glide.
        Glide.with(context).load(resId).into(imageView);
    }

    @Override
    public void loadImageToBitmap(Activity context, String url, final ImageLoadCallback callback) {
        // Decodes into a CustomTarget rather than a view, so the Bitmap goes only to the callback;
        // a null callback means both success and failure are dropped.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    // Nothing is kept from onResourceReady, so there is no reference to release
                    // when Glide clears the target.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    @Override
    public void loadFileImage(Activity context, ImageView imageView, String imagePath, int defImg) {
        // Loads from a File built from imagePath, with no finishing check and no placeholder or
        // error image.
        Glide.with(context).load(new File(imagePath)).into(imageView);
    }

    @Override
    public void clearMemoryCache(Activity context) {
    }

    @Override
    public void setLoadConfig(LoadConfig config) {

    }


}
