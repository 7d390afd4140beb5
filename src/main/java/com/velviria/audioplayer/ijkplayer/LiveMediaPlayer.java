/*
 * Process-wide registry of media player controllers keyed by a caller-chosen tag, created lazily
 * and kept until onDestroy. Each new controller has its play-info stream subscribed on an io
 * thread with delivery on the main thread, and its progress and audio-focus events forwarded to
 * the listener and errorListener fields. Those fields are read at event time, so callbacks can be
 * set or swapped after players exist, and events arriving while they are null are dropped.
 * onDestroy disposes every subscription, clears the listener, releases each controller and empties
 * the map.
 */
package com.velviria.audioplayer.ijkplayer;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velviria.audioplayer.ijkplayer.code.MediaPlayerManager;

import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import player.kit.audio.media.core.MediaPlayerController;
import player.kit.audio.media.info.MediaPlayInfo;
import player.kit.audio.media.info.PlayInfoObserver;

public final class LiveMediaPlayer implements DefaultLifecycleObserver {

  /**
   * Volatile so a thread skipping the lock in getInstance sees a fully built instance.
   */
  public static volatile LiveMediaPlayer instance;

  public static final Companion Companion = new Companion();

  public static final class Companion {

    public Companion() {
    }

    // Lazily creates the shared instance with double-checked locking.
    public final LiveMediaPlayer getInstance() {
      if (LiveMediaPlayer.instance == null) {
        synchronized (LiveMediaPlayer.class) {
          if (LiveMediaPlayer.instance == null) {
            LiveMediaPlayer.instance = new LiveMediaPlayer();
          }
        }
      }

      LiveMediaPlayer liveMediaPlayer = LiveMediaPlayer.instance;
      Objects.requireNonNull(liveMediaPlayer);
      return liveMediaPlayer;
    }

  }

  public Map<String, MediaPlayerController> players;
  public PlayInfoObserver playInfoObserver;
  private final List<PlayInfoObserver> playInfoObservers = new ArrayList<>();

  public LiveMediaPlayer() {
    this.players = new LinkedHashMap<>();
  }

  public final MediaPlayerController getDefaultPlayer(Context context) {
    Objects.requireNonNull(context, "context");
    // Fixed tag and type, so repeated calls share one controller until onDestroy clears the map.
    return getOrCreatePlayer(context, "DefaultMediaPlayer", "android_media_player");
  }


  public final MediaPlayerController getOrCreatePlayer(
      Context context, String tag, String mediaPlayerType) {
    Objects.requireNonNull(context, "context");
    Objects.requireNonNull(tag, "tag");
    Objects.requireNonNull(mediaPlayerType, "mediaPlayerType");
    // Lookup uses the tag alone; a later call with the same tag but another mediaPlayerType gets
    // the controller created with the first type.
    MediaPlayerController manager = players.get(tag);
    if (manager == null) {
      manager = createManager(context, mediaPlayerType);
      players.put(tag, manager);
    }
    return manager;
  }

  public final void setListener(PlayerCallback listener) {
    this.listener = listener;
  }


  public final MediaPlayerManager createManager(
      Context context, String mediaPlayerType) {
    MediaPlayerManager manager = new MediaPlayerManager(context, mediaPlayerType);
    // The field is overwritten on each creation and holds only the newest observer; the list below
    // keeps all of them for disposal.
    playInfoObserver = new PlayInfoObserver() {
      @Override
      public void onPlayInfoChanged(MediaPlayInfo mediaPlayInfo, boolean hasNewMedia) {
        Objects.requireNonNull(mediaPlayInfo, "mediaPlayInfo");
        // Copying the field to a local reads it once, so a concurrent set to null between check
        // and call cannot cause a null dereference.
        PlayerCallback playerCallback = listener;
        if (playerCallback != null) {
          playerCallback.onPlayInfo(mediaPlayInfo, hasNewMedia);
        }
      }
    };
    manager
        .observePlayInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(playInfoObserver);
    playInfoObservers.add(playInfoObserver);
    manager.setProgressListener(new MediaPlayerController.ProgressListener() {
      @Override
      public void onProgress(int code, long progress, long total) {
        PlayerCallback playerCallback = listener;
        if (playerCallback != null) {
          playerCallback.onProgress(code, progress, total);
        }
      }
    });

    manager.setAudioFocusListener(new MediaPlayerController.AudioFocusListener() {
      @Override
      public void onAudioFocusChange(int playbackError) {
        // Audio-focus changes go to errorListener, which nothing in this class assigns; callers
        // set the public field directly.
        MediaPlayerController.AudioFocusListener errorCallback = errorListener;
        if (errorCallback != null) {
          errorCallback.onAudioFocusChange(playbackError);
        }
      }
    });
    return manager;
  }

  public MediaPlayerController.AudioFocusListener errorListener;

  public PlayerCallback listener;


  public interface PlayerCallback {

    void onProgress(int audioDbCode, long progress, long total);

    void onPlayInfo(MediaPlayInfo playInfo, boolean hasNewMedia);

  }


  @Override
  public void onDestroy(LifecycleOwner owner) {
    Objects.requireNonNull(owner, "owner");
    // Disposing before releasing players stops play-info events from reaching code that is being
    // torn down.
    for (PlayInfoObserver observer : playInfoObservers) {
      observer.dispose();
    }
    playInfoObservers.clear();
    playInfoObserver = null;
    listener = null;
    // After release the map is cleared, so the next getOrCreatePlayer builds a fresh controller;
    // the singleton itself is kept.
    for (MediaPlayerController manager : players.values()) {
      manager.release();
    }
    players.clear();
  }

}
