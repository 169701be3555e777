/*
 * Holds one video ad that is ready to show and can be passed between Android components as a
 * Parcelable. A builder fills it through the package-private constructor. The Parcel constructor
 * and writeToParcel mirror each other field by field, so a written instance reads back unchanged.
 * The closable, skippable and reward checks do not use their own fields; each one asks the wrapped
 * VideoModel for its ad type.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdType;

public final class VideoAd
  implements Parcelable
{
  private VideoModel video;
  private final String title;
  private final String clickUrl;
  private final String videoUrl;
  private final String markup;
  private final AdContainerType containerType;
  private final boolean autoPlay;
  /**
   * Android finds this field by name to rebuild a VideoAd from a Parcel; it hands the Parcel to
   * the protected constructor.
   */
  public static final Parcelable.Creator<VideoAd> CREATOR = new VideoAdCreator();

  VideoAd(final VideoModel video, String title,
    final String videoClickUrl, final String videoPath, String videoContent,
    AdContainerType containerType, boolean autoPlay)
  {
    this.video = video;
    this.title = title;
    this.clickUrl = videoClickUrl;
    this.videoUrl = videoPath;
    this.markup = videoContent;
    this.containerType = containerType;
    this.autoPlay = autoPlay;
  }
  
  /**
   * Fields are read in exactly the order writeToParcel writes them: video, clickUrl, videoUrl,
   * containerType, markup, title, autoPlay. Title comes second in the other constructor but last
   * here, so changing either side alone shifts every later field.
   */
  protected VideoAd(Parcel parcel)
  {
    this.video = parcel.readParcelable(VideoModel.class.getClassLoader());
    this.clickUrl = parcel.readString();
    this.videoUrl = parcel.readString();
    this.containerType = (AdContainerType)parcel.readSerializable();
    this.markup = parcel.readString();
    this.title = parcel.readString();
    // autoPlay travels as a byte, written as 1 or 0; any nonzero byte reads back as true.
    this.autoPlay = (parcel.readByte() != 0);
  }
  
  public final void writeToParcel(Parcel dest, int flags)
  {
    dest.writeParcelable(this.video, flags);
    dest.writeString(this.clickUrl);
    dest.writeString(this.videoUrl);
    dest.writeSerializable(this.containerType);
    dest.writeString(this.markup);
    dest.writeString(this.title);
    dest.writeByte((byte)(this.autoPlay ? 1 : 0));
  }

  public final int describeContents()
  {
    return 0;
  }

  public final VideoModel getVideo()
  {
    return this.video;
  }

  public final String getClickUrl()
  {
    return this.clickUrl;
  }

  public final String getVideoUrl()
  {
    return this.videoUrl;
  }

  /**
   * This and the two checks below each compare the model's ad type with one constant, and each
   * throws NullPointerException if video is null.
   */
  public final boolean isClosable()
  {
    return this.video.getAdType().equals(AdType.VIDEO_CLOSABLE);
  }

  public final boolean isSkippable()
  {
    return this.video.getAdType().equals(AdType.VIDEO_SKIPPABLE);
  }

  public final boolean isReward()
  {
    return this.video.getAdType().equals(AdType.VIDEO_REWARD);
  }

  public final String getMarkup()
  {
    return this.markup;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final AdContainerType getContainerType()
  {
    return this.containerType;
  }

  public final boolean isAutoPlay()
  {
    return this.autoPlay;
  }
}
