package oms.mmc.compose.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * 基础的 [Fragment] 基类。
 *
 */
abstract class BaseComposeFragment : SupportFragment() {

    // region Property
    protected lateinit var fragment: Fragment
    private var lazyInitialized: Boolean = false
    // endregion

    // region override Function
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is always a ComposeView. Its content is set later, in onViewCreated or on the
        // first visible resume.
        return ComposeView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isLazyLoad()) {   // 非懒加载模式，则直接设置布局
            val composeView = getComposeView(view)
            composeView?.setContent {
                drawContent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs once per view, and only if the fragment is not hidden when it resumes. A hidden
        // fragment is initialised in onHiddenChanged when it is shown.
        if (!lazyInitialized && !isHidden) {
            lazyInit()
            lazyInitialized = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Before the fragment is attached, the change is dropped without calling super.
        if (!isAdded) return
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed && !lazyInitialized) {
            lazyInit()
            lazyInitialized = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragment = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view from onCreateView is an empty ComposeView, so the next resume must set
        // content again.
        lazyInitialized = false
    }

    override fun onBackPressedSupport(): Boolean {
        // With more than one child back stack entry, back is consumed here.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return true
        }
        return super.onBackPressedSupport()
    }

    // endregion

    // region protected Composable Function
    /**
     * 绘制内容布局。
     */
    @Composable
    protected abstract fun drawContent()
    // endregion

    // region protected function
    /**
     * 指定是否需要懒加载模式。
     *
     * @return 如果需要则返回 true，否则 false。
     */
    protected open fun isLazyLoad(): Boolean = true

    /**
     * 懒加载初始化。
     */
    protected open fun onLazyInit() = Unit
    // endregion

    // region private function
    /**
     * 获取 ComposeView 对象。
     *
     * @return 对象不存在则为 null。
     */
    private fun getComposeView(view: View?): ComposeView? {
        // Falls back to the fragment's current view. The result is null when there is no view or
        // it is not a ComposeView, and then setContent is skipped.
        return (view ?: this.view) as? ComposeView
    }

    /**
     * 懒加载初始化。
     */
    private fun lazyInit() {
        if (isLazyLoad()) {  // 懒加载模式，则最后设置布局。
            val composeView = getComposeView(null)
            composeView?.setContent {
                drawContent()
            }
        }
        onLazyInit()

    }

    // endregion
}
