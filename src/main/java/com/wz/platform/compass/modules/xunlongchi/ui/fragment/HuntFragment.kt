/*
 * Drives the hunt screen. Orientation events update the direction text and rebuild up to four item
 * beans through CompassRepository, and the first bean's position is shown. Magnetic events show
 * the field strength only while the pointer is in its rotating state. The lock state lives in
 * tvLock's tag: when the tag holds home_unlock, a self-reposting handler runnable spins the
 * pointer at random intervals; when it holds home_lock, the runnable is cancelled and the pointer
 * is reset. Keyboard visibility swaps the bottom layout for a custom input view, and the search
 * text is saved in tvSearchText's tag between keyboard sessions.
 */
package com.wz.platform.compass.modules.xunlongchi.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.wz.platform.common.util.BaseCompassSensorManager
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.HomeHuntFragmentBinding
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfo
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfoBean
import com.wz.platform.compass.modules.xunlongchi.ui.dialog.HuntDescDialog
import com.wz.platform.compass.modules.xunlongchi.util.HuntSensorManager
import com.wz.platform.compass.modules.xunlongchi.util.KeyboardUtils
import compass.data.TaskRunner
import toast.ToastUtils
import java.util.ArrayList
import java.util.Random
import compass.CompassRepository
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.util.ViewClickListener

/**
 * All work runs on the main looper through handler, and every state change goes through
 * toggleUnlockState.
 */
class HuntFragment : BaseFastFragment<HomeHuntFragmentBinding>() {
    // 传感器管理器
    private var sensorManager: HuntSensorManager? = null

    // 旋转动画
    private var rotateAnimator: ObjectAnimator? = null

    // 随机延迟范围（秒）
    private val maxRandomSeconds = 27

    // 讲解弹窗
    private var descDialog: HuntDescDialog? = null

    // 主线程 Handler，用于定时旋转
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The same Runnable instance is always posted and removed, so removeCallbacks in
     * toggleUnlockState and onDestroy can cancel the pending run. Each run re-posts itself through
     * scheduleRotation.
     */
    private val rotateTask: Runnable = Runnable { this.scheduleRotation() }

    override fun createBinding(): HomeHuntFragmentBinding {
        return HomeHuntFragmentBinding.inflate(getLayoutInflater())
    }

