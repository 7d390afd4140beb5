/*
 * Mutable pair of a voice id and an asset file descriptor; the constructor and setters store
 * values as given without null checks.
 */
package com.velviria.audioplayer.ijkplayer.data;

import android.content.res.AssetFileDescriptor;

import java.io.Serializable;

public final class AssetsFileDescriptorWithVoiceId implements Serializable {

  private String voiceId;
  private AssetFileDescriptor fileDescriptor;


  /**
   * Both values can be replaced later through the setters, so the pair is not fixed after
   * construction.
   */
  public AssetsFileDescriptorWithVoiceId(String voiceId, AssetFileDescriptor fileDescriptor) {
    this.voiceId = voiceId;
    this.fileDescriptor = fileDescriptor;
  }

  public final String getVoiceId() {
    return voiceId;
  }

  public final void setVoiceId(String voiceId) {
    this.voiceId = voiceId;
  }

  public final AssetFileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  public final void setFileDescriptor(AssetFileDescriptor assetFileDescriptor) {
    fileDescriptor = assetFileDescriptor;
  }

}
