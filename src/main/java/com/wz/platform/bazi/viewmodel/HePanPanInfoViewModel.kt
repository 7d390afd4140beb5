/*
 * Asks the pan request manager for combined chart info for two contacts and passes the resulting
 * bean to the caller's callback unchanged.
 */
package com.wz.platform.bazi.viewmodel

import com.wz.platform.archive.bean.ContactArchive
import com.velviria.bountycommunity.bazi.bean.HePanPanInfoBean

import oms.mmc.fast.vm.BaseViewModel

import request.PanRequestManager

class HePanPanInfoViewModel : BaseViewModel() {

    fun requestPanInfo(maleInfo: ContactArchive, femaleInfo: ContactArchive, callback: (HePanPanInfoBean) -> Unit) {
        // Each field is passed male first, then female: name, birthday string, gender string and
        // region id.
        PanRequestManager.instance.requestHePanPanInfo(maleInfo.name, femaleInfo.name,
            maleInfo.professionalPanApiRequestBirthdayStr, femaleInfo.professionalPanApiRequestBirthdayStr,
            maleInfo.apiRequestGenderStr, femaleInfo.apiRequestGenderStr,
            maleInfo.appRealTimeRegionId, femaleInfo.appRealTimeRegionId
        ) { bean: HePanPanInfoBean ->
            callback(bean)
        }
    }

}
