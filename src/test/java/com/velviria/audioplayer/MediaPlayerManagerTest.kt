package com.velviria.audioplayer

import android.app.Application
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule.Companion.awaitMain
import com.velviria.audioplayer.ijkplayer.LiveMediaPlayer
import com.velviria.audioplayer.ijkplayer.code.MediaPlayerManager
import com.velviria.audioplayer.ijkplayer.data.FileDescriptorWithVoiceId
import com.velviria.audioplayer.ijkplayer.param.PlayerStatusEnum
import java.io.FileDescriptor
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MediaPlayerManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        // every source is a minute long and prepares at once; a call in a wrong state is an error, as on a device
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player ->
            player.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
            players.add(player)
        }
    }

    private fun MediaPlayerManager.playUntilStarted(source: Any) = apply {
        playVoice(source)
        awaitMain { resource == source && playerStatus == PlayerStatusEnum.STARTED }
    }

    private fun manager() = MediaPlayerManager(app, "android_media_player")

    /** A source that can't be read fails alone: the next one still plays. */
    @Test
    fun anUnreadableSourceLeavesThePlayerWorking() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(BROKEN), IOException("unreadable"))
        val manager = manager()
        manager.playVoice(BROKEN)
        awaitMain { manager.mediaOption != null }
        manager.playUntilStarted(URL)
    }

    /** Losing focus for good while the source still prepares stops it, with no player error. */
    @Test
    fun focusLossWhilePreparingStopsWithoutError() {
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(60_000, -1) }
        val manager = manager()
        manager.playVoice(URL)
        awaitMain { players[0].state == State.PREPARING }
        manager.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(PlayerStatusEnum.STOPPED, manager.playerStatus)
    }

    /** The screen's player holder, destroyed, releases the player itself. */
    @Test
    fun destroyReleasesThePlayer() {
        val live = LiveMediaPlayer()
        (live.getDefaultPlayer(app) as MediaPlayerManager).playUntilStarted(URL)
        live.onDestroy(object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry(this)
        })
        assertEquals(State.END, players[0].state)
    }

    /** A file voice, then a url: the url plays. */
    @Test
    fun aUrlAfterAFileVoicePlays() {
        manager().playUntilStarted(FileDescriptorWithVoiceId("voice", FileDescriptor())).playUntilStarted(URL)
    }

    /** Playing a second source and then stopping lets the wifi lock go. */
    @Test
    fun stoppingLetsTheWifiLockGo() {
        val manager = manager().playUntilStarted(URL).playUntilStarted(URL2)
        manager.stopVoice()
        awaitMain { manager.playerStatus == PlayerStatusEnum.STOPPED }
        assertEquals(0, shadowOf(app.getSystemService(WifiManager::class.java)).activeLockCount)
    }

    /** Ducked for another sound and given focus back while still playing, the voice is at full volume again. */
    @Test
    fun focusBackAfterDuckingRestoresTheVolume() {
        val manager = manager().playUntilStarted(URL)
        manager.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        manager.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(1f, players[0].leftVolume)
    }

    private companion object {
        const val URL = "https://example.com/qian/8.mp3"
        const val URL2 = "https://example.com/qian/9.mp3"
        const val BROKEN = "https://example.com/qian/broken.mp3"
    }
}
