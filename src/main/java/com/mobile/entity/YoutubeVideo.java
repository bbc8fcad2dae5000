package com.mobile.entity;

import com.lordeza.entity.BaseEntity;

/**
 * Video row of getListVideo; field names are the JSON keys that JsonMapper fills.
 */
public class YoutubeVideo extends BaseEntity {
  /**
   * These fields are filled only by the mapper from the JSON. A key missing from the reply leaves
   * null or 0.
   */
  private String id;
  private String title;
  private String thumb;
  private String time;
  private int viewCount;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getThumb() {
    return thumb;
  }

  public String getTime() {
    return time;
  }

  public int getViewCount() {
    return viewCount;
  }
}
