package com.privira.yaoqian.viewmodel

import android.app.Activity

import c.o.p

import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.audioplayer.ijkplayer.LiveMediaPlayer
import com.privira.yaoqian.R
import com.privira.yaoqian.bean.JieQianDataBean

import f.g.b.m_2
import f.h.c.a.a.d.PayHelper
import f.h.c.a.a.g.DateFormatUtils
import com.lzy.okgo.model.Response as a
import f.k.a.a.a.MediaPlayerManager
import f.k.a.a.d.MediaPlayInfo
import f.m.b.d.TimeFormatUtils
import f.m.b.f.JieQianRepository

import l.a.a0.DebugConfig
import app.resources.ResourceUtils
import l.a.i.b.f.NullSafeUtils
import callback.DataCallback

import oms.mmc.fast.vm.BaseViewModel

class JieQianResultViewModel : BaseViewModel(), LiveMediaPlayer.PlayerCallback {

    private var audioManager: MediaPlayerManager? = null
    private var playing: Boolean = false
    var qianIndex: Int = 0


    val title: p<String> = p()
    val subtitle: p<String> = p()
    val qianCi: p<String> = p()
    //---- play data ----
    val duration: p<String> = p()
    val playingData: p<Boolean> = p()
    val buffering: p<Boolean> = p()
    val canPlay: p<Boolean> = p()
    private var audioUrl: String? = null

    init {
        buffering.l(false)
        playingData.l(false)
        canPlay.l(true)
    }

    fun loadData(callback: (JieQianDataBean) -> Unit) {
        JieQianRepository.requestJieQianData(qianIndex, object : DataCallback<JieQianDataBean>() {
            override fun onSuccess(response: a<JieQianDataBean>?) {
                // When the response or its data is null, the callback is skipped and no field
                // changes.
                val data = response?.body()
                if (data != null) {
                    // The callback runs before the fields below are set, and audioUrl is set last.
                    callback(data)
                    title.l(ResourceUtils.getString(R.string.qianresult_qian_index_name, qianIndex))
                    subtitle.l(data.subTitle)
                    qianCi.l(formatQianCi(data.qianCi))
                    audioUrl = data.audio
                }
            }

            // The cache path runs super first and then reuses onSuccess, so both callbacks apply the
            // same null check and field updates.
            override fun onCacheSuccess(response: a<JieQianDataBean>?) {
                super.onCacheSuccess(response)
                onSuccess(response)
            }
        })
    }

    fun startPay(activity: Activity) {
        val products = PayParams.Products()
        products.id = "100390025"
        val parameters = m_2()
        parameters.n("qian_id", qianIndex.toString())
        parameters.n("date", DateFormatUtils.format(System.currentTimeMillis()))
        products.parameters = parameters
        val payParams = PayParams.genPayParams(activity, "10039", "huangdaxian", "user",
                RecordModel(), listOf(products))
        // Debug builds override the amount to 0.01.
        if (DebugConfig.debug) {
            payParams.customAmount = 0.01f
        }
        PayHelper.startPay(activity, payParams)
    }

    fun togglePlay() {
        // The playing flag flips even when play or pause was a no-op.
        if (playing) {
            pause()
            playing = false
        } else {
            play()
            playingData.l(true)
            playing = true
        }
    }

    /**
     * Joins lines with "\n" and no trailing newline: ["a", "b"] gives "a\nb", and an empty list
     * gives "".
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

    /**
     * Without a context no player is bound.
     */
    fun bindPlayer() {
        getContext()?.let {
            audioManager = LiveMediaPlayer.instance.getDefaultPlayer(it)
            LiveMediaPlayer.instance.setListener(this)
        }

    }


    override fun onProgress(index: Int, currentProgress: Long, max: Long) {}

    override fun onPlayInfo(playInfo: MediaPlayInfo, isBuffering: Boolean) {
        buffering.l(isBuffering)
        if (isBuffering) {
            playingData.l(false)
        }
        if (playInfo.isPlaying()) {
            playingData.l(false)
            val duration = audioManager?.duration
            // With no player bound, duration becomes an empty string.
            this.duration.l(duration?.let { TimeFormatUtils.formatDuration(duration) } ?: "")
        } else if (playInfo.isStopped()) {
            buffering.l(false)
        }
        // canPlay is true only when neither playingData nor buffering holds true.
        canPlay.l(playingData.e() != true && buffering.e() != true)
    }

    override fun onCleared() {
        super.onCleared()
        // play, pause and stop act only once a player is bound and audioUrl is loaded; before that
        // they do nothing.
        NullSafeUtils.letNotNull(audioManager, audioUrl) { manager, _ ->
            manager.stop()
        }
    }

    fun play() {
        NullSafeUtils.letNotNull(audioManager, audioUrl) { manager, url ->
            manager.play(url)
        }
    }

    fun pause() {
        NullSafeUtils.letNotNull(audioManager, audioUrl) { manager, _ ->
            manager.pause()
        }
    }
}
