package oms.mmc.fu.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.fu.R
import oms.mmc.fu.bean.AmuletDetailUserInfoBean
import oms.mmc.fu.view.SingleFuEffectView
import popup.DialogBuilder

/** The amulet [url] large, as [user] owns it, with a button that hands its picture to [onSave]. */
class FuImgPreviewDialog(
    context: Context,
    private val url: String?,
    private val user: AmuletDetailUserInfoBean,
    private val onSave: (Bitmap) -> Unit,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.fy_dialog_fu_preview

    override fun onCreate() {
        super.onCreate()
        val image = contentView.findViewById<SingleFuEffectView>(R.id.fy_preview_image)
        image.setFuImage(url)
        image.bindUserInfo(user, true)
        contentView.findViewById<TextView>(R.id.fy_preview_save).setOnClickListener {
            onSave(snapshot(image))
            dismiss()
        }
    }

    private fun snapshot(view: View): Bitmap =
        if (view.width > 0 && view.height > 0) view.drawToBitmap()
        else Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(0) }

    override fun showDialog() {
        DialogBuilder.AlertDialogBuilder(context).asCustom(this).show()
    }
}
