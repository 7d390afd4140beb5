/*
 * Loads ad page data and registers the MultiType binders that render it. loadPage passes its
 * arguments unchanged to AdRequester. Registration maps AdPlaceholderModel to a single binder.
 * AdBlockModel is registered one-to-many: seven built-in binders plus any that moreViewDelegate
 * appends, with layoutType choosing among them. Registration has to happen before the adapter is
 * given items of these types.
 */
package oms.mmc.bcpage.util

import app.ad.AdRequester
import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.lzy.okgo.cache.CacheMode
import kotlin.reflect.KClass
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder0
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder1
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder2
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder5
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder6
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder7
import oms.mmc.bcpage.viewbinder.AdPlaceholderViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.repository.dto.model.AdPlaceholderModel

object BCPageCommonHelper {

    @JvmStatic
    fun loadPage(
        isList: Boolean,
        pageId: String,
        pageTag: String?,
        autoShowAD: Boolean = false,
        cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST,
        searchKeyword: String? = null,
        callback: ((AdDataModel?) -> Unit)
    ) {
        AdRequester.loadAdWithoutSections(
            isList,
            pageId,
            pageTag,
            autoShowAD,
            cacheMode,
            searchKeyword,
            callback
        )
    }

    @JvmStatic
    @JvmOverloads
    fun registerBCPageCommonViewBinder(
        activity: FragmentActivity,
        adapter: MultiTypeAdapter,
        config: BCPageConfig,
        moreViewDelegate: ((FragmentActivity, MutableList<ItemViewBinder<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate,
        moreClassLinker: ((AdBlockModel) -> KClass<out ItemViewBinder<AdBlockModel, *>>)? = ::internalMoreClassLinker
    ) {
        adapter.register(AdPlaceholderModel::class.java, AdPlaceholderViewBinder())

        adapter.register(AdBlockModel::class.java)
            .to(*toViewDelegate(activity, config, moreViewDelegate))
            .withKotlinClassLinker { _, item ->
                when (item.layoutType) {
                    0 -> AdBlockViewBinder0::class
                    1 -> AdBlockViewBinder1::class
                    2 -> AdBlockViewBinder2::class
                    3 -> AdBlockViewBinder4::class
                    4 -> AdBlockViewBinder5::class
                    5 -> AdBlockViewBinder6::class
                    7 -> AdBlockViewBinder7::class
                    // Other layout types are resolved by the caller's linker
                    else -> moreClassLinker!!(item)
                }
            }
    }

    private fun toViewDelegate(
        activity: FragmentActivity,
        config: BCPageConfig,
        moreViewDelegate: ((FragmentActivity, MutableList<ItemViewBinder<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate
    ): Array<ItemViewBinder<AdBlockModel, *>> {
        // Each call creates new binder instances bound to this activity and config.
        val viewDelegates = mutableListOf<ItemViewBinder<AdBlockModel, *>>(
            AdBlockViewBinder0(activity, config),
            AdBlockViewBinder1(activity, config),
            AdBlockViewBinder2(activity, config),
            AdBlockViewBinder4(activity, config),
            AdBlockViewBinder5(activity, config),
            AdBlockViewBinder6(activity, config),
            AdBlockViewBinder7(activity, config)
        )
        // The delegate may append further binders, and the list order becomes the array order.
        moreViewDelegate!!(activity, viewDelegates)
        return viewDelegates.toTypedArray()
    }

    /**
     * The default sends every unmatched layoutType to AdBlockViewBinder0.
     */
    private fun internalMoreClassLinker(model: AdBlockModel): KClass<out ItemViewBinder<AdBlockModel, *>> {
        return AdBlockViewBinder0::class
    }

    /**
     * The default adds no binders, so only the seven built-in ones are registered.
     */
    private fun internalMoreViewDelegate(
        activity: FragmentActivity,
        delegateList: MutableList<ItemViewBinder<AdBlockModel, *>>
    ) {
    }
}
