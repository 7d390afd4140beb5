/*
 * Shows the contact archive list with a styled top bar and an add button that opens
 * ZwArchiveAddActivity. goArchiveAdd is reached from that button and also from onRefresh whenever
 * the contact list is empty, so an empty archive leads straight to the add page.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import app.archive.list.ContactArchiveAdapter
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import app.fortune.contacts.ContactListAdapter
import com.wz.platform.archive.ui.fragment.ArchiveListFragment
import app.resources.setOnClick
import app.region2.ContactArchiveManager
import oms.mmc.actresult.core.findResultApi
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.ui.activity.ZwArchiveAddActivity
import app.login.TopBarStyler

class ZwHomeArchiveFragment : ArchiveListFragment() {
    override fun initData() {
        super.initData()
        viewBinding.topBar.isVisible = true
        TopBarStyler.applyTopBarStyle(viewBinding.topBar)
        // The right container is hidden, so adding goes only through ArchiveListIvAddArchive.
        viewBinding.topBar.rightContainer.isVisible = false
        viewBinding.ArchiveListIvAddArchive.isVisible = true
        viewBinding.ArchiveListIvAddArchive.setImageResource(R.drawable.zwcj_archive_add)
        //增加档案
        viewBinding.ArchiveListIvAddArchive.setOnClick {
            goArchiveAdd()
        }
    }

    private fun goArchiveAdd() {
        // fromType is set to "just_add". If findResultApi returns null, nothing is launched.
        val intent = Intent(_mActivity, ZwArchiveAddActivity::class.java)
        val bundle = Bundle()
        bundle.putString("fromType", "just_add")
        intent.putExtras(bundle)

        // 返回结果无需处理
        _mActivity.findResultApi()?.launch(intent) { }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Checked after the base refresh. Because this runs on every refresh, each refresh with no
        // contacts opens the add page again.
        val contacts = ContactArchiveManager.getInstance().getContacts()
        if(contacts.isEmpty()){
            //如果为空,则需要弹出一个新的增加档案页面
            // 跳转
            goArchiveAdd()
        }
    }


    override fun getArchiveListItemBinder(): ContactArchiveAdapter {
        // List items are bound with ContactListAdapter, tied to the host activity.
        return ContactListAdapter(_mActivity)
    }

}
