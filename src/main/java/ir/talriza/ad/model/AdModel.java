/*
 * Immutable, parcelable form of the fields every ad carries: the same set as AdResponseEntity, but
 * with adType as an AdType and the target as a TargetModel. It has no parent fields, so its Parcel
 * layout starts with impressionId, and subclasses add their own fields after these. The Parcel
 * constructor must read exactly what writeToParcel writes, in the same order.
 */
package ir.talriza.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.core.model.TargetModel;

/**
 * Fields every ad model has. Subclasses write their own fields after these.
 */
public abstract class AdModel implements Parcelable {

    private final String impressionId;
    private final int adId;
    private final TargetModel target;
    private final int refreshInterval;
    /**
     * Carried with writeSerializable, which accepts null and writes an enum constant by name.
     */
    private final AdType adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    protected AdModel(String impressionId, int adId, TargetModel target, int refreshInterval, AdType adType,
                      String priceModel, int errorRefreshInterval, int noContentRefreshInterval,
                      int jsClientVersion, boolean disableSdk, String impressionUrl) {
        this.impressionId = impressionId;
        this.adId = adId;
        this.target = target;
        this.refreshInterval = refreshInterval;
        this.adType = adType;
        this.priceModel = priceModel;
        this.errorRefreshInterval = errorRefreshInterval;
        this.noContentRefreshInterval = noContentRefreshInterval;
        this.jsClientVersion = jsClientVersion;
        this.disableSdk = disableSdk;
        this.impressionUrl = impressionUrl;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected AdModel(Parcel in) {
        impressionId = in.readString();
        adId = in.readInt();
        // TargetModel's class loader is passed so the nested Parcelable's class is found.
        target = in.readParcelable(TargetModel.class.getClassLoader());
        refreshInterval = in.readInt();
        // Java serialization rebuilds an enum as the existing constant, so identity comparisons on
        // the result hold.
        adType = (AdType) in.readSerializable();
        priceModel = in.readString();
        errorRefreshInterval = in.readInt();
        noContentRefreshInterval = in.readInt();
        jsClientVersion = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        disableSdk = in.readByte() != 0;
        impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(impressionId);
        dest.writeInt(adId);
        // A null target is written as a null marker and read back as null.
        dest.writeParcelable(target, flags);
        dest.writeInt(refreshInterval);
        dest.writeSerializable(adType);
        dest.writeString(priceModel);
        dest.writeInt(errorRefreshInterval);
        dest.writeInt(noContentRefreshInterval);
        dest.writeInt(jsClientVersion);
        dest.writeByte((byte) (disableSdk ? 1 : 0));
        dest.writeString(impressionUrl);
    }

    public TargetModel getTarget() {
        return target;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getErrorRefreshInterval() {
        return errorRefreshInterval;
    }

    public int getNoContentRefreshInterval() {
        return noContentRefreshInterval;
    }

    public boolean isDisableSdk() {
        return disableSdk;
    }
}
