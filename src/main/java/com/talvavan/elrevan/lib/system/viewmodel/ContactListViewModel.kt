package com.talvavan.elrevan.lib.system.viewmodel

import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository as ContactStore
import app.base.elrevan.lib.core.data.remote.LoginChecker
import recycler.FeastItem as j_2
import kotlinx.coroutines.delay
import oms.mmc.fastlist.viewmodel.BaseFastViewModel as a
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact

class ContactListViewModel : a() {

    override fun onLoadData(recyclerView: j_2, page: Int) {
        LoginChecker.checkLogin { isLogin ->
            if (isLogin) {
                doUILaunch {
                    delay(200)
                }
                // The page argument is not used, so every load reads the whole contact list from
                // the store again.
                val list: List<ElrevanContact> = ContactStore.getInstance().getAllContacts()
                onLoadSuccess(list, list.size)
            } else {
                onLoadFailed()
            }
        }
    }
}
