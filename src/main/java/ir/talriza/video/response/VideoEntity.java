/*
 * Holds the server's video description: url, mime type, thumbnail and poster URLs, width, height
 * and content hash. fromJson fills it through VideoEntityBuilder. It is Parcelable so the whole
 * response can ride in the fetch job's broadcast. VideoModelMapper reads only url, thumbnailUrl,
 * width and height, which is why only those have getters.
 */
package ir.talriza.video.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's "video" object.
 */
public final class VideoEntity
  implements Parcelable
{
  public static final Parcelable.Creator<VideoEntity> CREATOR = new VideoEntityCreator();
  private final String url;
  private final String mimeType;
  private final String thumbnailUrl;
  private final String posterUrl;
  private final int width;
  private final int height;
  private final String contentHash;

  VideoEntity(String url, String mimeType, String thumbnailUrl, String posterUrl, int width,
    int height, String contentHash)
  {
    this.url = url;
    this.mimeType = mimeType;
    this.thumbnailUrl = thumbnailUrl;
    this.posterUrl = posterUrl;
    this.width = width;
    this.height = height;
    this.contentHash = contentHash;
  }

  /**
   * Read order must mirror writeToParcel.
   */
  VideoEntity(Parcel parcel)
  {
    this.url = parcel.readString();
    this.mimeType = parcel.readString();
    this.thumbnailUrl = parcel.readString();
    this.posterUrl = parcel.readString();
    this.width = parcel.readInt();
    this.height = parcel.readInt();
    this.contentHash = parcel.readString();
  }

  /**
   * Writes the same seven values in the same order that the Parcel constructor reads, five strings
   * with the two ints between posterUrl and contentHash.
   */
  public final void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.url);
    dest.writeString(this.mimeType);
    dest.writeString(this.thumbnailUrl);
    dest.writeString(this.posterUrl);
    dest.writeInt(this.width);
    dest.writeInt(this.height);
    dest.writeString(this.contentHash);
  }

  public final int describeContents()
  {
    return 0;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final String getThumbnailUrl()
  {
    return this.thumbnailUrl;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final int getHeight()
  {
    return this.height;
  }

  /**
   * url is required; a missing one throws JSONException. The other keys fall back to an empty
   * string or 0.
   */
  public static VideoEntity fromJson(JSONObject jsonObject) throws JSONException
  {
    // For example, {"url":"u","width":640} gives width 640, height 0 and an empty mimeType. An
    // object without "url" fails here, and VideoResponseEntity parsing then fails too, as
    // ResponsesTest shows for a missing video.
    return new VideoEntityBuilder()
      .setUrl(jsonObject.getString("url"))
      .setMimeType(jsonObject.optString("mimeType"))
      .setThumbnailUrl(jsonObject.optString("thumbnailUrl"))
      .setPosterUrl(jsonObject.optString("posterUrl"))
      .setWidth(jsonObject.optInt("width"))
      .setHeight(jsonObject.optInt("height"))
      .setContentHash(jsonObject.optString("contentHash"))
      .create();
  }
}
