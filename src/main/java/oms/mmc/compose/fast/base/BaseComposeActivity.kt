package oms.mmc.compose.fast.base

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import me.yokeyword.fragmentation.SupportActivity
import rootview.RootViewHelper

/**
 * <p>
 * 基础的 Compose Activity。
 * </p>
 *
 */

abstract class BaseComposeActivity : SupportActivity() {

    // region protected property
    /**
     * 宿主 [AppCompatActivity] 对象。
     */
    protected lateinit var activity: AppCompatActivity

    /**
     * [Context] 对象。
     */
    protected lateinit var context: Context
    // endregion

    // region override function
    /**
     * [android.app.Activity.onCreate] 响应函数，在该函数中创建页面内容。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called after super.onCreate, so content and the root view setup happen once the activity
        // itself is initialised.
        setupContent()
    }
    // endregion

    // region protected composable function
    /**
     * 绘制内容布局。
     */
    @Composable
    protected abstract fun drawContent()
    // endregion

    // region protected function
    /**
     * 创建页面内容。
     */
    protected open fun setupContent() {
        // Assigned before setContent, so drawContent and onContentReady can read activity and
        // context; a subclass that overrides setupContent without calling super leaves both
        // lateinit properties unset, and reading them then throws.
        activity = this
        context = baseContext

        // 设置布局
        setContent {
            drawContent()
        }

        // 布局完成的响应回调
        onContentReady()

        // 处理根视图。
        if (shouldSetupRootView()) RootViewHelper.setup(findViewById(android.R.id.content))
    }

    /**
     * 内容布局已完成响应。
     */
    protected open fun onContentReady() =Unit

    /** Shows the page's loading state; subclasses that have one override it. */
    open fun showLoading() = Unit

    open fun hideLoading() = Unit

    /**
     * 指定是否需要对根视图进行处理。
     *
     * @return 如果需要处理则返回 true，否则 false。
     */
    open fun shouldSetupRootView(): Boolean = true
    // endregion


}
