/*
 * Wraps one IjkMediaPlayer or AndroidMediaPlayer, picked by a type string, behind play, pause,
 * seek, stop and release calls. Those calls accept a URL string, an asset or file descriptor with
 * a voice id, or a custom string source. Public entry points launch coroutines on a main-thread
 * scope, and the work moves to the IO dispatcher, where a source becomes a MediaOption, is applied
 * to the player, and is prepared asynchronously before it starts. Every status change goes through
 * updateStatus, whose listener turns it into MediaPlayInfo items for each emitter made by
 * observePlayInfo. Audio focus changes duck, pause, stop or resume playback, a wifi lock is held
 * while playing, and a main-looper runnable polls progress.
 */
package com.velviria.audioplayer.ijkplayer.code

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.widget.Toast
import com.velviria.audioplayer.R
import com.velviria.audioplayer.ijkplayer.data.AssetsFileDescriptorWithVoiceId
import com.velviria.audioplayer.ijkplayer.data.FileDescriptorWithVoiceId
import com.velviria.audioplayer.ijkplayer.data.StringWithExtraPramsDataSource
import com.velviria.audioplayer.ijkplayer.param.PlayerStatusEnum
import player.kit.audio.media.core.MediaPlayerController
import media.audio.player.core.source.MediaDataSource
import media.audio.player.core.helper.AudioFocusHelper
import media.audio.player.core.helper.MediaDataSourceSetter
import media.audio.player.core.model.MediaOption
import player.kit.audio.media.info.MediaPlayInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.FileDescriptor
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 媒体播放管理器
 */
