package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.MutableLiveData

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.bean.HePanRelation
import com.wz.platform.elrevan.ui.fragment.ElreVanHePanFragment

import app.topbar.TopBar

import oms.mmc.actresult.core.findResultApi
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanHePanVellaVexActivity

import app.resources.ResourceUtils

import app.calendar.ElreVanNavigator
import oms.mmc.fortunetelling.fate.elrevan.R

/**
 * Elrevan variant of the shared pairing screen. It supplies archive selection, background and
 * top-bar resources, and the pairing chart activity to open.
 */
class ZwElreVanHePanFragment : ElreVanHePanFragment() {
    
    override fun goSelectArchive(originData: MutableLiveData<ContactArchive>) {
        // 使用正常模式打开添加页面
        val intent = Intent(_mActivity, ZwArchiveAddActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fromType", "select_normal")
        intent.putExtras(bundle)
        // Opens the add page in "select_normal" mode. The returned "archive" extra is posted only
        // when present, so backing out keeps the current selection.
        _mActivity.findResultApi()?.launch(intent) {
            val contactArchive = it.data?.getSerializableExtra("archive") as ContactArchive?
            if (contactArchive != null) originData.value = contactArchive
        }
    }

    override fun getBackgroundColorRes(): Int {
        return R.color.zw_hepan_bg_color
    }

    @Composable
    override fun ComposeContent() {
        TopBar(
            title = getTitleText(),
            modifier = Modifier.fillMaxWidth(),
            showBackIcon = true,
            backgroundColor = ResourceUtils.getColor(R.color.zw_hepan_top_bar_bg),
            titleColor = ResourceUtils.getColor(R.color.zw_top_bar_action_text),
            backIconRes = R.drawable.login_plug_icon_advise
        )
    }

    override fun getBackgroundImageRes(): Int {
        return R.drawable.zw_hepan_bg
    }

    override fun startHePanVellaVex(
        relationArchiveId: String,
        archive1: ContactArchive,
        archive2: ContactArchive,
        relation: HePanRelation,
        inviterArchiveWhoCreateArchive: Int
    ) {
        // Passing ZwElreVanHePanVellaVexActivity makes the shared navigator open this module's chart
        // screen.
        ElreVanNavigator.startHePanActivity(_mActivity, relationArchiveId, archive1, archive2, relation, ZwElreVanHePanVellaVexActivity::class.java, inviterArchiveWhoCreateArchive)
    }
}
