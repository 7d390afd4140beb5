/*
 * Backs the screen that shows one drawn lot and lets the user pay for it, draw again or hear its
 * audio. loadData fetches the lot for qianIndex and fills the title, subtitle and lot-text
 * LiveData, and it stores the audio URL. bindPlayer attaches this object as the listener of a
 * shared player. Player callbacks then drive buffering, playingData, canPlay and duration.
 * Playback needs both a successful load and bindPlayer, because play and pause do nothing until
 * the player and the URL are both set.
 */
package com.privira.yaoqian.viewmodel

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.audioplayer.ijkplayer.LiveMediaPlayer
import com.privira.yaoqian.R
import com.wz.platform.home.bean.JieQianDataBean

import com.google.gson.JsonObject
import vendor.pay.core.PayResultHandler
import feature.qian.core.util.DateFormatUtils
import response.HttpResponse
import player.kit.audio.media.core.MediaPlayerController
import player.kit.audio.media.info.MediaPlayInfo
import feature.qian.core.util.TimeFormatUtils
import app.home.remote.JieQianRepository

import oms.mmc.util.AppLogger
import app.resources.ResourceUtils
import base.lib.ui.core.util.letBoth
import android.content.Intent
import com.privira.yaoqian.ui.activity.YaoQianMainActivity
import callback.DataCallback

import oms.mmc.fast.vm.BaseViewModel

class JieQianResultViewModel : BaseViewModel(), LiveMediaPlayer.PlayerCallback {

    /**
     * Null until bindPlayer runs with a context, and set back to null in onCleared.
     */
    private var audioManager: MediaPlayerController? = null
    private var playing: Boolean = false
    /**
     * Set this before loadData or startPay, because both read it when they run.
     */
    var qianIndex: Int = 0


    val title: MutableLiveData<String> = MutableLiveData()
    val subtitle: MutableLiveData<String> = MutableLiveData()
    val qianCi: MutableLiveData<String> = MutableLiveData()
    //---- play data ----
    val duration: MutableLiveData<String> = MutableLiveData()
    val playingData: MutableLiveData<Boolean> = MutableLiveData()
    val buffering: MutableLiveData<Boolean> = MutableLiveData()
    val canPlay: MutableLiveData<Boolean> = MutableLiveData()
    private var audioUrl: String? = null

    /**
     * With these starting values the play control is enabled before any player callback arrives.
     */
    init {
        buffering.value = false
        playingData.value = false
        canPlay.value = true
    }

    fun loadData(callback: (JieQianDataBean) -> Unit) {
        JieQianRepository.fetchJieQian(qianIndex, object : DataCallback<JieQianDataBean>() {
            override fun onSuccess(response: HttpResponse<JieQianDataBean?>?) {
                val data = response?.body()
                if (data != null) {
                    // The caller's callback runs before the LiveData fields are updated. A null
                    // body leaves every field unchanged.
                    callback(data)
                    title.value = ResourceUtils.getString(R.string.qianresult_qian_index_name, qianIndex)
                    subtitle.value = data.subTitle
                    qianCi.value = formatQianCi(data.qianCi)
                    audioUrl = data.audio
                }
            }

            // The cache path runs super first and then reuses onSuccess, so both callbacks apply the
            // same null check and field updates.
            override fun onCacheSuccess(response: HttpResponse<JieQianDataBean?>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })
    }

    fun startPay(activity: Activity) {
        val products = PayParams.Products()
        products.id = "100390025"
        val parameters = JsonObject()
        parameters.addProperty("qian_id", qianIndex.toString())
        // The date is taken when the payment starts, not when the lot was loaded.
        parameters.addProperty("date", DateFormatUtils.format(System.currentTimeMillis()))
        products.parameters = parameters
        val payParams = PayParams.genPayParams(activity, "10039", "huangdaxian", "user",
                RecordModel(), listOf(products))
        // In debug builds the charge amount is overridden to 0.01.
        if (AppLogger.isDebug) {
            payParams.customAmount = 0.01f
        }
        PayResultHandler.startPay(activity, payParams)
    }

    /** 重抽一次：回到摇签首页重新摇 */
    fun drawAgain() {
        // The safe call makes this a no-op when no activity is attached.
        getActivity()?.run {
            startActivity(Intent(this, YaoQianMainActivity::class.java))
            finish()
        }
    }

    /**
     * The flag alternates on every call. The play and pause calls themselves do nothing if
     * bindPlayer has not run or no audio URL has loaded.
     */
    fun togglePlay() {
        if (playing) {
            pause()
            playing = false
        } else {
            play()
            playingData.value = true
            playing = true
        }
    }

    /**
     * Joins the lines with newlines and adds no trailing newline. For example, ["a","b","c"]
     * becomes "a\nb\nc", and an empty list gives "".
     */
    private fun formatQianCi(qianCi: List<String>): String {
        val builder = StringBuilder()
        qianCi.forEachIndexed { index, value ->
            builder.append(value)
            if (index != qianCi.size - 1) {
                builder.append("\n")
            }
        }
        return builder.toString()

    }

    fun bindPlayer() {
        context?.let {
            // The instance is shared, so setting this listener replaces any listener set before.
            val player = LiveMediaPlayer.Companion().getInstance()
            audioManager = player.getDefaultPlayer(it)
            player.setListener(this)
        }

    }


    override fun onProgress(index: Int, currentProgress: Long, max: Long) {}

    /**
     * canPlay is enabled only when the player is neither flagged as playing nor buffering. For
     * example, an isPlaying update that is not buffering sets playingData to false and buffering
     * to false, so canPlay becomes true. An update that is buffering makes canPlay false.
     */
    override fun onPlayInfo(playInfo: MediaPlayInfo, isBuffering: Boolean) {
        buffering.value = isBuffering
        if (isBuffering) {
            playingData.value = false
        }
        if (playInfo.isPlaying()) {
            playingData.value = false
            val duration = audioManager?.getDuration()
            // This shows an empty string when there is no player.
            this.duration.value = duration?.let { TimeFormatUtils.formatDuration(duration) } ?: ""
        } else if (playInfo.isStopped()) {
            buffering.value = false
        }
        canPlay.value = playingData.value != true && buffering.value != true
    }

    override fun onCleared() {
        super.onCleared()
        // Playback is stopped only if an audio URL was loaded. The listener is detached whenever a
        // player was bound.
        letBoth(audioManager, audioUrl) { manager, _ ->
            manager.stopVoice()
        }
        if (audioManager != null) {
            LiveMediaPlayer.Companion().getInstance().setListener(null)
            audioManager = null
        }
    }

    fun play() {
        letBoth(audioManager, audioUrl) { manager, url ->
            manager.playVoice(url)
        }
    }

    fun pause() {
        letBoth(audioManager, audioUrl) { manager, _ ->
            manager.pauseVoice()
        }
    }
}
