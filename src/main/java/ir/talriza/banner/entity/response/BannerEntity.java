/*
 * Parcelable holder for a banner's url, read from JSON or from a Parcel as one string.
 */
package ir.talriza.banner.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The ad's "banner" object.
 */
public class BannerEntity implements Parcelable {

    private final String url;

    public BannerEntity(String url) {
        this.url = url;
    }

    protected BannerEntity(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null url parcels and reads back as null.
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static CREATOR to rebuild the object.
     */
    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public static BannerEntity fromJson(JSONObject jsonObject) {
        // A missing url does not throw: optString returns its default instead.
        return new BannerEntity(jsonObject.optString("url"));
    }
}
