/*
 * Drives a button and an icon that show a fortune value, add to it through ObreRaRepository, and
 * play an SVGA animation after a successful add. bind attaches the views. A click checks the cap,
 * then either submits directly or, when the add is not free, hands a PayCallback to payListener
 * and submits only after onPaySuccess. times and score are shared state: loaded or submitted
 * records set them, and the click rules and the animation callback read them. The button and icon
 * stay disabled during a submit and while the animation plays.
 */
package app.obrera

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.getFormattedString
import app.resources.getResString
import app.resources.setClickListener
import com.talvavan.pay.model.PayOrderModel
import com.opensource.svgaplayer.SVGAImageView
import com.wz.platform.tools.R
import com.wz.platform.tools.obrera.bean.ObreRaRecordBean
import com.wz.platform.tools.obrera.ui.ObreRaAddCaiYunSuccessDialog
import com.wz.platform.tools.util.ToolPrefs
import toast.ToastUtils
import callback.Callback
import payment.PayCallback
import user.UserManager
import vip.VipManager
import svga.SvgaLoader

// 增财神组件
class ObreRaWidget(private val context: Activity) : View.OnClickListener {

    // 状态监听回调（数据变化）
    private var stateListener: ((Boolean) -> Unit)? = null

    /**
     * Shows score through R.string.obrera_value; null until bind is called.
     */
    private var caiYunValueView: TextView? = null

    // 赢财神图标
    private var yingCaiIcon: ImageView? = null

    // 财神动画
    private var svgaImageView: SVGAImageView? = null

    // 次数
    private var times = 0

    // SVGA 动画播放器
    private val svgaHelper = SvgaLoader(context)

    // 动画遮罩
    private var shadowView: android.view.View? = null

    // 支付回调
    private var payListener: ((PayCallback) -> Unit)? = null

    // 增财运成功回调
    private var onFinishedCallback: Callback<Unit>? = null

    /**
     * Percentage text as the server sends it; isMaxValue compares it literally.
     */
    private var score = "0%"

    // 赢财神按钮
    private var yingCaiButton: TextView? = null

    fun getActivity(): Activity = context

    // 按标记加载财运记录，并重置标记
    fun checkFirstTimeLoad() {
        // The flag is cleared after the load starts, so repeated calls load only once until the
        // preference is set true again.
        val isAdd = ToolPrefs.instance.isAddObreRaValueInObreRaPage
        if (isAdd) {
            loadCaiYunRecord()
            ToolPrefs.instance.isAddObreRaValueInObreRaPage = false
        }
    }

    // 设置支付监听
    fun setPayListener(listener: ((PayCallback) -> Unit)?) {
        payListener = listener
    }

    // 设置状态监听
    fun setOnStateChangedListener(listener: (Boolean) -> Unit): ObreRaWidget {
        stateListener = listener
        return this
    }

    // 设置完成监听
    fun setOnFinishedCallback(callback: Callback<Unit>): ObreRaWidget {
        onFinishedCallback = callback
        return this
    }

    // 外部触发重新加载
    fun refresh(): ObreRaWidget {
        loadCaiYunRecord()
        return this
    }

    /**
     * 绑定视图：
     * @param caiYunValueView 显示财运值的文本框
     * @param yingCaiButton 赢财神按钮
     * @param yingCaiIcon 赢财神图标
     * @param svgaImageView 财神动画
     * @param shadowView 动画播放时显示的遮罩
     */
    fun bind(
        caiYunValueView: TextView,
        yingCaiButton: TextView,
        yingCaiIcon: ImageView,
        svgaImageView: SVGAImageView,
        shadowView: android.view.View
    ): ObreRaWidget {
        this.caiYunValueView = caiYunValueView
        this.yingCaiButton = yingCaiButton
        this.yingCaiIcon = yingCaiIcon
        this.svgaImageView = svgaImageView
        this.shadowView = shadowView

        if (yingCaiButton != null) {
            // The widget is the listener for both views, and onClick tells them apart by identity.
            yingCaiButton.setClickListener(this)
        }
        if (yingCaiIcon != null) {
            yingCaiIcon.setClickListener(this)
        }
        return this
    }

    // 点击赢财神按钮或图标
    override fun onClick(v: View?) {
        // Clicks from any other view are ignored.
        if (v == yingCaiButton || v == yingCaiIcon) {
            // 检查是否达到上限
            if (isMaxValue()) {
                ToastUtils.show(context, getResString(R.string.obrera_value_max_tip))
                return
            }
            // 处理增财运
            handleClickAddCaiYun()
            return
        }
    }

    // 请求支付，支付成功后提交增财运
    private fun showPayDialog() {
        // With no pay listener set, nothing happens; a submit runs only from onPaySuccess.
        payListener?.invoke(object : PayCallback {
            override fun onPaySuccess(order: PayOrderModel?, payType: String?) {
                submitCaiYun()
            }
        })
    }

