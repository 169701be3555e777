/*
 * Collects the fields of a VideoEntity through chained setters and creates the entity on create or
 * build. Fields that are never set stay null for the strings and 0 for width and height. Setters
 * may be called in any order and repeated; the last value wins.
 */
package ir.talriza.video.response;

import ir.talriza.core.IBuilder;

/**
 * Constructs {@link VideoEntity} instances.
 */
public final class VideoEntityBuilder
  implements IBuilder<VideoEntity>
{
  private String url;
  private String mimeType;
  private String thumbnailUrl;
  private String posterUrl;
  private int width;
  private int height;
  private String contentHash;

  public final VideoEntityBuilder setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public final VideoEntityBuilder setMimeType(String mimeType)
  {
    this.mimeType = mimeType;
    return this;
  }

  public final VideoEntityBuilder setThumbnailUrl(String thumbnailUrl)
  {
    this.thumbnailUrl = thumbnailUrl;
    return this;
  }

  public final VideoEntityBuilder setPosterUrl(String posterUrl)
  {
    this.posterUrl = posterUrl;
    return this;
  }

  public final VideoEntityBuilder setWidth(int width)
  {
    this.width = width;
    return this;
  }

  public final VideoEntityBuilder setHeight(int height)
  {
    this.height = height;
    return this;
  }

  public final VideoEntityBuilder setContentHash(String contentHash)
  {
    this.contentHash = contentHash;
    return this;
  }
  
  /**
   * Creates a {@link VideoEntity} based on the information available within the {@link VideoEntityBuilder}
   */
  public final VideoEntity create()
  {
    // Each call builds a new VideoEntity from the current values. The arguments follow the entity
    // constructor's order, where the string contentHash comes after width and height.
    return new VideoEntity(url, mimeType, thumbnailUrl,
      posterUrl, width, height, contentHash);
  }

  @Override
  public final VideoEntity build()
  {
    return create();
  }
}
