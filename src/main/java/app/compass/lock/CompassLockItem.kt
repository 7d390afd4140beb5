/*
 * Binds one compass row in a list. A tap on an unlocked row hands its CompassBean to the callback.
 * A tap on a locked row opens the permission web page through the home service instead.
 */
package app.compass.lock

import com.wz.platform.compass.R
import com.wz.platform.compass.bean.CompassBean
import com.wz.platform.compass.databinding.ItemShijingCompassLockBinding
import com.wz.platform.pay.user.SettlementManager

import config.api.JumpRoutes

import app.resources.setOnClick

import locator.ServiceLocator

import base.BaseBindingAdapter

import oms.mmc.fast.multitype.RViewHolder

class CompassLockItem(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val callback: (CompassBean) -> Unit
) : BaseBindingAdapter<CompassBean, ItemShijingCompassLockBinding>() {

    override fun getLayoutId(): Int  = R.layout.item_shijing_compass_lock

    override fun bind(
        binding: ItemShijingCompassLockBinding?,
        item: CompassBean,
        holder: RViewHolder
    ) {
        // When binding is null, nothing is assigned and no click listener is attached to the row.
        binding?.run {
            // Unlock state under the "wanzong_dorrorel" key is read once per bind and captured by
            // the click handler. An unlock after binding only takes effect once the row is bound
            // again.
            val isUnLock = SettlementManager.getInstance().canUnlock("wanzong_dorrorel")
            // These three values feed the layout's data binding. unlocked lets the layout reflect
            // the same state the click handler uses.
            this.activity = this@CompassLockItem.activity
            this.item = item
            this.unlocked = isUnLock

            root.setOnClick { v ->
                if (isUnLock) {
                    callback.invoke(item)
                } else {
                    // The safe call means a tap does nothing if getHomeService returns null. The
                    // permission route comes from JumpRoutes, and an empty string is passed as the
                    // last argument.
                    ServiceLocator.getInstance().getHomeService()?.openWebPage(
                        this@CompassLockItem.activity,
                        JumpRoutes.getPermissionRoute(),
                        ""
                    )
                }
            }
        }
    }
}
