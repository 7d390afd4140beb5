/*
 * Answers a WebView's file-upload requests with either a camera photo or images picked from a
 * gallery. onShowFileChooser keeps the WebView's callback and opens a two-item dialog. The chosen
 * item launches an activity through the supplied ActivityStarter, with request code 1323 for the
 * camera or 132 for the gallery. The host must forward its results to onActivityResult, which
 * turns them into Uris, answers the stored callback, and clears it. Missing camera permission, a
 * cancelled dialog, or a result that is not OK answers the callback with null.
 */
package oms.mmc.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import callback.Callback;

import oms.mmc.util.AppUtils;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * The WebView's pending callbacks. Each is cleared after it is answered, so a later result
     * cannot reach a request that has already finished.
     */
    private Activity activity;
    private ActivityStarter activityStarter;
    /**
     * Where the camera was told to write its photo. handleFileChooserResult returns this value for
     * request code 1323.
     */
    private Uri cameraImageUri;

    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;

    public FileChooserChromeClient(Activity activity, ActivityStarter activityStarter) {
        this.activity = activity;
        this.activityStarter = activityStarter;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize,
                                        long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants a fixed 5 MB whatever the page asked for: 5 × 1024 × 1024 = 5,242,880 bytes.
        quotaUpdater.updateQuota(5 * 1024 * 1024);
    }

    /**
     * Builds the Uri array for the array callback. A multi-select ClipData fills one entry per
     * item, but a non-null data string then replaces the array with that single Uri.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int resultCode, int requestCode, Intent data) {
        if (uriArrayCallback == null) {
            return;
        }

        Uri[] result = null;
        // 132：图库选择，1323：相机拍照
        if (resultCode == Activity.RESULT_OK && requestCode == 132) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1323) {
            result = new Uri[]{cameraImageUri};
        } else {
            // Cancelled result or unknown code: the WebView is told that nothing was chosen.
            uriArrayCallback.onReceiveValue(null);
        }

        if (result != null) {
            uriArrayCallback.onReceiveValue(result);
        }
        // Clearing after every result ensures the same callback object is not answered again by a
        // later result.
        uriArrayCallback = null;
    }

    /**
     * Explains the camera use before asking. The action runs only when the user taps the confirm
     * button.
     */
    private void showPermissionDialog(callback.Callback<Void> action) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提醒")
                .setMessage("具体功能：拍照\n权限：摄像头权限\n用途：获取用户的拍照图片，展示出来。")
                .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton("确定", (dialog, which) -> confirmPermissionDialog(action, dialog, which))
                .create()
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

    private static void confirmPermissionDialog(callback.Callback<Void> action, DialogInterface dialog, int which) {
        // The permission request is made first, and then the dialog closes.
        action.invoke();
        dialog.dismiss();
    }

    /**
     * Ignores unrelated request codes and results that arrive with no pending callback. The array
     * callback takes precedence. The single-Uri callback gets data.getData(), or null when the
     * result is not OK or carries no intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != 132 && requestCode != 1323) || (uriCallback == null && uriArrayCallback == null)) {
            return;
        }
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (uriArrayCallback != null) {
            handleFileChooserResult(resultCode, requestCode, data);
        } else if (uriCallback != null) {
            uriCallback.onReceiveValue(result);
            uriCallback = null;
        }
    }

    /**
     * Lets the host start the chosen activity, so the result comes back to the host, which must
     * pass it on to onActivityResult.
     */
    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    /** What a page's chrome client calls back to: it starts the chooser for a result. */
    public interface Callback extends ActivityStarter {
    }

    protected void openChooser() {
        if (activityStarter == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setItems(new String[]{"相机", "图库"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 is the gallery, matching the order of
                        // the array above.
                        if (which == 0) {
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // Without camera permission, no photo is taken now. The
                                // explanation dialog offers the permission request, and the
                                // pending request is answered with null at once, so the user must
                                // choose again after granting.
                                showPermissionDialog(() -> {
                                    requestCameraPermission();
                                    return null;
                                });
                                if (uriArrayCallback != null) {
                                    uriArrayCallback.onReceiveValue(null);
                                }
                                if (uriCallback != null) {
                                    uriCallback = null;
                                }
                                return;
                            }
                            // A fixed name in the external cache, so each photo takes the same
                            // path. An existing file is deleted and recreated empty before the
                            // camera writes to it.
                            File imageFile = new File(activity.getExternalCacheDir(), "output_image.jpg");
                            try {
                                if (imageFile.exists()) {
                                    imageFile.delete();
                                    imageFile.createNewFile();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            cameraImageUri = AppUtils.getUriForFile(activity, imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 照片写入指定的Uri，结果Intent中不带数据
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            activityStarter.startActivityForResult(intent, 1323);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            // The gallery pick is limited to image types and wrapped in a system
                            // chooser titled with the given text.
                            activityStarter.startActivityForResult(Intent.createChooser(intent, "请选择需要上传的文件"), 132);
                        }
                    }

                    private Void requestCameraPermission() {
                        // Asks for the CAMERA permission alone, using request code 110.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 110);
                        return null;
                    }

                }
        );
        // Backing out of the dialog without choosing answers the WebView with null, so the page is
        // not left waiting.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uriArrayCallback != null) {
                    uriArrayCallback.onReceiveValue(null);
                }
                if (uriCallback != null) {
                    uriCallback = null;
                }
            }
        }).show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client will answer filePathCallback.
        this.uriArrayCallback = filePathCallback;
        openChooser();
        return true;
    }
}
