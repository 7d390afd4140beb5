/*
 * Loads every contact into a fast list once LoginChecker confirms a logged-in user, and reports a
 * failed load otherwise.
 */
package com.talvavan.elrevan.lib.system.viewmodel

import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository
import app.base.elrevan.lib.core.data.remote.LoginChecker
import recycler.FeastItem
import kotlinx.coroutines.delay
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

class ContactListViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: FeastItem, page: Int) {
        LoginChecker.checkLogin { isLogin ->
            if (isLogin) {
                doUILaunch {
                    delay(200)
                }
                val list: List<ElrevanContact> = ContactRepository.getInstance().getAllContacts()
                // The page argument is not used, so every call returns the full list, and its size
                // is passed as the count.
                onLoadSuccess(list, list.size)
            } else {
                onLoadFailed()
            }
        }
    }
}
