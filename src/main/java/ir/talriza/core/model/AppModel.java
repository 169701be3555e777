/*
 * Carries an app's URL and package name in three interchangeable forms: built through Builder,
 * moved as an Android Parcel, or stored as a JSON object under the keys "url" and "package_name".
 * The parsers return null instead of throwing when input is missing or malformed, and log the
 * reason.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep the information required for start provide an application.
 */
public class AppModel implements Parcelable {

    private static final String URL = "url";
    private static final String PACKAGE_NAME = "package_name";

    private final String url;
    private final String packageName;

    private AppModel(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other would swap url and package name.
     */
    protected AppModel(Parcel in) {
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

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder implements IBuilder<AppModel> {
        private String url;
        private String packageName;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        @Override
        public AppModel build() {
            return new AppModel(url, packageName);
        }
    }


    /**
     * Errors are only logged, so the caller may get a partly filled object. A null field passed to
     * put drops its key from the result.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(URL, this.url);
            jsonObject.put(PACKAGE_NAME, this.packageName);
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "AppModel toJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return jsonObject;
    }

    /**
     * Both keys are required: a missing one throws inside getString, which is caught and turns the
     * whole result into null. A null argument also yields null.
     */
    public static AppModel fromJson(JSONObject jsonObject) {
        AppModel appModel = null;
        try {
            if (jsonObject != null) {
                Builder appModelBuilder = new Builder();
                appModelBuilder.setPackageName(jsonObject.getString(PACKAGE_NAME))
                        .setUrl(jsonObject.getString(URL));
                appModel = appModelBuilder.build();
            }
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "AppModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return appModel;
    }

    /**
     * Returns null for a null string or for text that is not a JSON object; otherwise it returns
     * whatever the object parser yields.
     */
    public static AppModel fromJson(String json) {
        AppModel appModel = null;
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                appModel = fromJson(jsonObject);
            }
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "AppModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return appModel;
    }
}
