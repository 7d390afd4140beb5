/*
 * Center popup that announces a help ticket with a single tappable image. showDialog waits for the
 * image loader's check before calling the popup's own show. onCreate then loads the image into the
 * view, records an event and makes the image open the bounty publish page.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.image2.ImageLoaderHolder
import app.resources.setOnClick
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import analytics.EventTracker

@SuppressLint("ViewConstructor")
class GetHelpTicketSucDialog(val activity: FragmentActivity) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_get_help_ticket

    override fun onCreate() {
        super.onCreate()
        EventTracker.onEvent("")

        val vDialogHelpTicketImg = findViewById<ImageView>(R.id.vDialogHelpTicketImg)
        val imageLoader = ImageLoaderHolder.getInstance().loader
        imageLoader?.loadImageImmediate(activity, "", vDialogHelpTicketImg)
        // The tap does not dismiss the popup; it only records an event and navigates.
        vDialogHelpTicketImg.setOnClick {
            EventTracker.onEvent("")
            CommunityIntentHelper.goBountyPublish(activity)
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
