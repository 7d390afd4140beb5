/*
 * Holds a nine-cell house grid for a confirm-position screen as Compose snapshot state, with one
 * room list per direction cell, and mirrors it into a LiveData for observers. addRoom checks a
 * room type against the grid, derives its title, direction name and degree, and appends it to that
 * cell. clearAll empties every cell. navigateToResult needs a gate somewhere, then passes the gate
 * degree and the whole grid as JSON to the result route.
 */
package com.wz.platform.compass.modules.jiajvfengshui.viewmodel

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaPositionBean
import direction.DirectionUtils
import app.route.ArouterNavigator
import oms.mmc.fast.vm.BaseViewModel
import toast.ToastUtils

class ZaltaRaConfirmPositionViewModel : BaseViewModel() {

    companion object {
        fun getTypeName(type: String): String {
            return when (type) {
                "gate" -> "大门"
                "bedroom" -> "卧室"
                "wc" -> "厕所"
                "kitchen" -> "厨房"
                "restaurant" -> "餐厅"
                "balcony" -> "阳台"
                "study" -> "书房"
                "hall" -> "大厅"
                else -> ""
            }
        }
    }

    // 房间列表 - 使用 Compose 快照状态（九宫格，每个方位一个列表）
    private val roomLists = mutableStateListOf<MutableList<ZaltaRaPositionBean>>(
        mutableStateListOf(), mutableStateListOf(), mutableStateListOf(),
        mutableStateListOf(), mutableStateListOf(), mutableStateListOf(),
        mutableStateListOf(), mutableStateListOf(), mutableStateListOf()
    )
    
    // 房间列表 LiveData（用于 Activity 监听变化）
    private val roomListLive = MutableLiveData<List<List<com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaPositionBean>>>(roomLists)

    /**
     * 检查某个方位是否已使用该类型
     */
    private fun isTypeUsed(index: Int, houseType: String): Boolean {
        // One pass over every cell: isGate notes a gate anywhere in the grid, and isIndexHouseType
        // notes the same type already in the target cell.
        var isGate = false
        var isIndexHouseType = false

        roomLists.forEachIndexed { i, list ->
            list.forEach { bean ->
                if (i == index && houseType == bean.type) {
                    isIndexHouseType = true
                }
                if ("gate" == bean.type) {
                    isGate = true
                }
            }
        }

        // A gate is limited to one in the whole house and other types to one per cell; e.g. a gate
        // in cell 1 blocks a gate in cell 3, while a bedroom in cell 0 does not block one in cell
        // 3.
        return if ("gate" == houseType && isGate) {
            true
        } else {
            isIndexHouseType
        }
    }

    /**
     * 查找大门朝向角度
     */
    private fun findGateDegree(): Float {
        // Returns the degree of the first gate met while scanning cells in index order, and -1
        // when there is none, which navigateToResult reads as no gate chosen.
        roomLists.forEach { list ->
            list.forEach { bean ->
                if ("gate" == bean.type) {
                    return bean.degree.toFloat()
                }
            }
        }
        return -1f
    }

    /**
     * 将方位索引转换为方向名称
     */
    private fun directionName(index: Int): String {
        // Cells run row by row with south across the top row and east on the left, so 4 is the
        // middle; any index outside 0..8 gives an empty name.
        return when (index) {
            0 -> "southeast"
            1 -> "south"
            2 -> "southwest"
            3 -> "east"
            4 -> "center"
            5 -> "west"
            6 -> "northeast"
            7 -> "north"
            8 -> "northwest"
            else -> ""
        }
    }

    /**
     * 获取房间列表 LiveData
     */
    fun getRoomListLive() = roomListLive

    /**
     * 添加房间
     */
    fun addRoom(index: Int, houseType: String) {
        // 检查是否已使用该类型
        if (isTypeUsed(index, houseType)) {
            ToastUtils.show("房间属性已选择")
            return
        }

        // 大门不能为中宫
        if (index == 4 && "gate" == houseType) {
            ToastUtils.show("大门不能为中宫")
            return
        }

        val title = getTypeName(houseType)
        val orientation = directionName(index)
        val degree = DirectionUtils.degreeOf(orientation)

        roomLists[index].add(
            com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaPositionBean(
                title, houseType, orientation, degree
            )
        )

        // 通知 LiveData 更新
        roomListLive.value = roomLists
    }

    /**
     * 清空所有房间
     */
    fun clearAll() {
        // Empties each cell but keeps all nine lists, so index-based access in addRoom stays
        // valid.
        roomLists.forEach { it.clear() }
        roomListLive.value = roomLists
    }

    /**
     * 导航到结果页
     */
    fun navigateToResult() {
        val degree = findGateDegree()
        if (degree == -1f) {
            ToastUtils.show("请选择大门朝向")
            return
        }
        val bundle = Bundle()
        bundle.putFloat("degree", degree)
        
        // 将 roomLists 转换为 JSON 字符串传递
        val gson = com.google.gson.Gson()
        // Serialises the grid as a JSON array of nine arrays, one per cell in index order.
        val roomListsJson = gson.toJson(roomLists)
        bundle.putString("roomTypeList", roomListsJson)
        
        ArouterNavigator.navigate("/jiajvfengshui/result", bundle)
    }

    /**
     * 获取房间列表（供 UI 使用）
     */
    fun getRoomLists() = roomLists
}
