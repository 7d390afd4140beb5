/*
 * Shows a contact list from ContactListViewModel with pull-to-refresh and no load-more, each
 * ElrevanContact drawn by a ContactItemBinder built with the "type" argument. Picking a contact
 * hands it back to the host activity as RESULT_OK and finishes that activity. The add button
 * launches an add screen under request 1001, and a RESULT_OK from it reloads the list.
 */
package com.talvavan.elrevan.lib.system.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.talvavan.elrevan.lib.system.viewmodel.ContactListViewModel
import framework.host.content.app.archive.list.binder.ContactItemBinder
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fortunetelling.fate.evvivio014.library.R
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

/**
 * 紫微模块客户列表fragment
 */
class ElreVanContactListFragment : BaseFastListFragment() {
    companion object

    /**
     * viewModels scopes it to this fragment; createViewModel passes the same instance to the base
     * list.
     */
    val viewModel by viewModels<ContactListViewModel>()

    /**
     * The binder receives whatever value this holds when onItemRegister runs.
     */
    private var type = 0

    /**
     * Created only in onItemRegister; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactItemBinder: ContactItemBinder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No arguments bundle or no "type" key both give 0.
        type = arguments?.getInt("type", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_elrevan_contact_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.ContactList_cvAddPerson).setOnClickListener {
            startAddContact()
        }
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setEnableRefresh(true)
        // Load-more is off, so no further pages are requested.
        config.setEnableLoadMore(false)
    }

    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun onItemRegister(adapter: RAdapter) {
        contactItemBinder = ContactItemBinder(_mActivity, type)
        // Picking a contact ends this screen through hePanSelectArchiveCallback.
        contactItemBinder.setOnSelectCallback(::hePanSelectArchiveCallback)
        adapter.register(
            ElrevanContact::class.java,
            contactItemBinder
        )

    }

    fun startAddContact() {
        // The add screen (ElrevanContactAddActivity) is not in the tree: it is named, so that it opens once it comes in.
        val intent = Intent().setClassName(requireContext(), "com.talvavan.elrevan.lib.system.ui.activity.ElrevanContactAddActivity")
        // 1001 must match the check in onActivityResult, or adding a contact won't refresh the
        // list.
        startActivityForResult(intent, 1001)
    }

    private fun hePanSelectArchiveCallback(contact: ElrevanContact) {
        val intent = Intent().apply {
            putExtra("contact", contact)
        }
        // If the fragment is detached, activity is null, so nothing is returned or finished.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled add or any other request code leaves the list unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            viewModel.reload()
        }
    }
}
