/*
 * Parcelable model holding a banner's url, parcelled as the same single string as BannerEntity.
 */
package ir.talriza.banner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad's banner.
 */
public class BannerModel implements Parcelable {

    private final String url;

    public BannerModel(String url) {
        this.url = url;
    }

    protected BannerModel(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field, so the Parcel constructor reads just this one string.
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static CREATOR to rebuild the model.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
