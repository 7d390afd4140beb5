/*
 * Builds the item list for a chooser screen that shows either compass faces or background images,
 * depending on the type read from the bundle. loadData turns the listener-style image loader
 * request into a suspending call, then assembles title and content section beans in display order
 * and passes them to callback once. Compass entries are split by their type field into an HD
 * section and a normal section, and only the normal entries get their images preloaded.
 * initFromBundle has to run before loadData, and callback has to be set before loading finishes,
 * or the list is dropped.
 */
package com.wz.platform.compass.modules.smart.viewmodel

import android.app.Activity
import android.os.Bundle
import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBackgroundImageBean
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseBackgroundBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseHdBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseNormalBean
import com.wz.platform.compass.modules.smart.entity.CompassChooseTitleBean
import app.image.ImageLoader
import app.image2.ImageLoaderHolder
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fast.vm.BaseViewModel
import app.resources.getResString as getString
import util.safeLet

class ChooseCompassViewModel : BaseViewModel() {

    companion object {
        const val TYPE_COMPASS = 0
        const val TYPE_BACKGROUND = 1
    }

    private var type: Int = 0

    val listType: Int
        get() = type

    fun initFromBundle(bundle: Bundle?) {
        // A missing bundle or missing key both fall back to TYPE_COMPASS. Any value other than the
        // two constants means loadData starts neither request.
        type = bundle?.getInt("type", TYPE_COMPASS) ?: TYPE_COMPASS
    }

    /**
     * Suspends until the loader replies. The isActive check keeps a reply that arrives after
     * cancellation from resuming the continuation.
     */
    private suspend fun loadCompassBeans(): List<CompassBean> = suspendCancellableCoroutine { cont ->
        ImageLoader.getInstance().requestCompassList { compassList ->
            if (cont.isActive) cont.resume(compassList)
        }
    }

    private suspend fun loadBackgroundImages(): List<CompassBackgroundImageBean> = suspendCancellableCoroutine { cont ->
        ImageLoader.getInstance().requestBackgroundImages { compassList ->
            if (cont.isActive) cont.resume(compassList)
        }
    }


    var callback: ((List<Any>) -> Unit)? = null

    fun loadData() {
        doUILaunch {
            // Only one request is started, chosen by type. The other stays null, so its section is
            // skipped below.
            val compassList = if (type == TYPE_COMPASS) async { loadCompassBeans() } else null
            val bgList = if (type == TYPE_BACKGROUND) async { loadBackgroundImages() } else null
            val compassComposite = compassList?.await()
            val bgComposite = bgList?.await()
            mutableListOf<Any>().also { result ->
                // Entries of type "1" fill the HD section, entries of type "0" the normal section
                val textCompass = compassComposite?.filter { it.type == "0" }
                val hdCompass = compassComposite?.filter { it.type == "1" }
                // Both lists are filtered from the same compassComposite, so they are null or
                // non-null together. The resulting order is HD title, HD beans, normal title,
                // normal beans.
                safeLet(textCompass, hdCompass) { normalList, hdList ->
                    val hdTitleBean = CompassChooseTitleBean(getString(R.string.compass_choose_hd_title))
                    val hdBean = CompassChooseHdBean(hdList)
                    val textTitleBean = CompassChooseTitleBean(getString(R.string.compass_choose_normal_title))
                    val textBean = CompassChooseNormalBean(normalList)
                    result.add(hdTitleBean)
                    result.add(hdBean)
                    result.add(textTitleBean)
                    result.add(textBean)
                    // HD entries are not preloaded here; only the normal section's images are.
                    showBeanImages(normalList)
                }
                // Non-null only for TYPE_BACKGROUND, where these two items make up the whole list.
                bgComposite?.let {
                    val bgTitleBean = CompassChooseTitleBean(getString(R.string.compass_choose_bg_title))
                    val bgBean = CompassChooseBackgroundBean(bgComposite)
                    result.add(bgTitleBean)
                    result.add(bgBean)
                }
                // A null callback at this point discards the assembled list.
                callback?.invoke(result)
            }
        }
    }

    private fun showBeanImages(list: List<CompassBean>) = list.forEach {
        val context = this@ChooseCompassViewModel.context
        // The Activity check is repeated for every entry, and loading is skipped when the context
        // is not an Activity or the Activity is finishing.
        if (context is Activity && !context.isFinishing)
            ImageLoaderHolder.getInstance().loader?.loadImageChecked(context, it.img, null)
    }
}
