/*
 * Center popup shown when the user has no help ticket: an image plus a button that closes it and
 * opens the help ticket page. Showing is gated on the image loader's check callback, the same way
 * as in GetHelpTicketSucDialog.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.image2.ImageLoaderHolder
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R

@SuppressLint("ViewConstructor")
class NoHelpTicketDialog(val activity: FragmentActivity) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_no_help_ticket

    override fun onCreate() {
        super.onCreate()

        val vDialogNoHelpTicketImg = findViewById<ImageView>(R.id.vDialogNoHelpTicketImg)
        val imageLoader = ImageLoaderHolder.getInstance().loader
        // Loads the image into the view as soon as the content is built, using the activity as
        // context.
        imageLoader?.loadImageImmediate(activity, "", vDialogNoHelpTicketImg)

        findViewById<View>(R.id.vDialogNoHelpTicketBtn).setOnClick {
            dismiss()
            CommunityIntentHelper.goHelpTicket(activity)
        }
    }

    override fun showDialog() {
        val imgLoader = ImageLoaderHolder.getInstance().loader
        // The dialog is shown only once the image loader reports back
        imgLoader?.loadImageChecked(activity, "") {
            super.showDialog()
        }
    }

    companion object
}
