/*
 * Shows notification settings: one switch kept only in GuidePreferences and three prayer switches
 * backed by NotificationSettingViewModel. initView restores the saved general flag and wires all
 * the listeners. onViewReady asks the view model for the initial prayer settings, and bindPrayData
 * copies them into the three switches. Every change to one of the three sends all three states to
 * updatePrayNotify, together with a lambda that flips the touched switch back.
 */
package com.wz.platform.home.ui.activity

import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import com.wz.platform.base.view.CommonSwitchCompat
import com.wz.platform.home.bean.NotificationPrayInitBean
import com.wz.platform.home.databinding.ActivityNotificationSettingBinding
import com.wz.platform.home.util.GuidePreferences
import com.wz.platform.home.viewmodel.NotificationSettingViewModel
import oms.mmc.fast.base.BaseFastActivity
import app.status.PaidStatusManager
import initializer.ActivityInitializer

class NotificationSettingActivity : BaseFastActivity<ActivityNotificationSettingBinding>()  {
    private val viewModel by viewModels<NotificationSettingViewModel>()
    private val binding get() = viewBinding

    //开启通知的监听
    class SettingSwitchListener : CommonSwitchCompat.OnSwitchChangeListener{
        override fun onSwitchChanged(v: CompoundButton, isChecked: Boolean) {
            super.onSwitchChanged(v, isChecked)
            // Only the stored preference changes here. initView reads this same flag back the next
            // time the screen is built.
            GuidePreferences.instance.isNotifyOpen = isChecked
        }
    }

    override fun createBinding(): ActivityNotificationSettingBinding = ActivityNotificationSettingBinding.inflate(
        layoutInflater
    )


    override fun initialize() {
        super.initialize()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)

    }

    override fun onViewReady() {
        super.onViewReady()
        // The callback receives the fetched NotificationPrayInitBean and hands it to bindPrayData.
        // When it runs is up to the view model.
        viewModel.fetchPrayInit {
            bindPrayData(it)
        }
    }

    override fun initView() {
        val isNotifyOpen = GuidePreferences.instance.isNotifyOpen
        // The saved value is applied before the listener is attached, so restoring it cannot pass
        // through SettingSwitchListener and write it back.
        binding.bBtnNotify.setChecked(isNotifyOpen)
        binding.bBtnNotify.setOnCheckedChangeListener(SettingSwitchListener())
        if(PaidStatusManager.getInstance().shouldShowAds()){
            binding.llAdd.visibility = View.GONE
            binding.ivAdd.visibility = View.GONE
        }
        binding.switchGodUnlock.setOnCheckedChangeListener(object : CommonSwitchCompat.OnSwitchChangeListener{
            override fun onSwitchChanged(v: android.widget.CompoundButton, isChecked: Boolean) {
                super.onSwitchChanged(v, isChecked)
                // updatePrayNotify always takes the flags in unlock, incense, treasure order. Each
                // handler puts its own new value in its slot and reads the other two from their
                // switches. For example, turning incense on while the others are off sends false,
                // true, false.
                viewModel.updatePrayNotify(isChecked, binding.switchGodIncense.isChecked, binding.switchGodTreasure.isChecked) {
                    // The lambda undoes this toggle by setting the switch to the opposite of the
                    // requested value. The view model decides whether and when it runs.
                    binding.switchGodUnlock.setChecked(!isChecked)
                }
            }
        })
        binding.switchGodIncense.setOnCheckedChangeListener(object : CommonSwitchCompat.OnSwitchChangeListener{
            override fun onSwitchChanged(v: android.widget.CompoundButton, isChecked: Boolean) {
                super.onSwitchChanged(v, isChecked)
                viewModel.updatePrayNotify(binding.switchGodUnlock.isChecked, isChecked, binding.switchGodTreasure.isChecked) {
                    binding.switchGodIncense.setChecked(!isChecked)
                }
            }
        })
        binding.switchGodTreasure.setOnCheckedChangeListener(object : CommonSwitchCompat.OnSwitchChangeListener{
            override fun onSwitchChanged(v: android.widget.CompoundButton, isChecked: Boolean) {
                super.onSwitchChanged(v, isChecked)
                viewModel.updatePrayNotify(binding.switchGodUnlock.isChecked, binding.switchGodIncense.isChecked, isChecked) {
                    binding.switchGodTreasure.setChecked(!isChecked)
                }
            }
        })
    }

    private fun bindPrayData(data: NotificationPrayInitBean) {

        // Each switch is set from its own getter on the bean, in the same unlock, incense,
        // treasure order that updatePrayNotify uses.
        binding.switchGodUnlock.setChecked(data.isGodUnlock())
        binding.switchGodIncense.setChecked(data.isGodIncense())
        binding.switchGodTreasure.setChecked(data.isGodTreasure())
    }
}
