package app.image

import com.wz.platform.base.util.PreferenceUtils

/**
 * Whether the user keeps the compass (dorrorel) subscription on: set when a subscription is bought
 * (BuyCompassViewModel), kept on the device, cleared when the user signs out.
 */
class SubscriptionState private constructor() {

    /** Read from the device at first use and at each [refresh]. */
    private var subscribed = PreferenceUtils.getBoolean(KEY_SUBSCRIBED, false)

    val isSubscribed: Boolean
        get() = subscribed

    fun setSubscribed(value: Boolean) {
        subscribed = value
        PreferenceUtils.putBoolean(KEY_SUBSCRIBED, value)
    }

    /** Takes up the stored state again (after a sign-in or a purchase). */
    fun refresh() {
        subscribed = PreferenceUtils.getBoolean(KEY_SUBSCRIBED, false)
    }

    fun clear() = setSubscribed(false)

    companion object {
        private const val KEY_SUBSCRIBED = "subscription_state_subscribed"
        private val INSTANCE by lazy { SubscriptionState() }

        @JvmStatic
        fun getInstance(): SubscriptionState = INSTANCE
    }
}
