/*
 * A non-cancelable update dialog that shows either a general layout (title, message, button, close
 * icon) or, for any other dialog type, a second layout in which both the background image and the
 * svga container trigger the update listener. UpdateDialogBuilder writes settings into private
 * fields through static setters. onCreate inflates dialog_update, chooses which layout is visible
 * and sizes the window. show() then binds text, colors and listeners through applyViews, after
 * super.show() has built the views.
 */
package oms.mmc.version.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UpdateDialog extends Dialog {

    /**
     * These texts are applied only in the general layout and only when non-empty; otherwise the
     * layout's own text stays.
     */
    private String title;
    private String message;
    private String buttonText;

    /**
     * Kept as passed to the builder; onCreate casts it to Activity to read the display width.
     */
    private Context context;

    /**
     * When false, the close control of the visible layout is hidden and pressing back exits the
     * process.
     */
    private boolean closeVisible;

    private View.OnClickListener updateListener;
    private View.OnClickListener closeListener;

    /**
     * UPDATE_VALUE_GENERAL selects the general layout; any other value selects the l_update_type2
     * layout.
     */
    private int dialogType = UpdateManager.UPDATE_VALUE_GENERAL;
    private String versionName = "";
    /**
     * Size in dp of the non-general layout, converted with dpToPx once in onCreate.
     */
    private int width = UpdateConstants.DEFAULT_WIDTH;
    private int height = UpdateConstants.DEFAULT_HEIGHT;

    /**
     * Zero means the layout's own color, close image or button background is kept.
     */
    private int titleColor = 0;
    private int closeImage = 0;
    private int bgRes = 0;

    /**
     * Views of the general layout, resolved in onCreate.
     */
    private RelativeLayout typeLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView updateButton;
    private ImageView closeButton;

    /**
     * Views of the non-general layout; the background image and the svga container both act as the
     * update button.
     */
    private RelativeLayout forceLayout;
    private ImageView bgImage;
    private FrameLayout svgaLayout;
    private ImageView forceCloseButton;

    /**
     * Binds the stored settings to the views found in onCreate; it is called from show(), so the
     * dialog parameter and this are the same object. Listeners are reattached on every show.
     */
    private void applyViews(UpdateDialog dialog) {
        if (dialogType == UpdateManager.UPDATE_VALUE_GENERAL) {
            if (!TextUtils.isEmpty(dialog.title)) {
                dialog.titleView.setText(dialog.title);
            }
            if (!TextUtils.isEmpty(dialog.message)) {
                // Replaces a space followed by a literal backslash and n with a newline, so the
                // text "Fix bugs \n More" with a typed backslash shows as "Fix bugs" and " More"
                // on two lines.
                dialog.messageView.setText(dialog.message.replace(" \\n", "\n"));
            }
            dialog.updateButton.setOnClickListener(dialog.updateListener);
            if (!TextUtils.isEmpty(buttonText)) {
                dialog.updateButton.setText(dialog.buttonText);
            }

            dialog.closeButton.setOnClickListener(dialog.closeListener);
            if (!closeVisible) {
                dialog.closeButton.setVisibility(View.GONE);
            }
            // One color drives both the button text and the title.
            if (titleColor != 0) {
                dialog.updateButton.setTextColor(titleColor);
                dialog.titleView.setTextColor(titleColor);
            }
            if (closeImage != 0) {
                dialog.closeButton.setImageResource(closeImage);
            }
            if (bgRes != 0) {
                updateButton.setBackgroundResource(bgRes);
            }

        } else {
            boolean activityContext = context instanceof Activity;

            // In this layout the only close control is iv_update_close2, and tapping either the
            // background or the svga area starts the update.
            dialog.forceCloseButton.setOnClickListener(dialog.closeListener);
            dialog.bgImage.setOnClickListener(dialog.updateListener);
            dialog.svgaLayout.setOnClickListener(dialog.updateListener);
            if (closeImage != 0) {
                dialog.forceCloseButton.setImageResource(closeImage);
            }

            if (!closeVisible) {
                dialog.forceCloseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog's default cancels only when cancelable, and build() turns that off, so this call
        // alone does not close the dialog.
        super.onBackPressed();

        // With the close control hidden (forced updates), back terminates the whole process
        // instead of leaving the dialog.
        if (!closeVisible) {
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views of both layouts are looked up here so that applyViews can bind whichever one
        // dialogType selects.
        setContentView(R.layout.dialog_update);
        typeLayout = findViewById(R.id.l_update_type);
        titleView = findViewById(R.id.tv_update_title);
        messageView = findViewById(R.id.tv_update_message);
        updateButton = findViewById(R.id.tv_update_update);
        closeButton = findViewById(R.id.iv_update_close);
        forceLayout = findViewById(R.id.l_update_type2);
        bgImage = findViewById(R.id.iv_update_bg);
        svgaLayout = findViewById(R.id.l_update_svga);
        forceCloseButton = findViewById(R.id.iv_update_close2);

        if (dialogType == UpdateManager.UPDATE_VALUE_GENERAL) {
            typeLayout.setVisibility(View.VISIBLE);
            forceLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.GONE);
            forceLayout.setVisibility(View.VISIBLE);
            // Forces the non-general layout to width x height dp; at density 2.0 the 305 x 411
            // defaults become 610 x 822 px. The step is skipped when the layout has no params.
            ViewGroup.LayoutParams params = forceLayout.getLayoutParams();
            if (params != null) {
                params.width = dpToPx(width);
                params.height = dpToPx(height);
                forceLayout.setLayoutParams(params);
            }
        }

        Window dialogWindow = getWindow();
        // Requires the context to be an Activity, since it is cast to one here to read the display
        // width.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Window width is 80% of the display width, so 1080 px gives 864 px; the height is left as
        // the window attributes set it.
        p.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(p);
    }

    @Override
    public void show() {
        // super.show() creates the dialog on the first call, which runs onCreate, so the views
        // exist before applyViews binds them.
        super.show();
        applyViews(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 305 dp at density 2.75 gives
     * 838.75 + 0.5 = 839.25, so 839 px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Private, so instances come only from UpdateDialogBuilder; the style resource is passed as
     * the dialog theme.
     */
    private UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
    }

    /**
     * Static setters the builder uses to write private fields; they only store values, which take
     * effect in onCreate or applyViews.
     */
    private static void setDialogType(UpdateDialog dialog, int dialogType) {
        dialog.dialogType = dialogType;
    }

    private static void setVersionName(UpdateDialog dialog, String versionName) {
        dialog.versionName = versionName;
    }

    private static void setCloseVisible(UpdateDialog dialog, boolean closeVisible) {
        dialog.closeVisible = closeVisible;
    }

    private static void setCloseImage(UpdateDialog dialog, int closeImage) {
        dialog.closeImage = closeImage;
    }

    private static void setTitleColor(UpdateDialog dialog, int titleColor) {
        dialog.titleColor = titleColor;
    }

    private static void setHeight(UpdateDialog dialog, int height) {
        dialog.height = height;
    }

    private static void setMessage(UpdateDialog dialog, String message) {
        dialog.message = message;
    }

    private static void setTitle(UpdateDialog dialog, String title) {
        dialog.title = title;
    }

    private static void setButtonText(UpdateDialog dialog, String buttonText) {
        dialog.buttonText = buttonText;
    }

    private static void setDismissCallback(UpdateDialog dialog, DialogCallback dismissCallback) {
    }

    private static void setCloseListener(UpdateDialog dialog, View.OnClickListener closeListener) {
        dialog.closeListener = closeListener;
    }

    private static void setUpdateListener(UpdateDialog dialog, View.OnClickListener updateListener) {
        dialog.updateListener = updateListener;
    }

    private static void setBgRes(UpdateDialog dialog, int bgRes) {
        dialog.bgRes = bgRes;
    }

    private static void setWidth(UpdateDialog dialog, int width) {
        dialog.width = width;
    }


    /**
     * Creates the dialog up front and configures it in place, with each setter returning the
     * builder for chaining. dialogType, width and height must be set before the first show(),
     * because onCreate reads them only once.
     */
    public static class UpdateDialogBuilder {
        private UpdateDialog updateDialog;

        public UpdateDialogBuilder(Context context) {
            updateDialog = new UpdateDialog(context);
        }

        /**
         * Returns the same instance on every call and makes it non-cancelable, so back presses and
         * outside taps do not close it by themselves.
         */
        public UpdateDialog build() {
            updateDialog.setCancelable(false);
            return updateDialog;
        }

        public UpdateDialogBuilder setHeight(int height) {
            UpdateDialog.setHeight(updateDialog, height);
            return this;
        }

        public UpdateDialogBuilder setDismissCallback(DialogCallback dismissCallback) {
            UpdateDialog.setDismissCallback(updateDialog, dismissCallback);
            return this;
        }

        public UpdateDialogBuilder setDialogType(int dialogType) {
            UpdateDialog.setDialogType(updateDialog, dialogType);
            return this;
        }

        public UpdateDialogBuilder setVersionName(String versionName) {
            UpdateDialog.setVersionName(updateDialog, versionName);
            return this;
        }

        public UpdateDialogBuilder setWidth(int width) {
            UpdateDialog.setWidth(updateDialog, width);
            return this;
        }

        public UpdateDialogBuilder setCloseVisible(boolean closeVisible) {
            UpdateDialog.setCloseVisible(updateDialog, closeVisible);
            return this;
        }

        public UpdateDialogBuilder setCloseImage(int closeImage) {
            UpdateDialog.setCloseImage(updateDialog, closeImage);
            return this;
        }

        public UpdateDialogBuilder setTitleColor(int titleColor) {
            UpdateDialog.setTitleColor(updateDialog, titleColor);
            return this;
        }

        public UpdateDialogBuilder setMessage(String message) {
            UpdateDialog.setMessage(updateDialog, message);
            return this;
        }

        public UpdateDialogBuilder setCloseListener(View.OnClickListener closeListener) {
            UpdateDialog.setCloseListener(updateDialog, closeListener);
            return this;
        }

        public UpdateDialogBuilder setUpdateListener(View.OnClickListener updateListener) {
            UpdateDialog.setUpdateListener(updateDialog, updateListener);
            return this;
        }

        public UpdateDialogBuilder setTitle(String title) {
            UpdateDialog.setTitle(updateDialog, title);
            return this;
        }

        public UpdateDialogBuilder setBgRes(int bgRes) {
            UpdateDialog.setBgRes(updateDialog, bgRes);
            return this;
        }

        public UpdateDialogBuilder setButtonText(String buttonText) {
            UpdateDialog.setButtonText(updateDialog, buttonText);
            return this;
        }
    }

    /**
     * Type accepted by setDismissCallback; it declares no methods.
     */
    public interface DialogCallback {
    }

}
