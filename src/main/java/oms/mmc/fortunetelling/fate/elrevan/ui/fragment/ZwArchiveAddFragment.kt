package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.resources.getColor

import app.topbar.TopBar

import com.wz.platform.archive.bean.ContactArchive
import com.wz.platform.archive.ui.fragment.ArchiveAddOrSelectFragment
import com.wz.platform.archive.view.UserArchiveInputView

import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwElreVanTotalActivity

class ZwArchiveAddFragment : ArchiveAddOrSelectFragment() {
    @Composable
    override fun renderContent() {
        val title = titleHelper.getTitle(arguments)
        TopBar(
            modifier = Modifier.fillMaxWidth(),
            title = title,
            backgroundColor = getColor(R.color.theme_color_purple),
            titleColor = getColor(R.color.theme_color_white),
            backIconRes = R.drawable.login_plug_icon_advise
        )
    }

    override fun getThemeColorId(): Int {
        return R.color.theme_color_purple
    }

    /**
     * Passes the archive under the "archive" key, which ZwElreVanTotalActivity must read with the
     * same key. This fragment's activity is not finished, so back returns here.
     */
    override fun openArchiveResult(archive: ContactArchive) {
        // A picker (any "fromType" but "just_add", as the pairing page opens it) hands the archive back.
        if (viewModel.fromType != "just_add") return super.openArchiveResult(archive)
        val intent = Intent(context, ZwElreVanTotalActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("archive", archive)
        intent.putExtras(bundle)
        _mActivity.startActivity(intent)
    }

    override fun configureInputView(inputView: UserArchiveInputView) {
        // Super runs first so the pink radio background and gold theme below override its
        // defaults.
        super.configureInputView(inputView)
        inputView.setRbBg(R.drawable.ui_res_radio_button_check_bg_pink)
        inputView.setThemeColor(R.color.zw_gold)
    }
}