    override fun initData() {
        // 顶部栏讲解按钮
        this.viewBinding.topBar.addRightText(this.getString(R.string.home_explanation),
            { onExplanationClick(null) })

        // 初始化方向传感器管理器，并设置监听
        if (getContext() != null) {
            // The sensor manager is created only when a context is attached, and it is registered
            // as a lifecycle observer of this fragment.
            this.sensorManager = HuntSensorManager(this._mActivity)
            this.sensorManager!!.addOrientationListener(object : BaseCompassSensorManager.OrientationListener {
                override fun onOrientationChanged(azimuth: Float, pitch: Float, roll: Float) {
                    onSensorChange(azimuth, pitch, roll)
                }
            })

            // 设置磁场监听
            if (sensorManager != null) {
                sensorManager!!.addMagnitudeListener(object :
                    BaseCompassSensorManager.MagnitudeListener {
                    override fun onMagnitudeChanged(magnitude: Double) {
                        onSensorMagneticChange(magnitude)
                    }
                })
            }
            // 传感器管理器绑定生命周期
            lifecycle.addObserver(sensorManager!!)
        }

        // 锁定控件初始化
        this.viewBinding.tvLock.setTag(this.getString(R.string.home_unlock))
        // The tag was just set to home_unlock, so this first toggle takes the lock branch. The
        // screen therefore starts locked, with the pointer at 0 and the magnetic text empty.
        this.toggleUnlockState()

        // 初始化键盘监听，并设置监听
        KeyboardUtils.addVisibilityListener(this._mActivity.getWindow(), true,
            object : KeyboardUtils.VisibilityListener {
                override fun onVisibilityChanged(boardHeight: Int) {
                    onKeyboardVisibilityChanged(boardHeight)
                }
            })

        // 点击时收起键盘
        this.viewBinding.contentLayout.setOnClickListener(HideKeyboardClickListener())

        // 设置查询按钮点击事件
        this.viewBinding.btnSearch.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val inputText = viewBinding.tvSearchText.getText()
                // Non-empty text flips the lock state, so a second tap with text present locks
                // again. Empty text only shows a toast.
                if (inputText.length > 0) {
                    toggleUnlockState()
                } else {
                    ToastUtils.show(
                        this@HuntFragment.getContext(),
                        this@HuntFragment.getString(R.string.home_search_goods)
                    )
                }
            }
        })
    }

    /**
     * The view argument is unused. The dialog is shown only when the fragment still has a context.
     */
    private fun onExplanationClick(v: View?) {
        if (getContext() != null) {
            showDescDialog(getContext()!!)
        }
    }

    private class HideKeyboardClickListener : ViewClickListener() {
        override fun onViewClick(v: View?) {
            KeyboardUtils.dismissKeyboard((v)!!)
        }
    }

    /**
     * The argument is a keyboard height, not a flag. A value above 0, for example 800, counts as
     * shown; 0 counts as hidden.
     */
    private fun onKeyboardVisibilityChanged(isVisible: Int) {
        val keyboardShown = Integer.compare(isVisible, 0) > 0

        // 控制显示/隐藏不同的输入方式
        this.viewBinding.bottomLayout.setVisibility(if (keyboardShown) View.GONE else View.VISIBLE)
        this.viewBinding.inputView.setVisibility(if (keyboardShown) View.VISIBLE else View.GONE)

        // While the keyboard is shown, the custom input view replaces the bottom layout. It is
        // given the last text saved in tvSearchText's tag, or keeps its current text if the tag is
        // not a String. When the keyboard hides, its text is written back to that tag.
        if (keyboardShown) {
            this.viewBinding.inputView.attach(this)
            this.viewBinding.inputView.setCallback { s: String ->
                this.onInputTextChanged(s)
            }
            val tag = this.viewBinding.tvSearchText.tag
            var save: String? = null
            if (tag is String) {
                save = tag
            }
            if (null != save) {
                this.viewBinding.inputView.inputText = (save)!!
            }
            this.viewBinding.inputView.refresh()
        } else {
            // 键盘收起时保存当前内容
            this.viewBinding.tvSearchText.tag = this.viewBinding.inputView.inputText
        }
    }

    /**
     * The text view mirrors every change, and the search button later reads it. Any non-empty text
     * also hides the soft keyboard of searchEdit.
     */
    private fun onInputTextChanged(s: String) {
        this.viewBinding.tvSearchText.text = s

        // 输入内容不为空时收起键盘
        if (s.length != 0) {
            KeyboardUtils.hideKeyboard(this.viewBinding.searchEdit)
        }
    }

    /**
     * The repository's updating flag keeps overlapping rebuilds out. In the cached branch the flag
     * is cleared right away; in the loading branch it is cleared only inside the load callback.
     */
    private fun onSensorChange(azimuth: Float, pitch: Float, roll: Float) {
        // 指南针方向显示
        this.viewBinding.tvDirection.setText(CompassRepository.getInstance().formatDirection(azimuth))

        val repo = CompassRepository.getInstance()
        // 在更新数据中，不再重复执行操作
        if (repo.isUpdating()) return
        repo.setUpdating(true)
        val cachedCompassInfos: List<SmartCompassInfo?>? = repo.getCompassInfoList()
        if (cachedCompassInfos != null) {
            val beans: MutableList<SmartCompassInfoBean?> = ArrayList<SmartCompassInfoBean?>()
            for (info in cachedCompassInfos.withIndex()) {
                // The break at index 4 limits the work to the first four entries, indices 0 to 3.
                if (info.index > 3) break
                val data: SmartCompassInfo? = info.value
                var bean: SmartCompassInfoBean?
                bean = repo.getInfoBeanCache().get(info.value!!.identifier)
                val title: String? = data!!.title
                val pos: String = repo.calcItemPos(azimuth, data)
                // This is the opposite bearing. For example, an azimuth of 200 gives 20 and an
                // azimuth of 90 gives 270; an azimuth of exactly 180 gives 360.
                val itemLoc: String = repo.calcItemPos(
                    (if (azimuth > 180.0f) azimuth - 180 else 180 + azimuth),
                    data
                )
                // The unlock button is shown when the repository reports the content as not
                // unlocked.
                val unlock = !repo.isUnlocked()
                // Beans are cached by identifier, so later events update the same objects in place
                // rather than creating new ones.
                if (bean == null) {
                    bean = SmartCompassInfoBean(title, pos, itemLoc, unlock)
                    repo.getInfoBeanCache().put(data.identifier, bean)
                } else {
                    bean!!.title = title
                    bean.itemPos = pos
                    bean.itemLoc = itemLoc
                    bean.isShowUnlockBtn = unlock
                }
                beans.add(bean)
            }

            // 指南针坐标显示
            val firstBean: SmartCompassInfoBean? = beans.firstOrNull()
            if (null != firstBean) {
                this.viewBinding.tvPosition.setText(firstBean.itemPos)
            }
            repo.setUpdating(false)
        } else {
            // The loaded list is stored in the repository first, so later sensor events take the
            // cached branch above.
            TaskRunner.load({
                repo.setCompassInfoList(it)
                val beans: MutableList<SmartCompassInfoBean?> = ArrayList()
                for (info in it.withIndex()) {
                    if (info.index > 3) {
                        break
                    }
                    val data: SmartCompassInfo? = info.value
                    var bean: SmartCompassInfoBean? =
                        repo.getInfoBeanCache().get(info.value.identifier)
                    val title: String? = data!!.title
                    val pos: String = repo.calcItemPos(azimuth, info.value)
                    val itemLoc: String = repo.calcItemPos(
                        (if (azimuth > 180.0f) azimuth - 180 else 180 + azimuth),
                        data
                    )
                    val unlock = !repo.isUnlocked()
                    if (bean == null) {
                        bean = SmartCompassInfoBean(title, pos, itemLoc, unlock)
                        repo.getInfoBeanCache().put(data.identifier, bean)
                    } else {
                        bean.title = title
                        bean.itemPos = pos
                        bean.itemLoc = itemLoc
                        bean.isShowUnlockBtn = unlock
                    }
                    beans.add(bean)
                }

                // 指南针坐标显示
                val firstBean: SmartCompassInfoBean? = beans.firstOrNull()
                if (null != firstBean) {
                    this.viewBinding.tvPosition.setText(firstBean.itemPos)
                }
                repo.setUpdating(false)
            })
        }
    }

    private fun onSensorMagneticChange(magnitude: Double) {
        // The field strength is written only while the tag equals home_unlock, which is the
        // rotating state. Locking clears the text.
        if ((this.viewBinding.tvLock.getTag() == this.getString(R.string.home_unlock))) {
            this.viewBinding.tvMagnetic.setText(magnitude.toInt().toString())
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startRotateAnimation() {
        // 动画增量
        val rotationValue = Random().nextInt(120) - 60f
        // A new animator is created on every call, and only the most recent one is kept for the
        // pause in toggleUnlockState and onDestroy.
        this.rotateAnimator = ObjectAnimator.ofFloat(
            this.viewBinding.ivPointer, "rotation",
            this.viewBinding.ivPointer.getRotation(), rotationValue
        )
        // 动画时间（2秒完成旋转）
        if (rotateAnimator != null) {
            rotateAnimator!!.setDuration(2000)
        }
        // 启动动画
        if (rotateAnimator != null) {
            rotateAnimator!!.start()
        }
    }

    private fun showDescDialog(context: Context) {
        // The dialog is built once with the first context it gets and then reused on every later
        // call.
        if (this.descDialog == null) {
            this.descDialog = HuntDescDialog(context)
        }

        if (this.descDialog != null) {
            this.descDialog!!.show()
        }
    }

    private fun toggleUnlockState() {
        if (this.rotateTask != null) {
            val currentTx: String = this.getString(R.string.home_lock)
            val _text = this.viewBinding.tvLock.getTag()
            // A tag equal to home_lock means the screen is locked, so this branch starts rotation
            // and switches the tag to home_unlock. Any other tag value takes the lock branch.
            if ((currentTx == _text)) {
                // 解锁按钮
                val unlockText = this.getString(R.string.home_unlock)
                // 开始旋转任务
                if (this.handler != null) {
                    // post queues the task on the main looper, so the first rotation starts on the
                    // next loop pass without an initial delay.
                    this.handler.post(this.rotateTask)
                }
                this.viewBinding.tvLock.setText(unlockText)
                this.viewBinding.tvLock.setTag(unlockText)
            } else {
                // 锁定按钮
                val lockText = getString(R.string.home_lock)
                // 停止旋转任务
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.rotateTask)
                }

                // The running animation is paused before the pointer is reset to 0, so it cannot
                // keep turning the pointer after the reset.
                if (this.rotateAnimator != null) {
                    this.rotateAnimator!!.pause()
                }

                // 重置指针角度并清空磁场数值
                this.viewBinding.ivPointer.setRotation(0f)
                this.viewBinding.tvMagnetic.setText("")
                this.viewBinding.tvLock.setText(lockText)
                this.viewBinding.tvLock.setTag(lockText)
            }
        }
    }

    /**
     * Each run animates once and then queues the next run. This chain continues until
     * removeCallbacks removes the pending task.
     */
    private fun scheduleRotation() {
        // 启动旋转动画
        startRotateAnimation()

        // 随机有效延迟
        val randomDelay = (Random().nextInt(this.maxRandomSeconds) + 3) * 1000
        // The delay is nextInt(27), which gives 0 to 26, plus 3, so it ranges from 3 to 29
        // seconds. For example, a draw of 10 gives 13000 ms.
        if (this.rotateTask != null && this.handler != null) {
            this.handler.postDelayed(this.rotateTask, randomDelay.toLong())
        }
    }

    /**
     * Stops the pending rotation task and pauses the last animator, so that nothing touches the
     * pointer view after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 销毁时停止任务
        if (this.rotateAnimator != null) {
            this.rotateAnimator!!.pause()
        }
        if (this.rotateTask != null && this.handler != null) {
            this.handler.removeCallbacks(this.rotateTask)
        }
    }
}
