package ir.talriza.video.model;

import ir.talriza.ad.AdType;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.IBuilder;
import ir.talriza.core.model.TargetModel;

/**
 * Constructs {@link VideoModel} instances.
 * 
 */
public final class VideoModelBuilder
  implements IBuilder<VideoModel>
{
  /**
   * Fields never set reach VideoModel as null, 0 or false. Each setter overwrites the previous
   * value and returns this, so only the last call counts.
   */
  private VideoInfo response;
  private BannerModel banner;
	private String impressionId;
	private int adId;
	private TargetModel target;
	private int refreshInterval;
	private AdType adType;
	private String priceModel;
	private int errorRefreshInterval;
	private int noContentRefreshInterval;
	private int jsClientVersion;
	private boolean disableSdk;
	private String impressionUrl;

  /**
   * @param response the response to set
   */
  public final VideoModelBuilder setResponse(VideoInfo response)
  {
    this.response = response;
    return this;
  }

  /**
   * @param banner the banner to set
   */
  public final VideoModelBuilder setBanner(BannerModel banner)
  {
    this.banner = banner;
    return this;
  }

  /**
   * @param impressionId the impressionId to set
   */
  public final VideoModelBuilder setImpressionId(String impressionId)
  {
    this.impressionId = impressionId;
    return this;
  }

  /**
   * @param adId the adId to set
   */
  public final VideoModelBuilder setAdId(int adId)
  {
    this.adId = adId;
    return this;
  }

  /**
   * @param target the target to set
   */
  public final VideoModelBuilder setTarget(TargetModel target)
  {
    this.target = target;
    return this;
  }

  /**
   * @param refreshInterval the refreshInterval to set
   */
  public final VideoModelBuilder setRefreshInterval(int refreshInterval)
  {
    this.refreshInterval = refreshInterval;
    return this;
  }

  /**
   * @param adType the adType to set
   */
  public final VideoModelBuilder setAdType(AdType adType)
  {
    this.adType = adType;
    return this;
  }

  /**
   * @param priceModel the priceModel to set
   */
  public final VideoModelBuilder setPriceModel(String priceModel)
  {
    this.priceModel = priceModel;
    return this;
  }

  /**
   * @param errorRefreshInterval the errorRefreshInterval to set
   */
  public final VideoModelBuilder setErrorRefreshInterval(int errorRefreshInterval)
  {
    this.errorRefreshInterval = errorRefreshInterval;
    return this;
  }

  /**
   * @param noContentRefreshInterval the noContentRefreshInterval to set
   */
  public final VideoModelBuilder setNoContentRefreshInterval(int noContentRefreshInterval)
  {
    this.noContentRefreshInterval = noContentRefreshInterval;
    return this;
  }

  /**
   * @param jsClientVersion the jsClientVersion to set
   */
  public final VideoModelBuilder setJsClientVersion(int jsClientVersion)
  {
    this.jsClientVersion = jsClientVersion;
    return this;
  }

  /**
   * @param disableSdk the disableSdk to set
   */
  public final VideoModelBuilder setDisableSdk(boolean disableSdk)
  {
    this.disableSdk = disableSdk;
    return this;
  }

  /**
   * @param impressionUrl the impressionUrl to set
   */
  public final VideoModelBuilder setImpressionUrl(String impressionUrl)
  {
    this.impressionUrl = impressionUrl;
    return this;
  }

  /**
   * Creates a {@link VideoModel} based on the information available within the {@link VideoModelBuilder}
   */
  public final VideoModel create()
  {
    // Argument order follows VideoModel's constructor, not the field order here.
    // Each call builds a new VideoModel from the current values.
    return new VideoModel(impressionId, adId, target,
      refreshInterval, adType, priceModel, response, banner,
      errorRefreshInterval, noContentRefreshInterval, jsClientVersion, disableSdk, impressionUrl);
  }

  @Override
  public final VideoModel build()
  {
    return create();
  }

}
