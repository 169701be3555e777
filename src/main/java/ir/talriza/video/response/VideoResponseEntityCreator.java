/*
 * Serves VideoResponseEntity.CREATOR: it rebuilds an entity from a Parcel through its Parcel
 * constructor, which reads the base fields and then banner and video, and it allocates empty
 * arrays of the requested size.
 */
package ir.talriza.video.response;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoResponseEntityCreator
  implements Parcelable.Creator<VideoResponseEntity>
{
  @Override
  public final VideoResponseEntity createFromParcel(Parcel parcel)
  {
    return new VideoResponseEntity(parcel);
  }

  @Override
  public final VideoResponseEntity[] newArray(int size)
  {
    return new VideoResponseEntity[size];
  }
}
