/*
 * Sets up the home index page on top of a config-driven ad page: a title bar with a title and no
 * back icon, a styled top bar and a background colour. It binds a fragment-scoped view model fed
 * with the fragment's contact archive and calendar, and that view model's completion callback
 * calls onAdReady. Each time the page becomes visible, it compares the recommend-open preference
 * with a cached copy and reloads the view model when the two differ.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.wz.platform.home.ui.fragment.CommonConfigAdFragment
import com.wz.platform.home.util.GuidePreferences
import config.AdConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fortunetelling.fate.elrevan.viewmodel.ZwToolsConfigAdViewModel
import app.resources.ResourceUtils
import app.login.TopBarStyler
import oms.mmc.fortunetelling.fate.elrevan.R

class ZwHomeIndexFragment : CommonConfigAdFragment() {

    /**
     * Read once at construction, so a change made while the page is hidden is detected on the next
     * visibility.
     */
    private var cachedState: Boolean = GuidePreferences.instance.isRecommendOpen

    override fun getPageId(): String = "447"

    override fun onSupportVisible() {
        super.onSupportVisible()
        val currentState = GuidePreferences.instance.isRecommendOpen
        if (currentState != cachedState) {
            // The flag changed since the last check, so the list is loaded again
            this.getFastViewModel()?.reload()
            // Updating only after the reload means repeated visibility with the same flag triggers
            // no further reloads.
            cachedState = currentState
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        TopBarStyler.applyTopBarStyle(this.getFastListView()?.vTopBarView)
        this.getFastListView()?.setBackgroundColor(ResourceUtils.getColor(R.color.zw_home_index_bg))
    }

    override fun initConfig(config: AdConfig) {
        super.initConfig(config)
        config.setTitle(ResourceUtils.getString(R.string.zw_home_index_title))
        config.setShowTitleBar(true)
        // The value 8 equals View.GONE.
        config.setBackIconVisibility(8)
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The viewModels() delegate is lazy, so the instance is created on first access and
        // survives configuration changes.
        val vm: ZwToolsConfigAdViewModel by viewModels()
        vm.setContactArchive(this.getContactArchive())
        vm.setCurrentDayCalendar(this.getCalendar())
        vm.setCompleteCallback {
            onAdReady()
        }
        return vm
    }
}
