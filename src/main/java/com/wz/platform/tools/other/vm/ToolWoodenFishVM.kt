/*
 * Runs a tapping counter with two modes chosen by dataType: "1" uses the wooden-fish keys, fields
 * and sound, and any other value uses the bead ones. Each tap raises three counts: the pending
 * knockCount, today's count and the shown total. It also floats an image up the parent view,
 * vibrates and plays a sound. getData seeds today's count from preferences and the pending count
 * from ToolPrefs, then adds the server total when the user is logged in. saveWoodenFishData writes
 * both counts locally, uploads the pending count when logged in, and subtracts the uploaded amount
 * once the upload reports success.
 */
package com.wz.platform.tools.other.vm

import android.animation.Animator
import android.graphics.PointF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.endpoints.ApiEndpoints
import appcontext.AppContextProvider
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.base.bean.CommonRespBean
import com.wz.platform.base.ext.formatCalendar
import com.wz.platform.base.util.PreferenceUtils
import com.wz.platform.tools.R
import com.wz.platform.tools.util.AnimationUtil
import com.wz.platform.tools.util.AnimatorCallback
import com.wz.platform.tools.util.MediaPlayerUtil
import com.wz.platform.tools.util.ToolPrefs
import convert.ParameterizedTypeRef
import app.resources.dipToPxInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.vm.model.Response
import user.UserManager
import java.util.Calendar

class ToolWoodenFishVM : BaseViewModel() {

    /**
     * Taps not yet confirmed by the server. It is kept in ToolPrefs per mode, so it survives a
     * restart until an upload succeeds.
     */
    var knockCount: Long = 0
    /**
     * True only while an upload is in flight. A second save made during that time returns false
     * through its callback and writes nothing.
     */
    private var saving = false
    private var vibrator: Vibrator? = null
    /**
     * Also sent to the server as the "type" parameter of both requests.
     */
    var dataType = "1"

    private val mediaPlayer: MediaPlayerUtil by lazy {
        MediaPlayerUtil()
    }
    /**
     * Today's count, stored under the mode key plus the date as yyyyMMdd, so each new day reads
     * back 0.
     */
    val localCountLive = MutableLiveData(0L)
    /**
     * Server total plus pending taps, or just the pending taps when logged out or when the server
     * gives no value.
     */
    val totalCountLive = MutableLiveData(0L)

