/*
 * Collects VideoInfo fields through chained setters and passes them all to VideoInfo's constructor
 * when create or build is called. Setters can run in any order and be repeated; the last value
 * wins. Any field that is never set keeps its Java default, which is null for the strings and 0
 * for width and height.
 */
package ir.talriza.video.model;

import ir.talriza.core.IBuilder;

/**
 * Constructs {@link VideoInfo} instances.
 */
public final class VideoInfoBuilder
  implements IBuilder<VideoInfo>
{
  private String name;
  private String description;
  private String adUrl;
  private String imageUrl;
  private int width;
  private int height;
  private String clickUrl;

  public final VideoInfoBuilder setName(String name)
  {
    this.name = name;
    return this;
  }

  public final VideoInfoBuilder setDescription(String description)
  {
    this.description = description;
    return this;
  }

  public final VideoInfoBuilder setAdUrl(String adUrl)
  {
    this.adUrl = adUrl;
    return this;
  }

  public final VideoInfoBuilder setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
    return this;
  }

  public final VideoInfoBuilder setWidth(int width)
  {
    this.width = width;
    return this;
  }

  public final VideoInfoBuilder setHeight(int height)
  {
    this.height = height;
    return this;
  }

  public final VideoInfoBuilder setClickUrl(String clickUrl)
  {
    this.clickUrl = clickUrl;
    return this;
  }

  /**
   * Creates a {@link VideoInfo} based on the information available within the {@link VideoInfoBuilder}
   * 
   * @return an instance of {@link VideoInfo}.
   */
  public final VideoInfo create()
  {
    // Each call makes a new VideoInfo from the current values, so the builder can be reused. The
    // arguments must stay in the order of VideoInfo's constructor.
    return new VideoInfo(name, description, adUrl, imageUrl, width, height, clickUrl);
  }

  @Override
  public final VideoInfo build()
  {
    // Satisfies IBuilder by delegating to create, so build and create give the same result.
    return create();
  }
}
