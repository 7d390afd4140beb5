/*
 * Mutable holder of a media URL string paired with an arbitrary extra object.
 */
package com.velviria.audioplayer.ijkplayer.data;

import java.io.Serializable;

public final class StringWithExtraPramsDataSource implements Serializable {

  private String mediaUrl;
  /**
   * Typed as Object, so readers must cast it to whatever the producer stored.
   */
  private Object extraObject;

  public StringWithExtraPramsDataSource(String mediaUrl, Object extraObject) {
    this.mediaUrl = mediaUrl;
    this.extraObject = extraObject;
  }


  public final String getMediaUrl() {
    return mediaUrl;
  }

  public final void setMediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
  }

  public final Object getExtraObject() {
    return extraObject;
  }

  public final void setExtraObject(Object extraObject) {
    this.extraObject = extraObject;
  }

}
