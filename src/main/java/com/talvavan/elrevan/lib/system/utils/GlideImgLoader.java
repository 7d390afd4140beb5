package com.talvavan.elrevan.lib.system.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import f.b.a.c_2;
import f.b.a.k.j.h_2;
import f.b.a.k.l.c.s;
import f.b.a.o.j.g_2;
import f.b.a.o.k.b_2;

import app.image.ImageLoadCallback;

import java.io.File;

import mmc.image.ImageLoader;
import mmc.image.LoadConfig;

/**
 * Only the URL loaders check isFinishing first; the resource, file and bitmap loaders start a
 * request whatever state the activity is in.
 */
public class GlideImgLoader implements ImageLoader {

    // A missing, finishing or destroyed activity counts as finished.
    public boolean isFinishing(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return true;
            // A destroyed activity is checked on its own, in addition to isFinishing, so either
            // state alone stops the load.
            if (activity.isDestroyed()) return true;
        }
        return false;
    }

    @Override
    public void loadUrlImage(Activity context, ImageView imageView, String url, int defImg) {
        // Returning early starts no request for a finished or missing activity, and the view keeps
        // whatever it already shows.
        if (isFinishing(context)) return;
        f.b.a.o.g_2 requestOptions = new f.b.a.o.g_2().d().X(defImg).n(defImg);
        c_2.u(context).u(url).b(requestOptions).l(imageView);
    }

    @Override
    public void loadUrlImageToRound(Activity context, ImageView imageView, String url, int defImg) {
        if (isFinishing(context)) return;

        f.b.a.o.g_2 requestOptions = f.b.a.o.g_2.f()
                .j(h_2.b)
                .g0(true)
                .n(defImg);
        c_2.u(context).u(url).b(requestOptions).l(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int cornerRadius, int defImg) {
        if (isFinishing(context)) return;

        f.b.a.o.g_2 requestOptions = f.b.a.o.g_2
                .c(new s(cornerRadius))
                .W(150, 150)
                .n(defImg);

        c_2.u(context).u(url).b(requestOptions).l(imageView);
    }

    @Override
    public void loadUrlImageToCorner(Activity context, ImageView imageView, String url, int defImg) {
        if (isFinishing(context)) return;

        f.b.a.o.g_2 requestOptions = f.b.a.o.g_2
                .c(new s(8))
                .W(150, 150)
                .n(defImg);

        c_2.u(context).u(url).b(requestOptions).l(imageView);
    }

    @Override
    public void loadDrawableResId(Activity context, ImageView imageView, int resId) {
        c_2.u(context).s(resId).l(imageView);
    }

    @Override
    public void loadImageToBitmap(Activity context, String url, final ImageLoadCallback callback) {
        c_2.u(context)
                .h()
                .r(url)
                .i(new g_2<Bitmap>() {
                    @Override
                    public void d(Bitmap resource, b_2<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void g(Drawable placeholder) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    @Override
    public void loadFileImage(Activity context, ImageView imageView, String imagePath, int defImg) {
        // imagePath is wrapped in a File without any check, and no finishing check is made.
        c_2.u(context).r(new File(imagePath)).l(imageView);
    }

    @Override
    public void clearMemoryCache(Activity context) {
    }

    @Override
    public void setLoadConfig(LoadConfig config) {

    }


}
