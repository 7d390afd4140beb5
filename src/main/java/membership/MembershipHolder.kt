package membership

import util.KeyValueStore
import vip.VipManager

/** The 鲁班尺 membership: whether the user is a compass member, and the set meal's offer being shown. */
class MembershipHolder private constructor() {

    fun isMember(): Boolean = VipManager.getInstance().isCompassVip()

    fun markRulerShown() {
        KeyValueStore.open("").putBoolean("luban_ruler_set_meal_shown", true)
    }

    companion object {
        private val INSTANCE = MembershipHolder()

        @JvmStatic
        fun get(): MembershipHolder = INSTANCE
    }
}
