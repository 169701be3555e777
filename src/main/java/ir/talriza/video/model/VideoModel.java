/*
 * An ad model for video that adds a VideoInfo response and a BannerModel to the shared AdModel
 * fields. In the Parcel form, the base class data comes first and these two objects come after it.
 * Reading and writing both call super before touching response and banner.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.ad.model.AdModel;
import ir.talriza.banner.model.BannerModel;
import ir.talriza.core.model.TargetModel;

public class VideoModel extends AdModel
{
  /**
   * Android finds this field by name to rebuild a VideoModel from a Parcel.
   */
  public static final Parcelable.Creator<VideoModel> CREATOR = new VideoModelCreator();
  private final VideoInfo response;
  private final BannerModel banner;

  VideoModel(String impressionId, int adId,
    TargetModel target, int refreshInterval, AdType adType,
    String priceModel, VideoInfo response, BannerModel banner,
    int errorRefreshInterval, int noContentRefreshInterval, int jsClientVersion, boolean disableSdk,
    String impressionUrl)
  {
    super(impressionId, adId, target, refreshInterval, adType, priceModel,
      errorRefreshInterval, noContentRefreshInterval, jsClientVersion, disableSdk,
      impressionUrl);
    this.response = response;
    this.banner = banner;
  }

  /**
   * super(parcel) must consume the base fields first, because writeToParcel writes them before
   * response and banner; after that, response and banner are read in the order they were written.
   */
  protected VideoModel(Parcel parcel)
  {
    super(parcel);
    this.response = parcel.readParcelable(VideoInfo.class.getClassLoader());
    this.banner = parcel.readParcelable(BannerModel.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.response, flags);
    dest.writeParcelable(this.banner, flags);
  }

  public int describeContents()
  {
    return 0;
  }

  public final VideoInfo getResponse()
  {
    return this.response;
  }
  
  public final BannerModel getBanner()
  {
    return this.banner;
  }
}
