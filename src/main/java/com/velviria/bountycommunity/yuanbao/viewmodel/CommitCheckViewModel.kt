package com.velviria.bountycommunity.yuanbao.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.velviria.bountycommunity.bean.CertifiedBean
import com.velviria.bountycommunity.bean.TeacherCertifiedBean
import com.velviria.bountycommunity.utils.BountyConfig
import oms.mmc.fast.vm.BaseViewModel

// ViewModel for the Commit Check screen.
// Exposes the certified info as LiveData.
class CommitCheckViewModel : BaseViewModel() {

    // Certified info parsed from the certification JSON.
    val certifiedInfo = MutableLiveData<CertifiedBean>()

    // Parse the certification JSON and set its info on the LiveData; parse errors are ignored.
    fun loadCertifiedInfo() {
        val json = BountyConfig.certifiedJson()
        // An empty string skips parsing, so certifiedInfo keeps its previous value.
        if (json.isNotEmpty()) {
            try {
                val dataBean = Gson().fromJson(json, TeacherCertifiedBean::class.java)
                // Missing data or info, or malformed JSON, also leaves the value unchanged;
                // assigning value requires the main thread.
                dataBean?.data?.info?.let { info ->
                    certifiedInfo.value = info
                }
            } catch (e: Exception) {
            }
        }
    }
}
