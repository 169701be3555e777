package ir.talriza.video.model;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.IBuilder;

/**
 * Constructs {@link VideoAd} instances.
 *
 */
public final class VideoAdBuilder
  implements IBuilder<VideoAd>
{
  /**
   * Fields never set reach VideoAd as null or false. Setters overwrite earlier values and return
   * this.
   */
  private VideoModel video;
  private String clickUrl;
  private String videoUrl;
  private String markup;
  private String title;
  private AdContainerType containerType;
	private boolean autoPlay;

  /**
   * @param video the video to set
   */
  public final VideoAdBuilder setVideo(VideoModel video)
  {
    this.video = video;
    return this;
  }

  /**
   * @param clickUrl the clickUrl to set
   */
  public final VideoAdBuilder setClickUrl(String clickUrl)
  {
    this.clickUrl = clickUrl;
    return this;
  }

  /**
   * @param videoUrl the videoUrl to set
   */
  public final VideoAdBuilder setVideoUrl(String videoUrl)
  {
    this.videoUrl = videoUrl;
    return this;
  }

  /**
   * @param containerType the containerType to set
   */
  public final VideoAdBuilder setContainerType(AdContainerType containerType)
  {
    this.containerType = containerType;
    return this;
  }

  /**
   * @param markup the markup to set
   */
  public final VideoAdBuilder setMarkup(String markup)
  {
    this.markup = markup;
    return this;
  }

  /**
   * @param title the title to set
   */
  public final VideoAdBuilder setTitle(String title)
  {
    this.title = title;
    return this;
  }

  /**
   * @param autoPlay the autoPlay to set
   */
  public final VideoAdBuilder setAutoPlay(boolean autoPlay)
  {
    this.autoPlay = autoPlay;
    return this;
  }

  public final VideoAd create()
  {
    // Argument order differs from the field order here, because title precedes clickUrl.
    return new VideoAd(video, title, clickUrl, videoUrl,
      markup, containerType, autoPlay);
  }

  @Override
  public final VideoAd build()
  {
    return create();
  }

}
