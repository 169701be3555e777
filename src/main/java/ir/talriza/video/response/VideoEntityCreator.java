/*
 * Serves the Parcelable creator for VideoEntity: it rebuilds an entity from a Parcel through its
 * Parcel constructor, and it allocates empty arrays of the requested size.
 */
package ir.talriza.video.response;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoEntityCreator
  implements Parcelable.Creator<VideoEntity>
{
  @Override
  public final VideoEntity createFromParcel(Parcel parcel)
  {
    return new VideoEntity(parcel);
  }

  @Override
  public final VideoEntity[] newArray(int size)
  {
    return new VideoEntity[size];
  }
}
