/*
 * Builds a settings screen from view binding: initView routes every item's click to onClick, which
 * picks a destination by comparing the clicked view with each bound view and opens web pages,
 * protocol pages or other activities. The recommendation switch starts from GuidePreferences and
 * writes each change back through SwitchListener. The record and version texts are filled once
 * during initView.
 */
package com.wz.platform.home.ui.activity

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.wz.platform.base.util.WebJumpHelper
import com.wz.platform.base.view.CommonSwitchCompat
import com.wz.platform.home.R
import com.wz.platform.home.controler.FunctionJumpController
import com.wz.platform.home.databinding.ActivityMineSettingBinding
import com.wz.platform.home.util.GuidePreferences
import app.config.AppConfigHolder
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.util.AppInfo
import app.resources.getResString
import style.ActivityStyleHelper

open class MineSettingActivity : BaseFastActivity<ActivityMineSettingBinding>(), View.OnClickListener {

    override fun initialize() {
        super.initialize()
        ActivityStyleHelper.applyStyle(this)
        ActivityStyleHelper.applyWindowStyle(this)
    }

    override fun createBinding() = ActivityMineSettingBinding.inflate(layoutInflater)

    override fun initView() {
        viewBinding.webItem.setOnClickListener(this)
        viewBinding.privacyItem.setOnClickListener(this)
        viewBinding.agreementItem.setOnClickListener(this)
        viewBinding.infoCollectItem.setOnClickListener(this)
        viewBinding.sdkListItem.setOnClickListener(this)
        viewBinding.permissionItem.setOnClickListener(this)
        viewBinding.recordText.setOnClickListener(this)
        viewBinding.notificationItem.setOnClickListener(this)

        val isRecommendOpen = GuidePreferences.instance.isRecommendOpen
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not write it back.
        viewBinding.recommendSwitch.isChecked = isRecommendOpen
        viewBinding.recommendSwitch.setOnCheckedChangeListener(SwitchListener())

        // ICP record number, opens the record lookup site when clicked
        val appName = AppConfigHolder.instance.appConfig.getToken()
        viewBinding.recordText.text = appName

        viewBinding.versionText.text = AppInfo.getVersionName(this)

    }

    /**
     * Views matching none of the branches, including null, are ignored.
     */
    override fun onClick(view: View?) {
        if (view == viewBinding.webItem) {
            WebJumpHelper.initWeb(this)
        } else if (view == viewBinding.privacyItem) {
            openPrivacyPolicy()
        } else if (view == viewBinding.agreementItem) {
            openUserAgreement()
        } else if (view == viewBinding.infoCollectItem) {
            openProtocolPage(
                getResString(R.string.mine_setting_user_info_collect_title),
                "personalprivacy"
            )
        } else if (view == viewBinding.sdkListItem) {
            openProtocolPage(
                getResString(R.string.mine_setting_user_info_other_title),
                "sdkdirectory"
            )
        } else if (view == viewBinding.permissionItem) {
            openProtocolPage(
                getResString(R.string.mine_setting_user_info_permission_title),
                "apppermission"
            )
        } else if (view == viewBinding.recordText) {
            // Uses the two-argument openModuleUrl, unlike openProtocolPage which also passes a
            // title.
            FunctionJumpController.instance.openModuleUrl(this, "https://beian.miit.gov.cn/")
        } else if (view == viewBinding.notificationItem) {
            startActivity(Intent(context, NotificationSettingActivity::class.java))
        }
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(context, PrivacyWebActivity::class.java)
        // PrivacyWebActivity reads this index; the privacy policy uses 2 and the user agreement in
        // openUserAgreement uses 1.
        intent.putExtra("index", 2)
        startActivity(intent)
    }

    private fun openUserAgreement() {
        val intent = Intent(context, PrivacyWebActivity::class.java)
        intent.putExtra("index", 1)
        startActivity(intent)
    }

    /**
     * The urlName becomes the page's file name and the app name from AppInfo becomes the app_name
     * query value; for example sdkdirectory yields sdkdirectory.html?app_name= followed by the app
     * name, opened with the given title.
     */
    private fun openProtocolPage(title: String, urlName: String) {
        val url =
            "https://protocol.example/docs/" + urlName + ".html?app_name=" + AppInfo.getAppName(this)
        FunctionJumpController.instance.openModuleUrl(this, url, title)
    }

    /**
     * Holds no state; after the base handling it stores each new checked value in
     * GuidePreferences.
     */
    internal class SwitchListener : CommonSwitchCompat.OnSwitchChangeListener {
        override fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
            super.onSwitchChanged(buttonView, isChecked)
            GuidePreferences.instance.isRecommendOpen = isChecked
        }

    }
}
