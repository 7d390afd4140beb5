package oms.mmc.fortunetelling.independent.ziwei.view.boom.boombuttons

/** An entry of the chart analysis' jump menu, as tapped. */
class BoomButton(val index: Int)

/** Where the menu's entries are aligned. */
enum class ButtonPlaceAlignmentEnum { BR }

/** How the menu's entries are placed. */
enum class ButtonPlaceEnum { SC_9_3 }
