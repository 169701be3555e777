/*
 * Gathers the fields of a VideoResponseEntity, and parseJson uses it that way. The status is fixed
 * when the builder is constructed. Every other field comes from a chained setter and defaults to
 * null, 0 or false until it is set.
 */
package ir.talriza.video.response;

import ir.talriza.banner.entity.response.BannerEntity;
import ir.talriza.core.IBuilder;
import ir.talriza.core.entity.response.TargetEntity;

/**
 * Constructs {@link VideoResponseEntity} instances.
 * 
 * <br>
 * <br>
 * Builder is used by {@link VideoResponseEntity#parseJson(String)} to construct its
 * components.
 * 
 */
public final class VideoResponseEntityBuilder
  implements IBuilder<VideoResponseEntity>
{
  private BannerEntity banner;
  private VideoEntity video;
	private String impressionId;
	private int adId;
	private TargetEntity target;
	private int refreshInterval;
	private int adType;
	private String priceModel;
	private int errorRefreshInterval;
	private int noContentRefreshInterval;
	private int jsClientVersion;
	private boolean disableSdk;
	private String impressionUrl;
	/**
	 * Only the constructor sets status, so every entity created from one builder carries the same
	 * status.
	 */
	private final int status;
	
  public VideoResponseEntityBuilder(int status)
  {
    this.status = status;
  }

  public final VideoResponseEntityBuilder setBanner(BannerEntity banner)
  {
    this.banner = banner;
    return this;
  }

  public final VideoResponseEntityBuilder setImpressionId(String impressionId)
  {
    this.impressionId = impressionId;
    return this;
  }

  public final VideoResponseEntityBuilder setAdId(int adId)
  {
    this.adId = adId;
    return this;
  }

  public final VideoResponseEntityBuilder setTarget(TargetEntity target)
  {
    this.target = target;
    return this;
  }

  public final VideoResponseEntityBuilder setRefreshInterval(int refreshInterval)
  {
    this.refreshInterval = refreshInterval;
    return this;
  }

  /**
   * The ad type is kept as the raw int read from JSON; no mapping to an enum happens here.
   */
  public final VideoResponseEntityBuilder setAdType(int adType)
  {
    this.adType = adType;
    return this;
  }

  public final VideoResponseEntityBuilder setPriceModel(String priceModel)
  {
    this.priceModel = priceModel;
    return this;
  }

  public final VideoResponseEntityBuilder setVideo(VideoEntity video)
  {
    this.video = video;
    return this;
  }

  public final VideoResponseEntityBuilder setErrorRefreshInterval(int errorRefreshInterval)
  {
    this.errorRefreshInterval = errorRefreshInterval;
    return this;
  }

  public final VideoResponseEntityBuilder setNoContentRefreshInterval(int noContentRefreshInterval)
  {
    this.noContentRefreshInterval = noContentRefreshInterval;
    return this;
  }

  public final VideoResponseEntityBuilder setJsClientVersion(int jsClientVersion)
  {
    this.jsClientVersion = jsClientVersion;
    return this;
  }

  public final VideoResponseEntityBuilder setDisableSdk(boolean disableSdk)
  {
    this.disableSdk = disableSdk;
    return this;
  }

  public final VideoResponseEntityBuilder setImpressionUrl(String impressionUrl)
  {
    this.impressionUrl = impressionUrl;
    return this;
  }
  
  /**
   * Creates a {@link VideoResponseEntity} based on the information available within the {@link VideoResponseEntityBuilder}
   */
  public final VideoResponseEntity create()
  {
    // The arguments follow VideoResponseEntity's constructor, not the field order: banner and
    // video sit between priceModel and errorRefreshInterval. Several neighbouring int parameters,
    // such as errorRefreshInterval and noContentRefreshInterval, would still compile if swapped.
    return new VideoResponseEntity(status, impressionId, adId, target,
      refreshInterval, adType, priceModel, banner, video,
      errorRefreshInterval, noContentRefreshInterval, jsClientVersion,
      disableSdk, impressionUrl);
  }

  @Override
  public final VideoResponseEntity build()
  {
    // Satisfies IBuilder by delegating to create, so build and create give the same result.
    return create();
  }
}