class MediaPlayerManager(val context: Context, private val mediaPlayerType: String) : MediaPlayerController,
    AudioManager.OnAudioFocusChangeListener {

    /** 该Job对象被用在协程构建器里面，释放时被取消 */
    private val job = SupervisorJob()

    /**
     * 主线程协程作用域
     * 当我们在Dispatcher.Main内部执行launch时启动了一个协程，则该协程将执行在主线程之内
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /** 轮询播放器播放进度的间隔时长 */
    var pollInterval = 100L
        /**
         * Nothing in this class assigns it after construction, so the polling period stays at 100
         * ms.
         */
        private set

    /** 当前媒体播放器的状态 */
    var playerStatus: PlayerStatusEnum = PlayerStatusEnum.IDLE

    /** 播放状态监听器 */
    var stateListener: MediaPlayerController.StateListener? = null

    /** 播放器类 */
    private val mediaPlayer: AbstractMediaPlayer =
        when (mediaPlayerType) {
            "ijk_media_player" -> IjkMediaPlayer()
            "android_media_player" -> AndroidMediaPlayer()
            else -> AndroidMediaPlayer()
        }

    /** 媒体播放配置类 */
    var mediaOption: MediaOption? = null

    /** 资源文件 */
    var resource: Any? = null

    /**
     * MediaPlayInfo被产生后，都将交给下面集合中所有的发射器进行发射。
     * 每个发射器都对应着observePlayInfo()方法返回的Observable的一次订阅。
     */
    private val emitters = arrayListOf<ObservableEmitter<MediaPlayInfo>>()

    /** 进度监听器 */
    var progressListener: MediaPlayerController.ProgressListener? = null

    /** 主线程的Handler，用于定时轮询播放进度 */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 定时任务，在播放时定时回调进度监听器（通过进度监听器来进行进度的更新）。
     */
    private val progressRunnable: Runnable = object : Runnable {
        // This task reposts itself on every run, so once init posts it, it keeps ticking on the
        // main looper until release() removes it. The listener is only called while the player
        // reports it is playing.
        override fun run() {
            // This asks the player itself rather than playerStatus, so a player that is paused,
            // stopped or still preparing produces no progress callbacks.
            if (isPlaying()) {
                // Each tick reads position and duration separately, so the three values may come
                // from slightly different instants.
                progressListener?.onProgress(getCurrentProgress(), getCurrentPosition(), getDuration())
            }
            // 定时任务执行，时间间隔通过pollInterval设置
            handler.postDelayed(this, pollInterval)
        }
    }

    /**
     * 管理wifi锁
     * It is not reference counted: every prepare acquires it, and one release lets it go.
     */
    private val wifiLock: WifiManager.WifiLock =
        (context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
            WifiManager.WIFI_MODE_FULL, TAG
        ).apply { setReferenceCounted(false) }

    /** 音频焦点管理 */
    private var focusHelper: AudioFocusHelper = AudioFocusHelper(context)

    /** 播放音频焦点监听器 */
    var audioFocusListener: MediaPlayerController.AudioFocusListener? = null

    /**
     * The external audioFocusListener hears every focus change first, before this manager reacts
     * to it.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        audioFocusListener?.onAudioFocusChange(focusChange)
        when (focusChange) {
            // Ducking only happens when the player is playing or has a source set; otherwise there
            // is nothing to quiet.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 短暂失去焦点，可降低音量继续播放
                if (isPlaying() || isInitialized()) {
                    // Ducked volume, restored from mediaOption on AUDIOFOCUS_GAIN.
                    setVolume(0.1f, 0.1f)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 短暂失去焦点，暂停播放
                if (isPlaying() || isInitialized()) {
                    // A transient loss pauses through pausePlayer, which also drops the wifi lock.
                    pausePlayer()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // 失去焦点，停止播放
                if (isPlaying() || isInitialized()) {
                    // A permanent loss stops playback and reports STOPPED; focus itself is not
                    // abandoned here, that happens in release().
                    stopPlayer()
                }
            }
            // isPaused cannot tell a focus pause from a pause the user asked for, so regaining
            // focus resumes either kind.
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 重新获得焦点，恢复播放和音量
                if (isPaused()) {
                    resumeVoice()
                }
                // The volume is restored whether or not playback was paused, so a ducked player
                // that kept playing is back at its own volume.
                mediaOption?.let {
                    // Both values pass through setVolume, which clamps them to the range 0 to 1.
                    setVolume(it.leftVolume, it.rightVolume)
                }
            }
        }
    }

    /**
     * The player listeners are installed before anything else so that status changes from later
     * calls already reach the emitters.
     */
    init {
        initPlayerListeners()
        // The wake lock is handed to the player; the wifi lock is managed separately by this
        // class.
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
        // The first tick runs after one interval, and the runnable reposts itself from then on.
        handler.postDelayed(progressRunnable, pollInterval)
    }

    override fun getDuration(): Long {
        // Reports the value in the unit the player uses, milliseconds for both player types.
        return mediaPlayer.duration
    }

    fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    fun getCurrentProgress(): Int {
        // For example, position 30000 with duration 120000 gives 30000 / 120000 * 100 = 25. If
        // duration is 0, the float division gives NaN or infinity, and toInt turns these into 0 or
        // Int.MAX_VALUE.
        return (1.0f * mediaPlayer.currentPosition / mediaPlayer.duration * 100).toInt()
    }

    /** 判断当前播放器是否处于初始化完毕状态 */
    fun isInitialized() = PlayerStatusEnum.INITIALIZED == playerStatus

    /** 判断当前播放器是否处于暂停状态 */
    fun isPaused() = PlayerStatusEnum.PAUSED == playerStatus

    /** 判断当前播放器是否处于播放状态 */
    fun isPlaying() = mediaPlayer.isPlaying

    /**
     * PREPARED lasts only for a moment, because the prepared listener in playSound moves straight
     * on to STARTED.
     */
    fun isPrepared(): Boolean = PlayerStatusEnum.PREPARED == playerStatus

    /**
     * 应用加载音频资源配置文件。
     * 通过MediaDataSourceSetter的setDataSource()方法设置数据源。
     */
    fun applyMediaOption(mediaOption: MediaOption) {
        // 1.若配置文件的数据源uri和已准备完毕的配置文件数据源uri一样，则直接返回

        //    若mediaOption不为空，且播放器已准备完毕，尝试获取已经存在的播放文件
        this.mediaOption?.let { mediaOptionTmp ->
            // 若音频媒体播放配置已经被初始化完成，尝试获取已经存在的播放资源
            if (isPrepared()) {
                // 获取当前音频播放配置的数据源
                val value1 = mediaOptionTmp.dataSource.source?.getValue()
                // 获取外部传入的音频播放配置的数据源
                val value2 = mediaOption.dataSource.source?.getValue()

                // Uri是一个引用类型，要比较它的实际意义是否相等
                if (value1 is Uri && value2 is Uri && value1.toString() == value2.toString()) {
                    // 该Uri资源已经被准备好，直接返回
                    return
                }
            }
        }

        // 2.加载配置文件至本地成员变量
        this.mediaOption = mediaOption

        // 3.通过加载播放配置的文件，进行播放器的参数配置与参数设置，最后进入初始化状态
        this.mediaOption?.let { mediaOptionTmp ->
            // 如果指向音频资源的数据源为空，则抛出空指针异常。
            Objects.requireNonNull(
                mediaOptionTmp.dataSource.source,
                "MediaDataSource source must be not null"
            )

            // 获取到即将播放的音频资源文件
            val mediaDataSource = mediaOptionTmp.dataSource.source
            // Inside the try, the order matters: the reset comes first so the data source is set
            // on an idle player, and INITIALIZED is announced only after the source was accepted.
            if (null != mediaDataSource) {
                try {
                    // 重置播放器到未初始化状态
                    resetPlayer()

                    // 进行初始化
                    // 为目标MediaPlayer设置即将播放的资源数据源
                    MediaDataSourceSetter(context).setDataSource(
                        mediaPlayer,
                        mediaDataSource,
                        mediaOptionTmp.headers,
                        mediaOptionTmp.options
                    )

                    // 所有播放器参数已经设置完毕，说明即将进入初始化完成状态
                    markInitialized()
                    // Volume and looping are applied after the source is set, so they carry over
                    // to the newly loaded media.
                    setVolume(mediaOptionTmp.leftVolume, mediaOptionTmp.rightVolume)

                    // Any type string other than the first two also builds an AndroidMediaPlayer,
                    // but looping is skipped only for this exact string.
                    if ("ijk_exo_media_player" != mediaPlayerType) {
                        mediaPlayer.isLooping = mediaOptionTmp.looping
                    }

                } catch (e: Exception) {
                    // A failure while setting the data source leaves the player reset and goes
                    // back to the caller, so nothing is started. The manager stays usable.
                    e.printStackTrace()

                    // 重置播放器到未初始化状态
                    resetPlayer()
                    // The exception goes back to the caller, so performPlay and the launchUI
                    // wrapper above it see it and play nothing.
                    throw e
                }
            }

        }
    }

    /** 更新播放器的播放状态 */
    private fun updateStatus(toPlayerStatus: PlayerStatusEnum) {
        // The old status is captured before the write so the listener receives both ends of the
        // transition.
        val fromPlayerStatus = playerStatus
        playerStatus = toPlayerStatus
        // 尝试回调播放状态被修改事件到监听器
        stateListener?.onStateChanged(fromPlayerStatus, playerStatus)
    }

    /** 播放结束逻辑异步协程方法 */
    suspend fun completeAsync(): Boolean {
        // Reset drops the loaded source, then COMPLETED is announced; the listener and emitters
        // run on the IO thread here.
        return withContext(Dispatchers.IO) {
            mediaPlayer.reset()
            updateStatus(PlayerStatusEnum.COMPLETED)
            true
        }
    }

    /**
     * 初始化播放器监听器。
     */
    private fun initPlayerListeners() {
        // The loop body runs exactly once.
        do {
            // On a player error, the reset and the error broadcast are moved to the main-thread
            // scope instead of running inside the player callback.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                launchUI {
                    // 重置播放器到未初始化状态
                    resetPlayer()

                    // 对所有的发射器发射错误类型的MediaPlayInfo
                    for (emitter in emitters) {
                        // Emitters are never removed one by one, so disposed ones stay in the list
                        // and are skipped on every broadcast.
                        if (emitter.isDisposed) {
                            continue
                        }

                        // The error item carries the option current at broadcast time, which may
                        // already be replaced if a new play was started meanwhile.
                        emitter.onNext(MediaPlayInfo.error(mediaOption))
                    }
                }

                // Returning true reports the error as handled to the player, so it does not go on
                // to treat the error as a completion.
                true
            }

            // stateListener is a public var, so assigning it from outside replaces this listener,
            // and status changes then no longer reach the emitters.
            stateListener = object : MediaPlayerController.StateListener {
                override fun onStateChanged(
                    fromPlayerStatus: PlayerStatusEnum,
                    toPlayerStatus: PlayerStatusEnum
                ) {
                    // 当前播放器的播放状态已经变化
                    // 对所有的发射器发射描述当前播放状态的MediaPlayInfo

                    for (emitter in emitters) {
                        if (emitter.isDisposed) {
                            continue
                        }

                        // Only six target statuses produce an item; a move to IDLE, as done by
                        // resetPlayer, is broadcast to no emitter.
                        if (PlayerStatusEnum.INITIALIZED == toPlayerStatus) {
                            emitter.onNext(MediaPlayInfo.initialized(mediaOption))
                        } else if (PlayerStatusEnum.PREPARED == toPlayerStatus) {
                            emitter.onNext(MediaPlayInfo.prepared(mediaOption))
                        } else if (PlayerStatusEnum.STARTED == toPlayerStatus) {
                            // 提示某个播放器已经开始播放状态
                            emitter.onNext(MediaPlayInfo.started(mediaOption))
                        } else if (PlayerStatusEnum.PAUSED == toPlayerStatus) {
                            emitter.onNext(MediaPlayInfo.paused(mediaOption))
                        } else if (PlayerStatusEnum.STOPPED == toPlayerStatus) {
                            emitter.onNext(MediaPlayInfo.stopped(mediaOption))
                        } else if (PlayerStatusEnum.COMPLETED == toPlayerStatus) {
                            emitter.onNext(MediaPlayInfo.completed(mediaOption))
                        }
                    }
                }
            }

        } while (false)
    }

    /**
     * 在主线程作用域中启动协程执行任务，并捕获执行中的异常
     * */
    private fun launchUI(block: suspend CoroutineScope.() -> Unit) {
        // Exceptions thrown by the block are printed and swallowed, so the public play, pause and
        // seek calls never throw. After release() cancels the job, blocks launched here no longer
        // run.
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 播放暂停逻辑异步协程方法 */
    suspend fun pauseAsync(): Boolean {
        // Runs pausePlayer on the IO dispatcher and returns its result, which is always true.
        return withContext(Dispatchers.IO) {
            pausePlayer()
        }
    }

    /** 暂停MediaPlayer组件 */
    fun pausePlayer(): Boolean {
        // A player that is not playing is left as it is, with no status change and no event.
        if (this.isPlaying()) {
            mediaPlayer.pause()
            updateStatus(PlayerStatusEnum.PAUSED)

            // 释放wifi锁
            if (wifiLock.isHeld) {
                wifiLock.release()
            }
        }
        // The result is true whether or not a pause happened.
        return true
    }

    /**
     * 播放指定的数据源。
     * 应用新的播放配置后开始播放
     */
    private suspend fun performPlay(
        mediaDataSource: MediaDataSource,
        progress: Int
    ): Boolean {
        // applyMediaOption may throw, and the exception then propagates out of this block before
        // any start is tried.
        return withContext(Dispatchers.IO) {
            // 处理播放语音的配置类参数设置
            applyMediaOption(MediaOption.Builder(mediaDataSource).progress(progress).build())

            // 设置完配置参数，重新进行播放安排
            val play = startAsync()
            // playSound returns false only when focus is refused, so the toast marks a denied
            // focus request. A toast needs a looper thread, so it is shown on the main thread.
            if (!play) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        R.string.mediaplayer_play_voice_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // True also covers a start that was only scheduled: preparation finishes later in the
            // prepared listener.
            play
        }
    }

    /**
     * 播放指定的资源。
     * 根据资源类型构造数据源，从指定进度开始播放
     */
    private suspend fun performPlayResource(resource: Any, progress: Int): Boolean {
        return withContext(Dispatchers.IO) {
            // The raw argument is kept so that playVoice and seekTo can later compare its class
            // with the next request.
            this@MediaPlayerManager.resource = resource

            // An argument of any other type is stored as resource but builds no source, and the
            // call reports true without playing.
            when (resource) {
                is String -> {
                    // The string is parsed as a Uri, so a URL or a content or file path string
                    // works here.
                    performPlay(MediaDataSource(Uri.parse(resource)), progress)
                }
                is AssetsFileDescriptorWithVoiceId -> {
                    performPlay(
                        MediaDataSource(resource.voiceId, resource.fileDescriptor),
                        progress
                    )
                }
                is FileDescriptorWithVoiceId -> {
                    performPlay(
                        MediaDataSource(resource.voiceId, resource.fileDescriptor),
                        progress
                    )
                }
                is StringWithExtraPramsDataSource -> {
                    // The whole object is passed to MediaDataSource, so playVoice can later
                    // compare its mediaUrl.
                    performPlay(MediaDataSource(resource), progress)
                }
                else -> true
            }

        }

    }

    /** 重新加载资源进行播放 */
    private suspend fun performPlayResourceFromStart(resource: Any): Boolean {
        return withContext(Dispatchers.IO) {
            // Progress 0 means playback starts at the beginning with no seek.
            return@withContext performPlayResource(resource, 0)
        }
    }

    /**
     * 释放一切资源。
     */
    override fun release() {
        // 放弃音频焦点
        focusHelper.abandonFocus(this)

        // 释放播放相关组件。
        stopPlayer()
        // releasePlayer clears resource and the wifi lock. The stop above runs first, and the
        // player itself is released last.
        releasePlayer()
        // The player is released only after stopPlayer and releasePlayer have used it, and nothing
        // recreates it, so the manager cannot play again after this.
        mediaPlayer.release()

        // 停止轮询播放进度的定时任务
        handler.removeCallbacks(progressRunnable)

        // 取消所有子协程
        job.cancel()
    }

    /** 请求音频焦点并播放 */
    suspend fun playSound(isNeedReset: Boolean): Boolean {
        // Returns false only when focus is refused; every other path returns true.
        return withContext(Dispatchers.IO) {
            // The manager registers itself as the focus listener, so later focus changes arrive in
            // onAudioFocusChange.
            if (!focusHelper.requestFocus(this@MediaPlayerManager)) {
                return@withContext false
            }

            // The reset only happens when the caller asks for it and the player is actually
            // playing.
            if (isNeedReset && this@MediaPlayerManager.isPlaying()) {
                // 重置播放器
                this@MediaPlayerManager.resetPlayer()
            }

            // A paused player has its source prepared already, so it is started directly and needs
            // no new listeners or preparation.
            if (isPaused()) {
                // 从暂停状态变为播放状态
                mediaPlayer.start()
                updateStatus(PlayerStatusEnum.STARTED)
                // The wifi lock is held while playing and released on pause, stop, completion or
                // release.
                wifiLock.acquire()
                // The wifi lock is not reference counted, so acquiring it again while held does no
                // harm.
                return@withContext true
            }

            // 1.监听OnPrepared事件，在播放器准备完毕后回调
            // 准备完毕后会立即自动播放音频，同时将播放状态变成已播放状态。
            mediaPlayer.setOnPreparedListener {
                // 把OnPrepared的事件通知到所有发射器中去
                updateStatus(PlayerStatusEnum.PREPARED)

                // 开始播放
                it.start()
                // PREPARED and STARTED are broadcast one after the other, so subscribers see both
                // items.
                updateStatus(PlayerStatusEnum.STARTED)

                // 若配置文件中存在从某个进度百分比开始播放的指示，则播放器进行跳转播放
                if (mediaOption != null && mediaOption!!.seekProgress != 0) {
                    // The seek happens after start. For example, seekProgress 40 on a 200000 ms
                    // file seeks to 80000 ms.
                    seekToPercent(mediaOption!!.seekProgress)
                }

                // 播放期间持有wifiLock
                wifiLock.acquire()
            }

            // 2.监听OnCompleted事件，在音频媒体播放完后回调
            mediaPlayer.setOnCompletionListener {
                // 更新为播放完成状态
                updateStatus(PlayerStatusEnum.COMPLETED)

                // 释放wifi锁
                if (wifiLock.isHeld) {
                    // COMPLETED is announced before the lock is dropped.
                    wifiLock.release()
                }
            }

            // 3.异步准备播放器
            mediaPlayer.prepareAsync()

            // Preparation runs in the background; PREPARED and STARTED follow later from the
            // prepared listener.
            return@withContext true
        }

    }

    /** 播放暂停逻辑方法，不传递参数 */
    override fun pauseVoice() {
        // Fire and forget: the caller gets no result and any error is only printed.
        launchUI {
            pauseAsync()
        }
    }

    /** 释放播放器资源组件异步协程方法 */
    suspend fun releaseAsync(): Boolean {
        // Clears only the stored resource and the wifi lock; the player, scope and polling stay
        // alive, unlike with release().
        return withContext(Dispatchers.IO) {
            releasePlayer()
        }
    }

    /** 播放逻辑 */
    override fun playVoice(dataSource: Any) {
        // If the source matches the current one, this toggles: prepared or playing pauses, paused
        // resumes, and anything else restarts. A different source is stopped and then played from
        // the start, as is a source of another kind. If the current source value is null, nothing
        // happens.
        launchUI {
            // 尚未应用播放配置，直接从头播放该资源
            if (mediaOption == null) {
                // With no option yet, nothing can be compared, so the source is always played from
                // the start.
                performPlayResourceFromStart(dataSource)
                return@launchUI
            }

            // 播放前首先判断新的播放配置的数据源是否和原有的数据源一致
            val srcDataSourceObj = mediaOption?.dataSource?.source?.getValue() ?: return@launchUI

            // 新数据源和当前资源类型不同，直接停止当前播放，然后从头播放该音频
            if (resource?.javaClass != dataSource.javaClass) {
                // Resource is null after releasePlayer, and null never matches the new class, so a
                // released manager always takes this restart path.
                stopPlayer()
                performPlayResourceFromStart(dataSource)
                return@launchUI
            }

            // 字符串 Uri 类型数据源
            if (srcDataSourceObj is Uri && dataSource is String) {
                // At most one of the four type branches below matches a given call; when none
                // does, the call ends without action.
                val srcUri: Uri = srcDataSourceObj
                // Uri equality compares the string forms, so two parses of the same text are
                // equal.
                if (srcUri == Uri.parse(dataSource)) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPrepared() || isPlaying()) {
                        // 已准备完毕或正在播放时直接暂停
                        pausePlayer()
                    } else {
                        // Any other status, such as IDLE, INITIALIZED, STOPPED or COMPLETED,
                        // reloads the source.
                        if (isPaused()) {
                            // 当前播放器为暂停状态，且数据源和新的数据源完全一致
                            // 因此直接进行暂停状态的恢复
                            resumeAsync()
                        } else {
                            // 从当前资源的开头进行播放过程的执行
                            performPlayResourceFromStart(dataSource)
                        }
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从头播放该音频
                    stopPlayer()

                    // 从当前资源的开头进行播放
                    performPlayResourceFromStart(dataSource)
                }
            }

            // 音频资源文件类型数据源
            if (srcDataSourceObj is AssetFileDescriptor && dataSource is AssetsFileDescriptorWithVoiceId) {
                // Asset sources are matched by voice id, not by descriptor identity.
                if (mediaOption?.dataSource?.voiceId == dataSource.voiceId) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPrepared() || isPlaying()) {
                        // 已准备完毕或正在播放时直接暂停
                        pausePlayer()
                    } else {
                        // The toggle rules here are the same as in the string branch above.
                        if (isPaused()) {
                            // 当前播放器为暂停状态，且数据源和新的数据源完全一致
                            // 因此直接进行暂停状态的恢复
                            resumeAsync()
                        } else {
                            // 从当前资源的开头进行播放过程的执行
                            performPlayResourceFromStart(dataSource)
                        }
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从头播放该音频
                    stopPlayer()

                    // 从当前资源的开头进行播放
                    performPlayResourceFromStart(dataSource)
                }
            }

            // 文件描述符类型数据源，用于播放本地存储的资源。
            if (srcDataSourceObj is FileDescriptor && dataSource is FileDescriptorWithVoiceId) {
                // File descriptor sources are matched by voice id as well.
                if (mediaOption?.dataSource?.voiceId == dataSource.voiceId) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPrepared() || isPlaying()) {
                        // 已准备完毕或正在播放时直接暂停
                        pausePlayer()
                    } else {
                        if (isPaused()) {
                            // 当前播放器为暂停状态，且数据源和新的数据源完全一致
                            // 因此直接进行暂停状态的恢复
                            resumeAsync()
                        } else {
                            // 从当前资源的开头进行播放过程的执行
                            performPlayResourceFromStart(dataSource)
                        }
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从头播放该音频
                    stopPlayer()

                    // 从当前资源的开头进行播放
                    performPlayResourceFromStart(dataSource)
                }
            }

            // 自定义配置数据源
            if (srcDataSourceObj is StringWithExtraPramsDataSource && dataSource is StringWithExtraPramsDataSource) {
                // Custom sources count as the same when their mediaUrl strings are equal; other
                // fields are not compared.
                if (srcDataSourceObj.mediaUrl == dataSource.mediaUrl) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPrepared() || isPlaying()) {
                        // 已准备完毕或正在播放时直接暂停
                        pausePlayer()
                    } else {
                        if (isPaused()) {
                            // 当前播放器为暂停状态，且数据源和新的数据源完全一致
                            // 因此直接进行暂停状态的恢复
                            resumeAsync()
                        } else {
                            // 从当前资源的开头进行播放过程的执行
                            performPlayResourceFromStart(dataSource)
                        }
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从头播放该音频
                    stopPlayer()

                    // 从当前资源的开头进行播放
                    performPlayResourceFromStart(dataSource)
                }
            }
        }
    }

    /** 真正的媒体播放器资源的释放逻辑 */
    fun releasePlayer(): Boolean {
        // 释放即将播放资源
        resource = null

        // 释放wifi锁
        if (wifiLock.isHeld) {
            // The lock is released only when held, because releasing an unheld lock throws.
            wifiLock.release()
        }
        return true
    }

    /** 播放停止逻辑方法，不传递参数 */
    override fun stopVoice() {
        // Runs stopPlayer on the IO dispatcher; STOPPED is broadcast even when nothing was
        // playing.
        launchUI {
            stopAsync()
        }
    }

    /** 重置播放器资源组件异步协程方法 */
    suspend fun resetAsync(): Boolean {
        // Resets on the IO dispatcher and announces IDLE, which no emitter receives.
        return withContext(Dispatchers.IO) {
            resetPlayer()
        }
    }

    /** 重置MediaPlayer组件到未初始化状态 */
    fun resetPlayer(): Boolean {
        // After a reset the player has no source, so applyMediaOption must run again before the
        // player can be prepared.
        mediaPlayer.reset()
        updateStatus(PlayerStatusEnum.IDLE)
        return true
    }

    /** 真正的媒体播放器播放过程的唤醒逻辑 */
    suspend fun resumeAsync(): Boolean {
        // Resuming is only meaningful from PAUSED; in every other status this returns true and
        // does nothing.
        return withContext(Dispatchers.IO) {
            // 从暂停状态变为播放状态
            if (!isPaused()) {
                return@withContext true
            }

            // playSound is called with false so a playing player is never reset here; it also
            // requests focus again, so a refusal returns false and playback stays paused.
            playSound(false)
        }
    }

    /** 播放恢复逻辑方法，不传递参数 */
    fun resumeVoice() {
        // Used by the focus-gain handler as well as by callers, and like the other wrappers it
        // gives no result back.
        launchUI {
            resumeAsync()
        }
    }

    /**
     * 跳转到媒体文件的指定百分比位置播放。
     * 通过百分比来计算要跳转的毫秒位置。
     */
    private fun seekToPercent(progress: Int) {
        // The duration is scaled as a float. For example, 200000 ms at 25 percent gives 200000 *
        // 25 / 100f = 50000 ms.
        mediaPlayer.seekTo((mediaPlayer.duration * progress / 100f).toInt().toLong())
    }

    /**
     * Public so a data source can be marked as set without going through applyMediaOption.
     */
    fun markInitialized() {
        // 下面的方法会将状态变成初始化完毕，
        // 进而stateListener触发回调遍历发射器，发射状态信息
        updateStatus(PlayerStatusEnum.INITIALIZED)
    }

    /** 设置指定音轨的音量 */
    fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Parameters are read-only in Kotlin, so shadowing copies are made before clamping.
        var leftVolume = leftVolume
        var rightVolume = rightVolume

        // Each channel is clamped on its own, for example 1.5 becomes 1 and -0.2 becomes 0.
        if (leftVolume > 1) {
            leftVolume = 1f
        } else if (leftVolume < 0) {
            leftVolume = 0f
        }
        if (rightVolume > 1) {
            rightVolume = 1f
        } else if (rightVolume < 0) {
            rightVolume = 0f
        }
        // The clamped pair goes to the player; it is not saved, so focus gain restores the values
        // from mediaOption instead.
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    /** 播放结束逻辑方法，不传递参数 */
    fun completeVoice() {
        // Completes on the IO dispatcher, which resets the player and broadcasts COMPLETED.
        launchUI {
            completeAsync()
        }
    }

    /** 播放释放方法，不传递参数 */
    fun releaseVoice() {
        // Only clears the resource and the lock; call release() to free the player.
        launchUI {
            releaseAsync()
        }
    }

    /** 播放重置逻辑方法，不传递参数 */
    fun resetVoice() {
        // The player returns to IDLE and must receive a new source before the next play.
        launchUI {
            resetAsync()
        }
    }

    /** 跳转到音频指定位置播放 */
    fun seekTo(dataSource: Any, progress: Int) {
        // Mirrors playVoice, except that a matching source is sought rather than toggled, and
        // every reload starts from progress instead of 0.
        launchUI {
            // 尚未应用播放配置，直接从指定进度播放该资源
            if (mediaOption == null) {
                // progress is a percentage of the duration, used by the prepared listener once
                // playback starts.
                performPlayResource(dataSource, progress)
                return@launchUI
            }

            // 播放前首先判断新的播放配置的数据源是否和原有的数据源一致
            val srcDataSourceObj = mediaOption?.dataSource?.source?.getValue() ?: return@launchUI

            // 新数据源和当前资源类型不同，直接停止当前播放，然后从指定进度播放该音频
            if (resource?.javaClass != dataSource.javaClass) {
                // As in playVoice, a null resource never matches the new class and always leads
                // here.
                stopPlayer()
                performPlayResource(dataSource, progress)
                return@launchUI
            }

            // 字符串 Uri 类型数据源
            if (srcDataSourceObj is Uri && dataSource is String) {
                // At most one of the four branches below can match; when none does, nothing
                // happens.
                val srcUri: Uri = srcDataSourceObj
                if (srcUri == Uri.parse(dataSource)) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPlaying()) {
                        // 正在播放时直接跳转到指定进度
                        seekToPercent(progress)
                    } else {
                        // 未在播放时从指定进度重新播放
                        performPlayResource(dataSource, progress)
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从指定进度播放该音频
                    stopPlayer()

                    // 从当前资源的音频进度进行播放
                    performPlayResource(dataSource, progress)
                }
            }

            // 音频资源文件类型数据源
            if (srcDataSourceObj is AssetFileDescriptor && dataSource is AssetsFileDescriptorWithVoiceId) {
                // Asset sources are again matched by voice id.
                if (mediaOption?.dataSource?.voiceId == dataSource.voiceId) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPlaying()) {
                        // 正在播放时直接跳转到指定进度
                        seekToPercent(progress)
                    } else {
                        // 未在播放时从指定进度重新播放
                        performPlayResource(dataSource, progress)
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从指定进度播放该音频
                    stopPlayer()

                    // 从当前资源的音频进度进行播放
                    performPlayResource(dataSource, progress)
                }
            }

            // 文件描述符类型数据源，用于播放本地存储的资源。
            if (srcDataSourceObj is FileDescriptor && dataSource is FileDescriptorWithVoiceId) {
                // File descriptor sources are again matched by voice id.
                if (mediaOption?.dataSource?.voiceId == dataSource.voiceId) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPlaying()) {
                        // 正在播放时直接跳转到指定进度
                        seekToPercent(progress)
                    } else {
                        // 未在播放时从指定进度重新播放
                        performPlayResource(dataSource, progress)
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从指定进度播放该音频
                    stopPlayer()

                    // 从当前资源的音频进度进行播放
                    performPlayResource(dataSource, progress)
                }
            }

            // 自定义配置数据源
            if (srcDataSourceObj is StringWithExtraPramsDataSource && dataSource is StringWithExtraPramsDataSource) {
                // Only the mediaUrl is compared, so two custom sources with the same URL count as
                // the same.
                if (srcDataSourceObj.mediaUrl == dataSource.mediaUrl) {
                    // 和新数据源相比，当前数据源完全一致

                    if (isPlaying()) {
                        // 正在播放时直接跳转到指定进度
                        seekToPercent(progress)
                    } else {
                        // 未在播放时从指定进度重新播放
                        performPlayResource(dataSource, progress)
                    }
                } else {
                    // 和新数据源相比，当前数据源完全不一致
                    // 直接停止当前播放，然后从指定进度播放该音频
                    stopPlayer()

                    // 从当前资源的音频进度进行播放
                    performPlayResource(dataSource, progress)
                }
            }
        }
    }

    /** 播放准备逻辑异步协程方法 */
    suspend fun startAsync(): Boolean {
        // Throws a NullPointerException when no option is set yet; from performPlay this stops the
        // play, and launchUI prints it.
        return withContext(Dispatchers.IO) {
            // 确保调用start方法前，先调用applyMediaOption方法初始化必要的参数
            Objects.requireNonNull(
                mediaOption,
                "确保调用start方法前，先调用applyMediaOption方法初始化必要的参数"
            )

            // Volume and looping are set again from the current option, the same values
            // applyMediaOption set.
            mediaOption?.let {
                setVolume(it.leftVolume, it.rightVolume)
                if ("ijk_exo_media_player" != mediaPlayerType) {
                    mediaPlayer.isLooping = it.looping
                }
            }

            // 请求焦点并开始播放，正在播放时先重置播放器
            playSound(true)
        }
    }

    /** 播放停止逻辑异步协程方法 */
    suspend fun stopAsync(): Boolean {
        // Returns stopPlayer's result, which is always true.
        return withContext(Dispatchers.IO) {
            stopPlayer()
        }
    }

    /** 真正的媒体停止 */
    fun stopPlayer(): Boolean {
        // stop() is only valid once the player is prepared. An INITIALIZED player (set, or still
        // preparing) is reset instead; IDLE, STOPPED and COMPLETED have nothing to stop. STOPPED
        // is emitted whatever the current status is.
        if (isPrepared() || PlayerStatusEnum.STARTED == playerStatus || isPaused()) {
            // A started or paused player is stopped, which leaves its source loaded, but playSound
            // will not restart it without a new source.
            mediaPlayer.stop()
        } else if (isInitialized()) {
            mediaPlayer.reset()
        }
        // This broadcast happens even from IDLE, so subscribers can receive STOPPED several times
        // in a row.
        updateStatus(PlayerStatusEnum.STOPPED)

        // 释放wifi锁
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
        return true
    }

    /** 订阅播放信息 */
    fun observePlayInfo(): Observable<MediaPlayInfo> {
        // Each new subscription adds its emitter to the shared list; because of share(), later
        // subscribers join the same upstream while it is active.
        return Observable
            .create<MediaPlayInfo> { emitter ->
                // 将新的emitter添加到共享集合emitters中
                emitters.add(emitter)
                Unit
            }
            .doOnDispose {
                // 所有观察者都取消订阅后，回收播放器
                // 并清空emitters集合
                release()
                // Runs after the last subscriber disposes; release() shuts the player down for
                // good, and the emitter list is emptied after it.
                emitters.clear()
            }
            // 使多个观察者共享同一个订阅
            .share()
    }

    /**
     * TAG names the wifi lock after this class.
     */
    companion object {
        private val TAG = MediaPlayerManager::class.java.name
    }
}
