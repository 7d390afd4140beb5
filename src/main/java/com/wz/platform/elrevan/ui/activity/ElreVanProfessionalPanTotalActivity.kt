/*
 * Opens the professional pan total screen for one person. initView reads the name, gender,
 * birthday, region id and tab name from the launching intent and passes the first three to
 * ProfessionalPanStarter.start. When its callback supplies values, a ProfessionalPanTotalFragment
 * is built through ElreVanProfessionalPanManager and loaded into base_container. The activity
 * finishes when the extras are missing or when the starter returns null.
 */
package com.wz.platform.elrevan.ui.activity

import com.velviria.elrevan.professionalpanlib.ElreVanProfessionalPanManager
import com.velviria.elrevan.professionalpanlib.ui.ProfessionalPanTotalFragment
import com.wz.platform.elrevan.R
import com.wz.platform.elrevan.databinding.ActivityElrevanProfessionalPanTotalBinding

import oms.mmc.fast.base.BaseFastActivity

import starter.ProfessionalPanStarter

class ElreVanProfessionalPanTotalActivity : BaseFastActivity<ActivityElrevanProfessionalPanTotalBinding>() {

    private var panTotalFragment: ProfessionalPanTotalFragment? = null

    private fun startPanTotal(tabName: String?, appRealTimeRegionId: String?, name: String, gender: String, birthday: String) {
        // A null or empty region id becomes 0, and any other value goes through toInt, so "12"
        // gives 12 while non-numeric text throws.
        panTotalFragment = ElreVanProfessionalPanManager.getInstance().createPanTotalFragment(
            name, gender, birthday, tabName,
            if (appRealTimeRegionId.isNullOrEmpty()) 0 else appRealTimeRegionId.toInt()
        )
        // The fragment is kept in panTotalFragment after loading, so the field holds the last
        // fragment that was shown.
        loadRootFragment(R.id.base_container, panTotalFragment!!)
    }

    override fun initView() {
        val extras = intent.extras
        if (extras == null) {
            finish()
        }
        val name = extras?.getString("archiveName")
        val gender = extras?.getString("archiveGender")
        val birthday = extras?.getString("archiveBirthday")
        val appRealTimeRegionId = extras?.getString("appRealTimeRegionId")
        val tabName = extras?.getString("tabName")
        // The callback's values, not the extras read above, build the fragment; tabName and the
        // region id come straight from the intent.
        val success = ProfessionalPanStarter.start(
            name, gender, birthday,
            callback = { subName, subGender, subBirthday ->
                startPanTotal(tabName, appRealTimeRegionId, subName, subGender, subBirthday)
            })

        if (success == null) {
            finish()
        }
    }


    override fun createBinding(): ActivityElrevanProfessionalPanTotalBinding = ActivityElrevanProfessionalPanTotalBinding.inflate(layoutInflater)
}
