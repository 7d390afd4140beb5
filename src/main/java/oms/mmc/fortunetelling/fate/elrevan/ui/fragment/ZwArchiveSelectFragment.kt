/*
 * Lists contact archives so the user can pick one. Tapping an item stores it as the selected
 * archive in the shared ContactArchiveManager singleton, then sets RESULT_OK and finishes the host
 * activity. No data Intent goes with the result, so the caller must read the choice from the
 * manager.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.app.Activity
import android.view.View

import com.wz.platform.archive.databinding.FragmentArchiveListBinding
import com.wz.platform.archive.ui.fragment.ArchiveListFragment

import app.archive.list.ContactArchiveAdapter
import app.fortune.contacts.ContactSelectAdapter
import app.login.TopBarStyler
import app.region2.ContactArchiveManager

class ZwArchiveSelectFragment : ArchiveListFragment() {
    override fun getArchiveListItemBinder(): ContactArchiveAdapter {
        return ContactSelectAdapter(_mActivity) {item->
            ContactArchiveManager.getInstance().setSelectedArchive(item)
            _mActivity.setResult(Activity.RESULT_OK)
            _mActivity.finish()
        }
    }

    /**
     * Runs after the base setup so these visibility changes override it. In picker mode the edit
     * layout and the top bar's right-side actions are hidden.
     */
    override fun initData() {
        super.initData()
        (viewBinding as FragmentArchiveListBinding).topBar.visibility = View.VISIBLE
        TopBarStyler.applyTopBarStyle((viewBinding as FragmentArchiveListBinding).topBar)
        (viewBinding as FragmentArchiveListBinding).topBar.setBackIconVisibility(View.VISIBLE)
        (viewBinding as FragmentArchiveListBinding).editLayout.visibility = View.GONE
        (viewBinding as FragmentArchiveListBinding).topBar.rightContainer.visibility = View.GONE
    }
}
