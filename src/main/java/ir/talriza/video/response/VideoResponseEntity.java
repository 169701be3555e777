/*
 * Turns the JSON ad response for a video into an entity and carries that entity across Parcels.
 * parseJson reads the top-level status and the data object, builds the nested banner, video and
 * target entities from their sub-objects, and hands everything to a VideoResponseEntityBuilder. In
 * the Parcel form, the base class fields come first, then banner, then video.
 */
package ir.talriza.video.response;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.entity.response.AdResponseEntity;
import ir.talriza.banner.entity.response.BannerEntity;
import ir.talriza.core.entity.response.TargetEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoResponseEntity extends AdResponseEntity
{
  public static final Parcelable.Creator<VideoResponseEntity> CREATOR = new VideoResponseEntityCreator();
  private final BannerEntity banner;
  private final VideoEntity video;

  public VideoResponseEntity(int status, String impressionId,
    int adId, TargetEntity target, int refreshInterval, int adType,
    String priceModel, BannerEntity banner, VideoEntity video,
    int errorRefreshInterval, int noContentRefreshInterval, int jsClientVersion,
    boolean disableSdk, String impressionUrl)
  {
    super(status, impressionId, adId, target, refreshInterval,
      adType, priceModel, errorRefreshInterval, noContentRefreshInterval,
      jsClientVersion, disableSdk, impressionUrl);

    this.banner = banner;
    this.video = video;
  }

  protected VideoResponseEntity(Parcel parcel)
  {
    super(parcel);
    // banner is read before video, mirroring writeToParcel; the base fields were already consumed
    // by super.
    this.banner = parcel.readParcelable(BannerEntity.class.getClassLoader());
    this.video = parcel.readParcelable(VideoEntity.class.getClassLoader());
  }

  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.banner, flags);
    dest.writeParcelable(this.video, flags);
  }

  public final BannerEntity getBanner()
  {
    return this.banner;
  }

  public final VideoEntity getVideo()
  {
    return this.video;
  }

  /**
   * These keys are required: status at the top level, the data object, and banner, video, adType
   * and target inside data. If any of them is missing or has the wrong type, a JSONException is
   * thrown. The other keys use opt methods, so a missing one gives a default instead; for example,
   * data without "adId" produces adId 0 and disableSdk false.
   */
  public static VideoResponseEntity parseJson(String jsonData) throws JSONException
  {
    JSONObject jsonObject = new JSONObject(jsonData);
    JSONObject data = jsonObject.getJSONObject("data");
    return new VideoResponseEntityBuilder(jsonObject.getInt("status"))
      .setBanner(BannerEntity.fromJson(data.getJSONObject("banner")))
      .setVideo(VideoEntity.fromJson(data.getJSONObject("video")))
      .setAdId(data.optInt("adId"))
      .setAdType(data.getInt("adType"))
      .setImpressionId(data.optString("impressionId"))
      .setPriceModel(data.optString("priceModel"))
      .setRefreshInterval(data.optInt("refreshInterval"))
      .setTarget(TargetEntity.fromJson(data.getJSONObject("target")))
      .setErrorRefreshInterval(data.optInt("errorRefreshInterval"))
      .setNoContentRefreshInterval(data.optInt("noContentRefreshInterval"))
      .setJsClientVersion(data.optInt("jsClientVersion"))
      .setDisableSdk(data.optBoolean("disableSdk"))
      .setImpressionUrl(data.optString("impressionUrl"))
      .create();
  }
}
