/*
 * Holds the details of one video ad: name, description, video and image URLs, size and click URL.
 * It is Parcelable so it can travel in intents and broadcasts. The Parcel constructor,
 * writeToParcel and CREATOR must agree on field order. VideoModelMapper fills adUrl from the
 * video's url and imageUrl from its thumbnail.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video of an ad. adUrl is where the video file is fetched from.
 */
public final class VideoInfo
  implements Parcelable
{
  public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();
  private final String name;
  private final String description;
  private final String adUrl;
  private final String imageUrl;
  private final int width;
  private final int height;
  private final String clickUrl;

  VideoInfo(String name, String description, String adUrl, String imageUrl, int width, int height,
    String clickUrl)
  {
    this.name = name;
    this.description = description;
    this.adUrl = adUrl;
    this.imageUrl = imageUrl;
    this.width = width;
    this.height = height;
    this.clickUrl = clickUrl;
  }

  /**
   * Read order must mirror writeToParcel.
   */
  VideoInfo(Parcel parcel)
  {
    this.name = parcel.readString();
    this.description = parcel.readString();
    this.adUrl = parcel.readString();
    this.imageUrl = parcel.readString();
    this.width = parcel.readInt();
    this.height = parcel.readInt();
    this.clickUrl = parcel.readString();
  }

  /**
   * Writes seven values in a fixed order, with five strings and two ints interleaved. Adding or
   * moving a field means changing this method and the Parcel constructor together.
   */
  public final void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.name);
    dest.writeString(this.description);
    dest.writeString(this.adUrl);
    dest.writeString(this.imageUrl);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeString(this.clickUrl);
  }

  public final int describeContents()
  {
    // Returns 0 because no file descriptors are written.
    return 0;
  }

  public final String getName()
  {
    return this.name;
  }

  /**
   * This getter returns adUrl, the address the video file is fetched from.
   */
  public final String getVideoUrl()
  {
    return this.adUrl;
  }

  public final String getClickUrl()
  {
    return this.clickUrl;
  }
}