    // 加载增财运记录
    private fun loadCaiYunRecord() {
        ObreRaRepository.loadObreRaRecord { bean ->
            onRecordLoaded(bean)
        }
    }

    // 加载完成处理
    private fun onRecordLoaded(bean: ObreRaRecordBean?) {
        if (bean != null) {
            times = bean.times
            score = bean.score
            caiYunValueView?.text = getFormattedString(R.string.obrera_value, score)
            // Gets true only when the record shows at least one earlier add.
            stateListener?.invoke(bean.times > 0)
        } else {
            // A failed load resets times to 0, which makes the next click free, but keeps the
            // previous score on screen.
            times = 0
            caiYunValueView?.text = getFormattedString(R.string.obrera_value, score)
            stateListener?.invoke(false)
        }
    }

    // 点击按钮：判断是否付费
    private fun handleClickAddCaiYun() {
        // Reads as times == 0 || (isVip2() && times < 3). The first add is always free, and a VIP
        // also gets the second and third free. For example, a VIP with times 2 submits, a VIP with
        // times 3 goes to payment, and a non-VIP with times 1 pays.
        if (times == 0 || isVip2() && times < 3) {
            submitCaiYun()
        } else {
            showPayDialog()
        }
    }

    // 是否达到最大值
    private fun isMaxValue(): Boolean {
        // Exact string match, so a value such as "999%" does not count as capped.
        return score == "1000%"
    }

    // 判断是否VIP用户
    private fun isVip2(): Boolean {
        val manager = UserManager.getInstance()
        // All three checks must pass; a missing manager or user info gives false whatever the VIP
        // state.
        return manager != null && manager.userInfo != null && VipManager.getInstance().isPlatformVip()
    }

    // 提交增财运
    private fun submitCaiYun() {
        // Blocks repeat clicks while the request is in flight; onSubmitResult enables the views
        // again.
        yingCaiButton?.isEnabled = false
        yingCaiIcon?.isEnabled = false
        ObreRaRepository.submitObreRaRecord { bean ->
            onSubmitResult(bean)
        }
    }

    // 提交完成
    private fun onSubmitResult(bean: ObreRaRecordBean?) {
        // Enabled first, so a null result leaves the controls usable and changes nothing else.
        yingCaiButton?.isEnabled = true
        yingCaiIcon?.isEnabled = true
        if (bean != null) {
            // The finished callback runs before score and times take the new values.
            onFinishedCallback?.invoke()
            score = bean.score
            times = bean.times
            stateListener?.invoke(bean.times > 0)

            // 播放财神动画
            val svga = svgaImageView
            // With no animation view bound, nothing plays and the controls stay enabled; the value
            // text is rewritten only in the animation's onComplete.
            if (svga != null) {
                svga.setVisibility(android.view.View.VISIBLE)
                // Disabled again for the animation's length; onComplete or onFailed enables them.
                yingCaiButton?.isEnabled = false
                yingCaiIcon?.isEnabled = false

                // The callback keeps bean, so the success dialog shows the record just submitted.
                svgaHelper.play(
                    "obrera_animation.svga",
                    svga,
                    ObreRaAnimationCallback(this, svga, bean)
                )
            }
        }
    }

    // 动画回调
    class ObreRaAnimationCallback(
        private val widget: ObreRaWidget,
        private val svgaView: SVGAImageView,
        private val bean: ObreRaRecordBean
    ) : SvgaLoader.PlayCallback {

        /**
         * As a nested class it reaches the widget's private views and methods directly.
         */
        override fun onStart() {
            widget.shadowView?.setVisibility(android.view.View.VISIBLE)
        }

        override fun onComplete() {
            // 动画结束，隐藏遮罩和动画
            widget.shadowView?.setVisibility(android.view.View.GONE)
            svgaView.setVisibility(android.view.View.GONE)

            // 显示增财运成功弹窗
            val dialog = ObreRaAddCaiYunSuccessDialog(widget.getActivity(), bean, "")
            // The dialog's button repeats the cap and free/paid checks using the values just updated.
            dialog.setClickYingObreRaCallback {
                if (widget.isMaxValue()) {
                    ToastUtils.show(widget.getActivity(), getResString(R.string.obrera_value_max_tip))
                } else {
                    widget.handleClickAddCaiYun()
                }
            }
            // The value text is set after the dialog opens, from the score onSubmitResult already
            // stored.
            dialog.showDialog()
            // 更新财运
            widget.caiYunValueView?.text = getFormattedString(R.string.obrera_value, widget.score)

            widget.yingCaiButton?.isEnabled = true
            widget.yingCaiIcon?.isEnabled = true
        }

        override fun onFailed() {
            // 动画失败，隐藏遮罩并恢复点击
            widget.shadowView?.setVisibility(android.view.View.GONE)
            // Only the overlay is hidden here; the animation view's visibility and the value text
            // stay as they were.
            widget.yingCaiButton?.isEnabled = true
            widget.yingCaiIcon?.isEnabled = true
        }
    }
}
