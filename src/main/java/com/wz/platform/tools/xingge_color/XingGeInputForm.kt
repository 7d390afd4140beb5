package com.wz.platform.tools.xingge_color

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.talvavan.pay.model.RecordModel
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.view.UserArchiveInputView
import com.wz.platform.tools.R

/**
 * The birth data form of the personality card, kept on the archive input view it shows.
 */
class ContactArchiveForm {
    internal var inputView: UserArchiveInputView? = null

    /** Fills the form with an archive the user picked. */
    fun fillFromArchive(archive: ContactArchive) {
        inputView?.setEditModeAndSetArchiveInfo(archive)
    }

    /** The record the form describes; null (the view says what is missing) when incomplete. */
    fun buildRecordModel(activity: Activity): RecordModel? = inputView?.buildRecordModel()
}

@Composable
fun rememberContactArchiveForm(): ContactArchiveForm = remember { ContactArchiveForm() }

/** The form's inputs: name, gender, birth date and place, in the page's theme colour. */
@Composable
fun XingGeInputScreen(activity: Activity, modifier: Modifier, themeColor: Color, inputState: ContactArchiveForm) {
    AndroidView(
        modifier = modifier,
        factory = {
            UserArchiveInputView(activity, null).apply {
                hideRemarkInput()
                setIsNeedShowSaveBtn(false)
                // The view takes the colour as a resource: the page's theme colour (themeColor).
                setThemeColor(R.color.theme_color_bazi)
                inputState.inputView = this
            }
        }
    )
}
