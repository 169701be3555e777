/*
 * Serves VideoInfo's Parcelable creator: it rebuilds a VideoInfo from a Parcel through its Parcel
 * constructor, and it allocates empty arrays of the requested size.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator
  implements Parcelable.Creator<VideoInfo>
{
  @Override
  public final VideoInfo createFromParcel(Parcel parcel)
  {
    return new VideoInfo(parcel);
  }

  @Override
  public final VideoInfo[] newArray(int size)
  {
    return new VideoInfo[size];
  }
}
