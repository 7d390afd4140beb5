/*
 * Extends the common config ad view model for the ZW tools list. processAdList turns the fetched
 * items into rows, converting the elrevan entry block into its own bean. onBindAdapters then
 * registers ElreVanEnterAdRow for that bean type. The two overrides must agree on
 * ZwConfigAdIndexElreVanEnterBean for those rows to bind.
 */
package oms.mmc.fortunetelling.fate.elrevan.viewmodel

import androidx.fragment.app.FragmentActivity
import com.wz.platform.home.viewmodel.CommonConfigAdViewModel
import kotlinx.coroutines.CoroutineScope
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fortunetelling.fate.elrevan.bean.ZwConfigAdIndexElreVanEnterBean
import oms.mmc.repository.dto.model.AdBlockModel
import app.fortune.contacts.ElreVanEnterAdRow

class ZwToolsConfigAdViewModel : CommonConfigAdViewModel() {
    /**
     * Each AdBlockModel flagged zw_tools_index_elrevan_enter becomes a
     * ZwConfigAdIndexElreVanEnterBean, and such blocks with no ads are dropped. Every other item
     * passes through unchanged, in its original order.
     */
    override suspend fun processAdList(adBlockList: List<Any>, errScope: CoroutineScope): List<Any> {
        val models = arrayListOf<Any>()
        adBlockList.forEach { model ->
            when {
                model is AdBlockModel && model.flag == "zw_tools_index_elrevan_enter" -> {
                    // 创建一个广告区域
                    if (!model.adList.isNullOrEmpty()) {
                        models.add(
                            ZwConfigAdIndexElreVanEnterBean(
                                model.title,
                                model.showTitle(),
                                model.adList ?: listOf()
                            )
                        )
                    }
                }

                else -> {
                    models.add(model)
                }
            }
        }
        return models
    }

    override fun onBindAdapters(activity: FragmentActivity, fastListView: FastListView, adapter: RAdapter) {
        // The base adapters are registered first. The following registration maps the beans built
        // in processAdList to ElreVanEnterAdRow.
        super.onBindAdapters(activity, fastListView, adapter)
        // 紫微斗数专属的
        adapter.register(ZwConfigAdIndexElreVanEnterBean::class.java, ElreVanEnterAdRow(activity))
    }
}
