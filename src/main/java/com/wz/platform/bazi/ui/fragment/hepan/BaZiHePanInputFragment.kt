/*
 * Sets up the shared hepan archive-input screen for the bazi hepan archive type. It supplies the
 * type key and title and hides the type selector. When a pair of archives is confirmed, it sends
 * them to the hepan result screen.
 */
package com.wz.platform.bazi.ui.fragment.hepan

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.ui.fragment.HePanArchiveInputFragment
import com.wz.platform.bazi.R
import com.wz.platform.bazi.util.BaZiIntentHelper
import config.api.ArchiveTypes
import app.resources.getResString
import locator.ServiceLocator

class BaZiHePanInputFragment : HePanArchiveInputFragment() {

    override val archiveType: String
        get() = ArchiveTypes.hePanType()

    override val titleText: String
        get() = getResString(R.string.bazi_hepan_title)

    /**
     * This is left empty, so no type-selection UI is drawn and the type argument has no effect.
     */
    @Composable
    override fun TypeInputContent(
        modifier: Modifier,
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
        // The scheme is opened only when a home service is available. The result screen opens
        // either way, with the relation and type arguments ignored.
        ServiceLocator.getInstance().getHomeService()?.openScheme("first_bazi_hepan")
        BaZiIntentHelper.openHePanResult(_mActivity, relationArchiveId, archive1, archive2)
    }

}
