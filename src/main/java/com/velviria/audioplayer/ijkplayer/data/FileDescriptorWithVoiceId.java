/*
 * Mutable pair of a voice id and a java.io file descriptor, with plain getters and setters.
 */
package com.velviria.audioplayer.ijkplayer.data;

import java.io.FileDescriptor;
import java.io.Serializable;

public final class FileDescriptorWithVoiceId implements Serializable {

  private String voiceId;
  private FileDescriptor fileDescriptor;


  /**
   * Stores both arguments as passed; null is accepted for either.
   */
  public FileDescriptorWithVoiceId(String voiceId, FileDescriptor fileDescriptor) {
    this.voiceId = voiceId;
    this.fileDescriptor = fileDescriptor;
  }

  public final String getVoiceId() {
    return voiceId;
  }

  public final void setVoiceId(String voiceId) {
    this.voiceId = voiceId;
  }

  public final FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  public final void setFileDescriptor(FileDescriptor fileDescriptor) {
    this.fileDescriptor = fileDescriptor;
  }

}
