/*
 * Fetches the hours omen through BaZiApi and publishes each delivered result on hoursOmenLiveData
 * for observers.
 */
package com.wz.platform.bazi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.wz.platform.bazi.bean.HoursOmenData
import oms.mmc.fast.vm.BaseViewModel
import api.BaZiApi
import java.util.Calendar

class BaZiFortuneDailyHoursDetailViewModel : BaseViewModel() {

    val hoursOmenLiveData = MutableLiveData<HoursOmenData>()
    val calendar = Calendar.getInstance()

    private var firstLoad = true

    fun loadHoursOmen() {
        // LiveData.value may only be set on the main thread, so this callback must arrive there.
        BaZiApi.instance.getHoursOmen { data ->
            hoursOmenLiveData.value = data
        }

    }


}
