package com.talvavan.elrevan.lib.system.viewmodel

import app.base.elrevan.lib.core.data.local.ContactStore
import app.base.elrevan.lib.core.data.remote.LoginChecker
import f.o.a.a.a.j_2
import kotlinx.coroutines.delay
import l.a.k.f.a
import oms.mmc.fortunetelling.independent.elrevan.bean.ElrevanContact

class ContactListViewModel : a() {

    override fun onLoadData(recyclerView: j_2, page: Int) {
        LoginChecker.checkLogin { isLogin ->
            if (isLogin) {
                i {
                    delay(200)
                }
                // The page argument is not used, so every load reads the whole contact list from
                // the store again.
                val list: List<ElrevanContact> = ContactStore.getInstance().getContacts()
                o(list, list.size)
            } else {
                n().invoke()
            }
        }
    }
}
