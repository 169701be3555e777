/*
 * Serves VideoModel.CREATOR: it rebuilds a VideoModel from a Parcel through its Parcel
 * constructor, and it allocates empty arrays of the requested size.
 */
package ir.talriza.video.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoModelCreator
  implements Parcelable.Creator<VideoModel>
{
  @Override
  public final VideoModel createFromParcel(Parcel parcel)
  {
    return new VideoModel(parcel);
  }

  @Override
  public final VideoModel[] newArray(int size)
  {
    return new VideoModel[size];
  }
}
