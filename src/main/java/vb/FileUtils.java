package vb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import oms.mmc.util.AppUtils;
import ub.AppInfo;

/** The pushed-app downloads' files: sizes, names, clearing, and handing a package to the installer. */
public final class FileUtils {

    private FileUtils() {
    }

    /** The size of file (a folder: all it holds) in MB. */
    public static long getFileSize(File file) {
        return bytes(file) / (1024 * 1024);
    }

    private static long bytes(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += bytes(child);
        return total;
    }

    /** Deletes file, or a folder's content. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) for (File child : children) {
            deleteFile(child);
            child.delete();
        }
    }

    /** Whether the app is not installed, or older than appInfo's version. */
    @SuppressWarnings("deprecation")
    public static boolean needDownload(Context context, AppInfo appInfo) {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            return installed.versionCode < appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** The local name of an icon downloaded from url. */
    public static String getImageFileName(String url) {
        return "icon_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".png";
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Hands the package file to the system installer. */
    public static void installApk(Context context, File file) {
        Uri uri = AppUtils.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
