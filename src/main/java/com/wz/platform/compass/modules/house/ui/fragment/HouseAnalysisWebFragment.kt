/*
 * A web fragment that connects its page to native code through HouseJsCallJavaImpl and controls a
 * compass animation. createJsCallJava builds the bridge object and keeps it. setupJsBridge then
 * registers an animation-end callback on that bridge. When this callback fires, a
 * HouseAnalysisActivity host opens the owner analysis and is then finished. startCompassAnimation
 * sets a flag and asks the bridge to start the animation, and after that every host resume starts
 * it again.
 */
package com.wz.platform.compass.modules.house.ui.fragment

import android.os.Bundle
import com.talvavan.pay.model.RecordModel
import com.wz.platform.compass.modules.house.jscall.HouseJsCallJavaImpl
import com.wz.platform.compass.modules.house.ui.HouseAnalysisActivity
import oms.mmc.app.fragment.WebBrowserSupportFragment
import oms.mmc.web.WebIntentParams
import oms.mmc.web.JsCallJavaImpl

/**
 * 住宅罗盘专用Web Fragment
 * 继承WebBrowserSupportFragment，添加罗盘动画相关方法的支持
 */
class HouseAnalysisWebFragment : WebBrowserSupportFragment() {

    /** 是否已触发过罗盘动画 */
    private var animationStarted = false

    /**
     * Holds the same bridge object that was returned to the base class. It stays null until
     * createJsCallJava runs, and while it is null the calls made through it do nothing.
     */
    private var jsCallJava: HouseJsCallJavaImpl? = null

    /**
     * 重写版本创建JavaScript回调实现
     */
    override fun createJsCallJava(clz: Class<*>?): JsCallJavaImpl {
        // 创建住宅罗盘专用的JS回调实现
        jsCallJava = HouseJsCallJavaImpl(
            _mActivity,
            clz,
            mWebView,
            mIntentParams
        )
        // The !! cannot throw here, because the field was assigned on the line just above.
        return jsCallJava!!
    }

    /**
     * 重写版本以设置罗盘动画结束回调
     */
    override fun setupJsBridge() {
        // If createJsCallJava has not run by this point, jsCallJava is null and no animation-end
        // callback is registered.
        super.setupJsBridge()
        
        // 设置罗盘动画结束回调
        jsCallJava?.setCompassAnimationEndCallback {
            // When the host is any other activity, nothing happens and the fragment stays open.
            if (null != activity && activity is HouseAnalysisActivity) {
                (activity as HouseAnalysisActivity).openOwnerAnalysis()
                activity?.finish()
            }
        }
    }

    /**
     * 已触发过罗盘动画时，再次触发罗盘动画
     */
    override fun onHostResume() {
        super.onHostResume()
        // The flag is never reset, so once the animation has started, every later resume starts it
        // again.
        if (animationStarted) {
            startCompassAnimation()
        }
    }

    /**
     * 主动触发罗盘动画
     */
    fun startCompassAnimation() {
        animationStarted = true
        jsCallJava?.handleCompassAnimationStart()
    }

    companion object {
        /**
         * 创建HouseAnalysisWebFragment实例
         * 
         * @param webViewIntentParams 传递给Fragment的参数
         * @param record 传递给Fragment的记录
         * @return HouseAnalysisWebFragment实例
         */
        fun newInstance(webViewIntentParams: WebIntentParams?, record: RecordModel?): HouseAnalysisWebFragment {
            val fragment = HouseAnalysisWebFragment()
            val args = Bundle()
            // Null arguments are left out of the bundle instead of being stored, so code that
            // reads these keys must treat them as optional.
            if (webViewIntentParams != null) {
                args.putParcelable("com_velviria_web_intent_params", webViewIntentParams)
            }
            if (record != null) {
                args.putSerializable("recordModel", record)
            }
            fragment.setArguments(args)
            return fragment
        }
    }
}
