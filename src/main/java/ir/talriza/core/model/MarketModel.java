/*
 * Describes one market entry for an app: a URL, a package name and an integer priority. It moves
 * between processes as a Parcel and is stored as JSON under "URL", "package_name" and "priority".
 * The URL key is upper case, unlike AppModel's "url". Parsing failures are logged and produce
 * null.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep the information required for start provide an application installed from markets.
 */
public class MarketModel implements Parcelable {


    private static final String URL = "URL";
    private static final String PACKAGE_NAME = "package_name";
    private static final String PRIORITY = "priority";

    private final String url;
    private final String packageName;
    private final int priority;

    private MarketModel(String url, String packageName, int priority) {
        this.url = url;
        this.packageName = packageName;
        this.priority = priority;
    }


    /**
     * Must read in writeToParcel's order: two strings, then the int.
     */
    protected MarketModel(Parcel in) {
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

    public static final Creator<MarketModel> CREATOR = new Creator<MarketModel>() {
        @Override
        public MarketModel createFromParcel(Parcel in) {
            return new MarketModel(in);
        }

        @Override
        public MarketModel[] newArray(int size) {
            return new MarketModel[size];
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

    public static class Builder implements IBuilder<MarketModel> {
        private String url;
        private String packageName;
        /**
         * Stays 0 unless setPriority is called.
         */
        private int priority;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public MarketModel build() {
            return new MarketModel(url, packageName, priority);
        }
    }


    /**
     * Returns the object built so far even if a put fails, since errors are only logged. A null
     * url is dropped from the output, which fromJson tolerates because the URL key is optional
     * there.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(URL, this.url);
            jsonObject.put(PACKAGE_NAME, this.packageName);
            jsonObject.put(PRIORITY, this.priority);
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "MarketModel toJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return jsonObject;
    }

    public static MarketModel fromJson(JSONObject jsonObject) {
        MarketModel marketModel = null;
        try {
            Builder builder = new Builder();
            // Package name and priority are required and throw JSONException when absent, which
            // nulls the result; the URL falls back to null through optString. Example:
            // {"package_name":"a.b","priority":2} parses with url null.
            builder.setPackageName(jsonObject.getString(PACKAGE_NAME))
                    .setUrl(jsonObject.optString(URL, null))
                    .setPriority(jsonObject.getInt(PRIORITY));
            marketModel = builder.build();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "MarketModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return marketModel;
    }

    public static MarketModel fromJson(String json) {
        MarketModel marketModel = null;
        try {
            // Malformed text is caught as JSONException and gives null.
            final JSONObject jsonObject = new JSONObject(json);
            marketModel = fromJson(jsonObject);
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "MarketModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return marketModel;
    }
}
