/*
 * Adapts the shared hepan archive-input screen to the telsatra archive type, with its own title
 * and confirm text. The relation is fixed to spouse at creation, and the relation picker draws
 * nothing. Every confirmed pair is sent to the telsatra result screen.
 */
package com.wz.platform.bazi.ui.fragment.hepan

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.ui.fragment.HePanArchiveInputFragment
import com.wz.platform.bazi.R
import com.wz.platform.bazi.util.BaZiIntentHelper
import config.api.ArchiveTypes
import app.resources.getResString

class BaZiTelsaTraInputFragment : HePanArchiveInputFragment() {

    override val archiveType: String
        get() = ArchiveTypes.telsaTraType()

    override fun getConfirmText(): String = getResString(R.string.bazi_telsatra_confirm)

    override val titleText: String
        get() = getResString(R.string.bazi_telsatra_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on each creation, before the fragment's view is built. Any relation already
        // held in the view model is replaced with SPOUSE, and the empty picker gives no way to
        // change it.
        getInputViewModel().relation = HePanRelation.SPOUSE
    }

    @Composable
    override fun RelationInputContent(
        modifier: Modifier,
        currentRelation: HePanRelation,
        changeRelationCallback: (relationId: HePanRelation) -> Unit,
        type: Int,
        changeTypeCallback: (type: Int) -> Unit
    ) {
    }

    override fun openRelationResult(
        relationArchiveId: String,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        type: Int
    ) {
        // Only the relation archive id and the two archives are passed on; the relation and type
        // arguments are dropped.
        BaZiIntentHelper.openTelsaTraResult(_mActivity, relationArchiveId, archive1, archive2)
    }

}
