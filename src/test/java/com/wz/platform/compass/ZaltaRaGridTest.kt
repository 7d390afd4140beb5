package com.wz.platform.compass

import com.wz.platform.compass.modules.jiajvfengshui.viewmodel.ZaltaRaConfirmPositionViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZaltaRaGridTest {

    /** Rooms go on the nine-cell grid by direction: one gate, never in the centre, no type twice in a cell. */
    @Test
    fun roomsArePlacedOnTheGridByItsRules() {
        val vm = ZaltaRaConfirmPositionViewModel()
        vm.addRoom(4, "gate")
        vm.addRoom(1, "gate")
        vm.addRoom(7, "gate")
        vm.addRoom(1, "bedroom")
        vm.addRoom(1, "bedroom")
        val rooms = vm.getRoomLists()
        assertEquals(emptyList<String>(), rooms[4].map { it.name })
        assertEquals(emptyList<String>(), rooms[7].map { it.name })
        assertEquals(listOf("大门" to 180, "卧室" to 180), rooms[1].map { it.name to it.degree })
    }
}
