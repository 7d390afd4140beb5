/*
 * Hosts one fragment in a shared container: the subclass names its class, initView builds it,
 * passes the intent extras in as arguments and loads it as the root, and activity results are
 * forwarded to it.
 */
package oms.mmc.fast.base

import android.content.Intent
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R
import oms.mmc.fast.databinding.BaseContainerBinding

abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {
    abstract fun getFragmentClass(): Class<*>
    protected var rootFragment: SupportFragment? = null

    override fun createBinding(): BaseContainerBinding = BaseContainerBinding.inflate(layoutInflater)

    override fun initView() {
        // Needs a public no-argument constructor; an instance that is not a SupportFragment is
        // dropped and rootFragment stays null.
        with(getFragmentClass().newInstance()) {
            if (this is SupportFragment) {
                rootFragment = this
                this.arguments = intent.extras
                loadRootFragment(R.id.base_container, this)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        rootFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
