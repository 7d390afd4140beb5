/*
 * Builds the list of compass hint settings from remote config, falling back to an embedded JSON
 * default. Subclasses can filter the list, and the index matching the current hint type is
 * tracked. Two LiveData flags mirror CryptoConfig's hint visibility and enablement, but only when
 * their refresh methods are called.
 */
package com.wz.platform.compass.viewmodel

import androidx.lifecycle.MutableLiveData
import setting.CryptoConfig
import com.wz.platform.compass.modules.smart.entity.CompassSettingBean
import com.wz.platform.compass.modules.smart.entity.CompassSettingDto
import com.google.gson.Gson
import remoteconfig.RemoteConfig
import oms.mmc.fast.vm.BaseViewModel

open class CompassSettingViewModel: BaseViewModel() {
    val hintEnabledLiveData = MutableLiveData(false)
    val hintVisibleLiveData = MutableLiveData(false)
    val listLiveData = MutableLiveData<List<CompassSettingBean>>()
    /**
     * Read once at construction, so a later change in CryptoConfig only takes effect through an
     * explicit selectByType call.
     */
    private var curType = CryptoConfig.getInstance().currentType
    var selectedIndex = -1

    private var defaultIndex = -1

    private var enabled = true

    fun refreshVisible(){
        hintVisibleLiveData.value = CryptoConfig.getInstance().isHintVisible
    }

    fun refreshEnabled(){
        hintEnabledLiveData.value = CryptoConfig.getInstance().isHintEnabled
    }

    /**
     * Returning null keeps the full list; subclasses override this to narrow it.
     */
    open fun filterList(list: List<CompassSettingBean>): List<CompassSettingBean>? {
        return null
    }

    fun loadConfig(){
        val json = """{"list":[{"name":"分金提示","tip_type":"fen_jin"},{"name":"二十四山宜忌","tip_type":"er_shi_si_shan_yi_ji"},{"name":"金锁玉关","tip_type":"jin_suo_yu_guan"},{"name":"纳甲辅星水法","tip_type":"na_jia_fu_xing_shui_fa"},{"name":"二十四山向","tip_type":"er_shi_si_shan_xiang"},{"name":"山水六十龙","tip_type":"feng_shui_liu_shi_long"},{"name":"二十四位水法决","tip_type":"er_shi_si_wei_shui_fa"},{"name":"二十四山砂水断语","tip_type":"er_shi_si_shan_sha_shui"},{"name":"五行提示","tip_type":"wu_xing"},{"name":"二十四山砂","tip_type":"er_shi_si_shan_sha"}]}"""
        val dto = Gson().fromJson(RemoteConfig.getInstance().getString("V469_compass_setting_config",json), CompassSettingDto::class.java)
        // A null dto or list falls back to an empty list.
        val list = dto?.list ?: emptyList()
        val filteredList=filterList(list)
        listLiveData.value = filteredList?:list
        selectByType(curType)
    }

    /**
     * Picks the first entry whose tipType matches. With no match, selectedIndex keeps its previous
     * value, and a disabled config resets it to -1.
     */
    fun selectByType(curType: String){
        val list = listLiveData.value ?: return
        if(CryptoConfig.getInstance().isEnabled) {
            list.forEachIndexed { index, o ->
                if (o.tipType == curType) {
                    selectedIndex = index
                    return
                }
            }
        }else{
            selectedIndex = -1
        }
    }

}
