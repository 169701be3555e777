/*
 * Immutable holder for the fields every ad response carries, built from its constructor or read
 * back from a Parcel. The layout chains to ResponseEntity, which writes status before these
 * fields, and subclasses append theirs after. The Parcel constructor must read exactly the types
 * writeToParcel writes, in the same order, or every field after a mismatch is misread. adType
 * stays the raw server code here, while AdModel holds an AdType.
 */
package ir.talriza.ad.entity.response;

import android.os.Parcel;

import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.entity.response.TargetEntity;

/**
 * Fields every ad response has. Subclasses write their own fields after these.
 */
public abstract class AdResponseEntity extends ResponseEntity {

    private final String impressionId;
    private final int adId;
    private final TargetEntity target;
    private final int refreshInterval;
    /**
     * Raw server code; AdType.fromCode gives null for a value no type has.
     */
    private final int adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    public AdResponseEntity(int status, String impressionId, int adId, TargetEntity target, int refreshInterval,
                            int adType, String priceModel, int errorRefreshInterval, int noContentRefreshInterval,
                            int jsClientVersion, boolean disableSdk, String impressionUrl) {
        super(status);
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
     * super(in) reads status first; the rest follows writeToParcel's order.
     */
    protected AdResponseEntity(Parcel in) {
        super(in);
        impressionId = in.readString();
        adId = in.readInt();
        // TargetEntity's own class loader is passed so the nested Parcelable can be found even
        // when the default loader lacks the class.
        target = in.readParcelable(TargetEntity.class.getClassLoader());
        refreshInterval = in.readInt();
        adType = in.readInt();
        priceModel = in.readString();
        errorRefreshInterval = in.readInt();
        noContentRefreshInterval = in.readInt();
        jsClientVersion = in.readInt();
        // writeToParcel writes 1 or 0; any nonzero byte reads back as true.
        disableSdk = in.readByte() != 0;
        impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, since the Parcel constructor calls super(in) before reading any field
        // of this class.
        super.writeToParcel(dest, flags);
        dest.writeString(impressionId);
        dest.writeInt(adId);
        // A null target is written as a null marker and read back as null.
        dest.writeParcelable(target, flags);
        dest.writeInt(refreshInterval);
        dest.writeInt(adType);
        dest.writeString(priceModel);
        dest.writeInt(errorRefreshInterval);
        dest.writeInt(noContentRefreshInterval);
        dest.writeInt(jsClientVersion);
        // Booleans travel as one byte to match readByte in the Parcel constructor.
        dest.writeByte((byte) (disableSdk ? 1 : 0));
        dest.writeString(impressionUrl);
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getAdId() {
        return adId;
    }

    public TargetEntity getTarget() {
        return target;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getAdType() {
        return adType;
    }

    public String getPriceModel() {
        return priceModel;
    }

    public int getErrorRefreshInterval() {
        return errorRefreshInterval;
    }

    public int getNoContentRefreshInterval() {
        return noContentRefreshInterval;
    }

    public int getJsClientVersion() {
        return jsClientVersion;
    }

    public boolean isDisableSdk() {
        return disableSdk;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }
}
