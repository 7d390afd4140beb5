/*
 * Implements the routed BaZi service: it builds the daily fortune fragment, opens relation pages
 * for two contact archives, and answers queries asynchronously through BaZiApi callbacks. The
 * color query takes its data from the archive currently selected in ContactArchiveManager.
 */
package app.bazi.service

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.bazi.ui.fragment.BaZiFortuneDailyFragment
import com.wz.platform.bazi.util.BaZiIntentHelper
import com.wz.platform.service.modules.BaZiPanService
import app.region2.ContactArchiveManager
import api.BaZiApi

/**
 * ARouter registers this class under this path, so lookups by path find it only while the string
 * matches.
 */
@Route(path = "/baziPan/service")
class BaZiPanServiceImpl : BaZiPanService {
    override fun init(context: Context?) {
    }

    override fun createFragment(
        bundle: Bundle,
        isEmbedded: Boolean,
    ): Fragment {
        // The bundle becomes the fragment's arguments unchanged, and isEmbedded goes to the
        // constructor.
        return BaZiFortuneDailyFragment(isEmbedded).apply { arguments = bundle }
    }

    override fun openDetail(
        context: Context,
        relationArchiveId: String,
        archive1: Any,
        archive2: Any,
        useNewPage: Boolean,
    ) {
        // Nothing opens unless both archives are ContactArchive; any other type is ignored without
        // a callback or error, and the smart cast lets both be passed on typed.
        if (archive1 is ContactArchive && archive2 is ContactArchive) {
            if (useNewPage) {
                BaZiIntentHelper.openNewRelationPage(context, relationArchiveId, archive1, archive2)
            } else {
                BaZiIntentHelper.openRelationPage(context, relationArchiveId, archive1, archive2)
            }
        }
    }

    /**
     * The callback gets today's color from the fortune info for the selected archive, or null when
     * no archive is selected or the response has no color.
     */
    override fun setResultListener(callback: (String?) -> Unit) {
        ContactArchiveManager.getInstance()
            .getSelectedArchive()
            ?.let { contactArchive ->
                val birth = contactArchive.getBirthFormatByFormatStr("yyyyMMddHHmmss")
                BaZiApi.getFortuneInfo(contactArchive.name, birth, contactArchive.apiRequestGenderStr) {
                    callback(it?.today?.color)
                }
            } ?: callback(null)
    }

    override fun queryNames(
        name: String,
        gender: String,
        birthday: String,
        callback: (List<String>?) -> Unit,
    ) {
        // Only the personality content list is passed on and the second argument is ignored, so a
        // null bean yields null.
        BaZiApi.requestAnalysisTotal(name, gender, birthday, null) { bean, s ->
            callback(bean?.mingZhuXingGeTeDian?.xingGeTeDian?.content)
        }
    }
}
