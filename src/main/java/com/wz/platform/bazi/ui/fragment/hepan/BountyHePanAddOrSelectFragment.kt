/*
 * Reuses the hepan archive-input screen to pick two existing archives for a bounty and hand them
 * back to the calling activity, instead of showing a result. It swaps in its own view model and
 * turns off archive creation. On confirm, it packs the relation id and both serialized records
 * into a result intent, then finishes the activity.
 */
package com.wz.platform.bazi.ui.fragment.hepan

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.archive.ui.fragment.HePanArchiveInputFragment
import com.wz.platform.archive.util.ArchiveIntentHelper
import com.wz.platform.archive.viewmodel.BountyHePanAddOrSelectViewModel
import com.wz.platform.archive.viewmodel.HePanArchiveInputViewModel
import com.wz.platform.bazi.R
import serializer.ArchiveRecordSerializer
import app.archive.ArchiveRecordMapper

class BountyHePanAddOrSelectFragment : HePanArchiveInputFragment() {

    private val bountyViewModel by viewModels<BountyHePanAddOrSelectViewModel>()

    /**
     * Overriding this gives the base screen the bounty view model, scoped to this fragment,
     * instead of the default input view model.
     */
    override fun getInputViewModel(): HePanArchiveInputViewModel {
        return bountyViewModel
    }

    override val isArchiveCreatable: Boolean = false

    override val titleText: String
        get() = getString(R.string.bazi_bounty_hepan_archive)

    @Composable
    override fun TypeInputContent(
        modifier: Modifier,
        type: Int,
        changeTypeCallback: (type: Int) -> Unit
    ) {
    }

    override fun openArchiveSelection() {
        setSelectingArchive(true)
        ArchiveIntentHelper.openBountyHePanList(_mActivity)
    }

    override fun openRelationResult(
        relationArchiveId: String,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        type: Int
    ) {
        val intent = Intent().apply {
            putExtra(
                "hepanRecordModelId",
                relationArchiveId
            )
        }
        // The archive's stored record string is used first. A record is mapped and serialized only
        // when that string is null. If serialization also yields null, the extra is left out, so
        // the caller may receive no A or B record.
        val record1 = archive1.recordModelStr ?: ArchiveRecordSerializer.serialize(ArchiveRecordMapper.toRecordModel(archive1))
        if (record1 != null) {
            intent.putExtra("hepanRecordModelA", record1)
        }
        val record2 = archive2.recordModelStr ?: ArchiveRecordSerializer.serialize(ArchiveRecordMapper.toRecordModel(archive2))
        if (record2 != null) {
            intent.putExtra("hepanRecordModelB", record2)
        }
        // The result is set before finish so that the calling activity receives RESULT_OK along
        // with the extras.
        _mActivity.setResult(Activity.RESULT_OK, intent)
        _mActivity.finish()
    }

}
