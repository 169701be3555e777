/*
 * Immutable app target read from a JSON response and passed between Android components as a
 * Parcelable. It is built only through its Builder, through fromJson, or by the Parcel
 * constructor. That constructor must read the two strings in the same order that writeToParcel
 * writes them.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEntity implements Parcelable {

    private final String url;
    private final String packageName;

    /**
     * Private, so outside code goes through Builder or fromJson.
     */
    private AppEntity(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    /**
     * Reads url and then packageName. This order must mirror writeToParcel, or the two values
     * swap.
     */
    protected AppEntity(Parcel in) {
        url = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppEntity> CREATOR = new Creator<AppEntity>() {
        @Override
        public AppEntity createFromParcel(Parcel in) {
            return new AppEntity(in);
        }

        @Override
        public AppEntity[] newArray(int size) {
            return new AppEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder implements IBuilder<AppEntity> {
        private final String url;
        private final String packageName;

        public Builder(String url, String packageName) {
            this.url = url;
            this.packageName = packageName;
        }

        @Override
        public AppEntity build() {
            return new AppEntity(url, packageName);
        }
    }

    /**
     * Logs and returns null instead of throwing when the text does not parse as a JSON object.
     */
    public static AppEntity fromJson(String json) {
        AppEntity appEntity = null;
        try {
            appEntity = fromJson(new JSONObject(json));
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "AppEntity fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return appEntity;
    }

    /**
     * optString returns an empty string for a missing key, so an absent url or packageName yields
     * "" rather than null or an exception. The input {} gives an AppEntity with two empty strings.
     */
    public static AppEntity fromJson(JSONObject jsonObject) throws JSONException {
        return new Builder(jsonObject.optString("url"),
                jsonObject.optString("packageName"))
                .build();
    }

}
