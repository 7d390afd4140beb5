/*
 * Shows the classroom ad page with a title bar and a styled top bar. Each loaded batch is
 * rewritten in setOnDataLoaded: blocks flagged classical_books become ZwConfigAdClassroomBooksBean
 * cards, which onItemRegister binds to ClassroomBooksAdCard. Tapping such a card starts the
 * one-yuan unlock through clickPayBooks.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.view.View
import app.fortune.contacts.ClassroomBooksAdCard
import com.wz.platform.base.util.ChannelHelper
import com.wz.platform.home.ui.fragment.CommonConfigAdFragment
import com.wz.platform.pay.user.SettlementManager
import app.resources.getColor
import app.resources.getResString
import config.AdConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.bean.ZwConfigAdClassroomBooksBean
import oms.mmc.repository.dto.model.AdBlockModel
import app.login.TopBarStyler

class ZwHomeClassroomFragment : CommonConfigAdFragment() {

    override fun getPageId(): String = "113"

    override fun initView(view: View) {
        super.initView(view)
        TopBarStyler.applyTopBarStyle(getFastListView()?.vTopBarView)
        val bgColor = getColor(R.color.bg_f6f7fa)
        getFastListView()?.setBackgroundColor(bgColor)

        getFastViewModel()?.setOnDataLoaded { arrayList, num ->

            val memberCardList = ArrayList<Any?>(arrayList?.size ?: 0)
            // Every other item keeps its place in order. A null or empty batch still reaches
            // updateData, as an empty list.
            if (!arrayList.isNullOrEmpty()) {
                for (item in arrayList) {
                    if (item is AdBlockModel && item.flag == "classical_books") {
                        // On the Huawei channel the books block is dropped entirely rather than
                        // passed through, so no card is shown.
                        if (!ChannelHelper.isHuaweiChannel()) {
                            memberCardList.add(ZwConfigAdClassroomBooksBean(item.title, item.showTitle()))
                        }
                    } else {
                        memberCardList.add(item)
                    }
                }
            }
            // num is passed through unchanged.
            getFastListView()?.updateData(memberCardList, num)
        }
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setTitle(getResString(R.string.fca_human_classroom))
        config.setShowTitleBar(true)
        config.setBackIconVisibility(8)
    }

    override fun onItemRegister(adapter: RAdapter) {
        super.onItemRegister(adapter)
        // The card gets clickPayBooks as its click action.
        adapter.register(ZwConfigAdClassroomBooksBean::class.java, ClassroomBooksAdCard(requireContext(), ::clickPayBooks))
    }

    private fun clickPayBooks() {
        // Unlocks "one_yuan_analysis" for the host activity, with OneYuanPurchaseCallback as the
        // callback.
        SettlementManager.getInstance().unlock(_mActivity, "one_yuan_analysis", OneYuanPurchaseCallback())
    }
}
