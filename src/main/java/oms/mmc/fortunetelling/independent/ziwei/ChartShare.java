package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanAdapter2;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Shares a chart or a page as a picture: draws it into a PNG in the cache folder (off the main
 * thread), then offers it to the apps that take images and puts the screen back.
 */
public final class ChartShare {
    private ChartShare() {
    }

    /** A chart, drawn in share mode (with the app's logo). */
    static void share(final Activity activity, MingPanView view, final MingPanAdapter2 adapter, String name) {
        adapter.setShareMode(true);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        adapter.draw(canvas);
        send(activity, bitmap, name, new Runnable() {
            @Override
            public void run() {
                adapter.setShareMode(false);
            }
        });
    }

    /** A page as shown; {@code done} runs on the main thread once it is offered. */
    public static void shareView(Activity activity, View view, String name, Runnable done) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        send(activity, bitmap, name, done);
    }

    private static void send(final Activity activity, Bitmap bitmap, String name, final Runnable done) {
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        final File file = new File(dir, name + ".png");
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
        }
        final boolean ok = saved;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                done.run();
                if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                    ((AppCompatActivity) activity).getSupportActionBar().show();
                }
                if (!ok || activity.isFinishing()) {
                    return;
                }
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.elrevan_plug_share_title)));
            }
        });
    }
}
