/*
 * Immutable market entry with a url, a package name and an integer priority, read from JSON and
 * carried as a Parcelable. It can be built directly, through its Builder, through fromJson, or
 * from a Parcel. The Parcel constructor reads the fields in the same url, packageName, priority
 * order that writeToParcel uses.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketEntity implements Parcelable {

    private final String url;
    private final String packageName;
    private final int priority;

    public MarketEntity(String url, String packageName, int priority) {
        this.url = url;
        this.packageName = packageName;
        this.priority = priority;
    }

    /**
     * Read order must match writeToParcel: two strings, then the int.
     */
    protected MarketEntity(Parcel in) {
        url = in.readString();
        packageName = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketEntity> CREATOR = new Creator<MarketEntity>() {
        @Override
        public MarketEntity createFromParcel(Parcel in) {
            return new MarketEntity(in);
        }

        @Override
        public MarketEntity[] newArray(int size) {
            return new MarketEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public static class Builder implements IBuilder<MarketEntity> {
        private final String url;
        private final String packageName;
        /**
         * Not final and defaults to 0, so a build without setPriority gives priority 0.
         */
        private int priority;

        public Builder(String url, String packageName) {
            this.url = url;
            this.packageName = packageName;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public MarketEntity build() {
            return new MarketEntity(url, packageName, priority);
        }
    }

    /**
     * Logs and returns null when the text is not valid JSON or lacks a required key.
     */
    public static MarketEntity fromJson(String json) {
        MarketEntity marketEntity = null;
        try {
            marketEntity = MarketEntity.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "MarketEntity fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return marketEntity;
    }

    /**
     * Stricter than AppEntity.fromJson: getString and getInt throw for a missing or mistyped url,
     * packageName or priority, so each key is required. Any such failure propagates to the caller,
     * and in TargetEntity that aborts the whole target.
     */
    public static MarketEntity fromJson(JSONObject jsonObject) throws JSONException {
        return new Builder(jsonObject.getString("url"),
                jsonObject.getString("packageName"))
                .setPriority(jsonObject.getInt("priority"))
                .build();
    }

}
