/*
 * Serves VideoAd.CREATOR: it rebuilds a VideoAd from a Parcel through its Parcel constructor, and
 * it allocates empty arrays of the requested size.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdCreator
  implements Parcelable.Creator<VideoAd>
{
  @Override
  public final VideoAd createFromParcel(Parcel parcel)
  {
    return new VideoAd(parcel);
  }

  @Override
  public final VideoAd[] newArray(int size)
  {
    return new VideoAd[size];
  }
}