    /**
     * knockCount > 0 才处理保存数据
     */
    fun saveWoodenFishData(silent: Boolean = false, finishCallback: ((Boolean) -> Unit)? = null) {
        doUILaunch {
            // Same key choice as in getData; the two must match or today's count is read and
            // written under different keys.
            val key = if (dataType == "1") {
                "kv_key_tool_wooden_fish_local_num"
            } else {
                "kv_key_tool_bead_local_num"
            }
            // With nothing pending, it reports true and returns before anything is written,
            // including today's count.
            if (knockCount <= 0) {
                finishCallback?.invoke(true)
                return@doUILaunch
            } else if (saving) {
                finishCallback?.invoke(false)
                return@doUILaunch
            }
            // Today's count is written before the login check, so it is kept locally even when
            // logged out.
            PreferenceUtils.putLong(
                key + Calendar.getInstance().formatCalendar("yyyyMMdd"),
                localCountLive.value ?: 0
            )
            // The pending count is stored first, so an upload that fails or is cut off can be
            // retried from getData's reload.
            if (dataType == "1") {
                ToolPrefs.instance.woodenFishLocalNum = knockCount
            } else {
                ToolPrefs.instance.beadLocalNum = knockCount
            }
            // 未登陆不处理
            if (!UserManager.getInstance().isLogin) {
                finishCallback?.invoke(true)
                return@doUILaunch
            }
            // This is cleared again at the end after await, letting the next save upload.
            saving = true
            // Snapshot of what is sent. Taps made during the upload keep raising knockCount.
            // Example: 10 are uploaded and 3 more taps land, so knockCount goes 13 → 3 on success.
            val uploadNum = knockCount
            val rsp = executeAsync {
                val params = HttpParams().apply {
                    put("type", dataType)
                    put("num", uploadNum)
                    put("user_center_id", UserManager.getInstance().userId)
                }
                val url = ApiEndpoints.knockCountUrl
                // The body is parsed as Response<Boolean>, so the result is a Response wrapped
                // inside a Response.
                val converter = ParameterizedTypeRef<Response<Boolean>>(SaveDataTypeToken().type)
                // 在 IO 线程同步执行请求，并把结果包装成 Response
                withContext(Dispatchers.IO) {
                    val request = OkGo.post<Response<Boolean>>(url)
                    // execute() blocks this IO thread, so the continuation resumes before this
                    // block returns. It resumes only while still active, which drops results after
                    // cancellation.
                    suspendCancellableCoroutine<Response<Response<Boolean>>> { cont ->
                        request.params(params)
                        request.converter(converter)
                        try {
                            val result = request.adapt().execute()
                            // The body is kept only on HTTP success; otherwise the transport
                            // exception is kept.
                            val response: Response<Response<Boolean>> = if (result.isSuccessful) {
                                Response(result.body(), null)
                            } else {
                                Response(null, result.exception)
                            }
                            val errorInfo = HttpErrorUtil.getErrorInfo(result)
                            if (!result.isSuccessful) {
                                response.core = errorInfo.code
                                response.msg = errorInfo.msg
                            } else {
                                // On success, code 200 and "成功" are used unless HttpErrorUtil
                                // reports a code other than -1.
                                response.core = if (errorInfo.code != -1) errorInfo.code else 200
                                response.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                            }
                            if (cont.isActive) {
                                cont.resumeWith(Result.success(response))
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            val response = Response<Response<Boolean>>(null, e)
                            if (cont.isActive) {
                                cont.resumeWith(Result.success(response))
                            }
                        }
                    }
                }
            }.await()
            // 数据上传成功了就清除本地记数
            if (rsp?.isSuccessful == true) {
                knockCount -= uploadNum
                if (dataType == "1") {
                    ToolPrefs.instance.woodenFishLocalNum = knockCount
                } else {
                    ToolPrefs.instance.beadLocalNum = knockCount
                }
            }
            // Cleared on every path after the request, whatever the result.
            saving = false
            finishCallback?.invoke(true)
        }
    }

    fun getData() {
        doUILaunch {
            val key = if (dataType == "1") {
                "kv_key_tool_wooden_fish_local_num"
            } else {
                "kv_key_tool_bead_local_num"
            }
            // Replaces today's live count with the stored one. A new day's key has nothing stored
            // yet, so the count shows 0.
            localCountLive.value = PreferenceUtils.getLong(
                key +
                        Calendar.getInstance().formatCalendar("yyyyMMdd"),
                0L
            )
            // The pending taps from earlier sessions are loaded here so they join both the total
            // and the next upload.
            knockCount = if (dataType == "1") {
                ToolPrefs.instance.woodenFishLocalNum
            } else {
                ToolPrefs.instance.beadLocalNum
            }
            if (!UserManager.getInstance().isLogin) {
                totalCountLive.value = knockCount
                return@doUILaunch
            }
            // GET with type and user id. The server's total is parsed from CommonRespBean<Long>.
            val rsp = executeAsync {
                val params = HttpParams().apply {
                    put("type", dataType)
                    put("user_center_id", UserManager.getInstance().userId)
                }
                val url = ApiEndpoints.knockCountUrl
                val converter = ParameterizedTypeRef<CommonRespBean<Long>>(KnockDataTypeToken().type)
                // 在 IO 线程同步执行请求，并把结果包装成 Response
                withContext(Dispatchers.IO) {
                    val request = OkGo.get<CommonRespBean<Long>>(url)
                    suspendCancellableCoroutine<Response<CommonRespBean<Long>>> { cont ->
                        request.params(params)
                        request.converter(converter)
                        try {
                            val result = request.adapt().execute()
                            val response: Response<CommonRespBean<Long>> = if (result.isSuccessful) {
                                Response(result.body(), null)
                            } else {
                                Response(null, result.exception)
                            }
                            val errorInfo = HttpErrorUtil.getErrorInfo(result)
                            if (!result.isSuccessful) {
                                response.core = errorInfo.code
                                response.msg = errorInfo.msg
                            } else {
                                response.core = if (errorInfo.code != -1) errorInfo.code else 200
                                response.msg = if (errorInfo.code != -1) errorInfo.msg else "成功"
                            }
                            if (cont.isActive) {
                                cont.resumeWith(Result.success(response))
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            val response = Response<CommonRespBean<Long>>(null, e)
                            if (cont.isActive) {
                                cont.resumeWith(Result.success(response))
                            }
                        }
                    }
                }
            }.await()
            // Example: 5 pending plus 100 on the server shows 105. If the response, its data or
            // the value is null, only the pending count is shown.
            rsp?.data?.data?.let {
                totalCountLive.value = knockCount + it
            } ?: run {
                totalCountLive.value = knockCount
            }
        }
    }

    /**
     * 计数加一，在 parentViewGroup 底部上浮提示并播放佛珠音效
     */
    fun knockWoodenFish(parentViewGroup: RelativeLayout) {
        // Posting defers the work until the parent has been laid out, so its width and height are
        // known.
        parentViewGroup.post {
            runKnockAnimation(this, parentViewGroup)
        }
    }

    private fun runKnockAnimation(vm: ToolWoodenFishVM, parentViewGroup: RelativeLayout) {
        // Live values start at 0L, so plus(1) yields a number; a null value would stay null.
        vm.knockCount++
        vm.localCountLive.value = vm.localCountLive.value?.plus(1)
        vm.totalCountLive.value = vm.totalCountLive.value?.plus(1)
        val pWidth = parentViewGroup.width
        val pHeight = parentViewGroup.height
        vm.getActivity()?.let { context ->
            val iv = ImageView(context)
            iv.setImageResource(R.drawable.tool_wooden_fish_get)
            val params = RelativeLayout.LayoutParams(
                dipToPxInt(67),
                dipToPxInt(19)
            )
            // Places the image at the bottom centre. For example, a 1000×800 px parent and a
            // 200×57 px image give top 743 and left 400.
            params.topMargin = pHeight - params.height
            params.leftMargin = (pWidth - params.width) / 2
            iv.layoutParams = params
            parentViewGroup.addView(iv)
            // Moves the image from the bottom to y = 0 at the same x over 1000 ms.
            // BeadAnimListener plays the bead sound and vibration at the start and removes the
            // image at the end.
            AnimationUtil.playBezierAnimation(
                iv,
                0,
                1000,
                PointF(params.leftMargin.toFloat(), params.topMargin.toFloat()),
                PointF(params.leftMargin.toFloat(), 0f),
                2f,
                BeadAnimListener(vm, parentViewGroup, iv)
            )
        }
    }

    /**
     * 计数加一，缩放木鱼并播放木鱼音效
     */
    fun knockBead(woodenFishView: View, animView: RelativeLayout) {
        // Posted like knockWoodenFish, so the counting and animation run after layout.
        animView.post {
            runBeadAnimation(this, animView, woodenFishView)
        }
    }

    private fun runBeadAnimation(
        vm: ToolWoodenFishVM, animView: RelativeLayout, woodenFishView: View
    ) {
        vm.knockCount++
        vm.localCountLive.value = vm.localCountLive.value?.plus(1)
        vm.totalCountLive.value = vm.totalCountLive.value?.plus(1)
        // The float animation is posted once more, so it starts a frame after the scale animation
        // below.
        vm.postFloatAnimation(animView)
        // Scales woodenFishView with the factors 1.05 and 1. WoodenFishAnimListener gives the
        // wooden-fish sound and vibration at its start.
        AnimationUtil.playScaleAnimation(
            woodenFishView,
            30,
            0,
            DecelerateInterpolator(),
            null,
            null,
            WoodenFishAnimListener(vm),
            1.05f,
            1f
        )
    }

    private fun postFloatAnimation(layout: RelativeLayout) {
        layout.post {
            runFloatAnimation(layout, this)
        }
    }

    /**
     * Same placement and path as runKnockAnimation. FloatRemoveListener only removes the image,
     * because the sound comes from the scale animation's listener.
     */
    private fun runFloatAnimation(parentViewGroup: RelativeLayout, vm: ToolWoodenFishVM) {
        val pWidth = parentViewGroup.width
        val pHeight = parentViewGroup.height
        vm.getActivity()?.let { context ->
            val iv = ImageView(context)
            iv.setImageResource(R.drawable.tool_wooden_fish_get)
            val params = RelativeLayout.LayoutParams(
                dipToPxInt(67),
                dipToPxInt(19)
            )
            params.topMargin = pHeight - params.height
            params.leftMargin = (pWidth - params.width) / 2
            iv.layoutParams = params
            parentViewGroup.addView(iv)
            AnimationUtil.playBezierAnimation(
                iv,
                0,
                1000,
                PointF(params.leftMargin.toFloat(), params.topMargin.toFloat()),
                PointF(params.leftMargin.toFloat(), 0f),
                2f,
                FloatRemoveListener(parentViewGroup, iv)
            )
        }
    }

    private fun vibrate() {
        try {
            // The system service is looked up once, through the application context, and reused on
            // later taps.
            if (vibrator == null) {
                vibrator = ContextCompat.getSystemService(
                    AppContextProvider.instance.context,
                    Vibrator::class.java
                )
            }
            // API 26 and above use a 50 ms one-shot with amplitude 100 on the 1–255 scale; older
            // versions use the plain 50 ms call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibrationEffect = VibrationEffect.createOneShot(50, 100)
                vibrator?.vibrate(vibrationEffect)
            } else {
                vibrator?.vibrate(50)
            }
        } catch (e: Throwable) {
        }
    }

    override fun onCleared() {
        // Frees the lazily built player when the ViewModel is cleared.
        mediaPlayer.release()
        super.onCleared()
    }

    /**
     * Removes the floating image once its animation ends, so repeated taps do not pile up views in
     * the parent.
     */
    private class FloatRemoveListener(
        private val layout: RelativeLayout, private val view: ImageView
    ) : AnimatorCallback {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            layout.removeView(view)
        }
    }

    /**
     * Drives runKnockAnimation's image. It gives feedback when the movement starts and removes the
     * image when it ends.
     */
    private class BeadAnimListener(
        private val vm: ToolWoodenFishVM, private val layout: RelativeLayout,
        private val view: ImageView
    ) : AnimatorCallback {
        override fun onAnimationStart(animation: Animator) {
            vm.vibrate()
            // Plays the bead sound with the activity from getActivity().
            vm.mediaPlayer.playRaw(vm.getActivity(), R.raw.tool_beads)
        }

        override fun onAnimationEnd(animation: Animator) {
            layout.removeView(view)
        }
    }

    /**
     * Used for the scale animation on an existing view, so there is nothing to remove at the end.
     */
    private class WoodenFishAnimListener(private val vm: ToolWoodenFishVM) : AnimatorCallback {
        override fun onAnimationStart(animation: Animator) {
            vm.vibrate()
            vm.mediaPlayer.playRaw(vm.getActivity(), R.raw.tool_wooden_fish)
        }

        override fun onAnimationEnd(animation: Animator) {
        }
    }
}
