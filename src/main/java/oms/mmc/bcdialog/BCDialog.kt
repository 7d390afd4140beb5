package oms.mmc.bcdialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.image.ImageLoader
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import dialog.BCDialogConfig
import oms.mmc.fastdialog.check.ChainedDialog
import oms.mmc.repository.dto.model.BCData
import popup.DialogBuilder

/**
 * One pop-up of the ad ("BC") server in a chain of home dialogs: its picture (or title) with a close
 * icon. A tap on it goes to the config's listener, or to the app's handler
 * ([BCDialogConfig.onDialogShown]), and closes it.
 */
open class BCDialog(activity: FragmentActivity, val config: BCDialogConfig, val data: BCData) : ChainedDialog(activity) {

    override fun createPopup(activity: FragmentActivity): BasePopupView? {
        val popup = object : CenterPopupView(activity) {
            override fun addInnerContent() {
                val box = FrameLayout(context)
                val content = if (data.img.isNullOrEmpty()) {
                    TextView(context).apply { text = data.title; setPadding(48, 48, 48, 48); setBackgroundColor(0xFFFFFFFF.toInt()) }
                } else {
                    ImageView(context).apply { adjustViewBounds = true; ImageLoader.getInstance().loadImage(activity, data.img, this, 0) }
                }
                content.setOnClickListener { onContentClick(activity); dismiss() }
                box.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                if (!config.closeHidden) {
                    box.addView(ImageView(context).apply {
                        setImageResource(config.closeIconRes)
                        contentDescription = context.getString(R.string.oms_mmc_cancel)
                        setOnClickListener { config.dialogListener?.onClose(data); dismiss() }
                    }, FrameLayout.LayoutParams(96, 96, Gravity.END or Gravity.TOP))
                }
                config.onViewBound?.invoke(this@BCDialog, box)
                contentView = box
                centerPopupContainer.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
        config.dialogListener?.onLoad(data)
        return DialogBuilder.AlertDialogBuilder(activity)
            .dismissOnTouchOutside(config.cancelOnTouch)
            .dismissOnBackPressed(config.cancelOnBack)
            .asCustom(popup)
    }

    protected open fun onContentClick(activity: FragmentActivity) {
        val listener = config.dialogListener
        if (listener != null) listener.onClick(data) else BCDialogConfig.onDialogShown?.invoke(activity, data)
    }
}
