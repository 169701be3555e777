/*
 * Bundles the app to open, its candidate markets and a fallback URL into one value. The value can
 * cross process boundaries as a Parcel or be saved and restored as JSON. writeToParcel and toJson
 * hand the app and market parts to AppModel and MarketModel, and fromJson rebuilds each through
 * their parsers. Parsing errors are logged and yield null rather than an exception.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the target application, its markets and a fallback URL.
 */

public class TargetModel implements Parcelable {

    private static final String APP_MODEL = "app_model";
    private static final String MARKET_LIST = "markets";
    private static final String FALLBACK_URL = "fallback_url";

    private AppModel appModel;
    private String fallbackUrl;
    /**
     * Holds the same list reference that the builder or parcel supplied; the class makes no copy.
     */
    private List<MarketModel> marketModels;

    private TargetModel(AppModel appModel, String fallbackUrl, List<MarketModel> marketModels) {
        this.appModel = appModel;
        this.fallbackUrl = fallbackUrl;
        this.marketModels = marketModels;
    }

    /**
     * Field order must match writeToParcel: the app as a nested parcelable, then the URL string,
     * then the typed market list.
     */
    protected TargetModel(Parcel in) {
        appModel = in.readParcelable(AppModel.class.getClassLoader());
        fallbackUrl = in.readString();
        // Rebuilds each element through MarketModel.CREATOR; a list written as null comes back as
        // null.
        marketModels = in.createTypedArrayList(MarketModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appModel, flags);
        dest.writeString(fallbackUrl);
        dest.writeTypedList(marketModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TargetModel> CREATOR = new Creator<TargetModel>() {
        @Override
        public TargetModel createFromParcel(Parcel in) {
            return new TargetModel(in);
        }

        @Override
        public TargetModel[] newArray(int size) {
            return new TargetModel[size];
        }
    };

    public AppModel getAppModel() {
        return appModel;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public List<MarketModel> getMarketModel() {
        return marketModels;
    }

    public static class Builder implements IBuilder<TargetModel> {
        private AppModel appModel;
        private String fallbackUrl;
        private List<MarketModel> marketModels;

        public Builder setMarketModel(List<MarketModel> marketModel) {
            this.marketModels = marketModel;
            return this;
        }

        public Builder setAppModel(AppModel appModel) {
            this.appModel = appModel;
            return this;
        }

        public Builder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        @Override
        public TargetModel build() {
            return new TargetModel(appModel, fallbackUrl, marketModels);
        }
    }


    /**
     * A null app model or market list leaves its key out, and org.json drops a null fallback URL.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(APP_MODEL, this.appModel != null ? this.appModel.toJson() : null);
            jsonObject.put(FALLBACK_URL, this.fallbackUrl);

            if (marketModels != null) {
                JSONArray jsonArray = new JSONArray();
                // Each market is serialized by its own toJson, so the array keeps the list's
                // order.
                for (MarketModel model : marketModels) {
                    jsonArray.put(model.toJson());
                }
                jsonObject.put(MARKET_LIST, jsonArray);
            }

        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "TargetModel toJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return jsonObject;
    }

    /**
     * All three keys are required. A missing app_model, fallback_url or markets key, or a market
     * element that is not a JSON object, throws and makes the whole result null.
     */
    public static TargetModel fromJson(JSONObject jsonObject) {
        TargetModel targetModel = null;
        try {
            Builder builder = new Builder();
            // AppModel.fromJson catches its own errors, so an app object it cannot parse only
            // leaves the app model null instead of aborting this parse.
            builder.setAppModel(AppModel.fromJson(jsonObject.getJSONObject(APP_MODEL)));
            builder.setFallbackUrl(jsonObject.getString(FALLBACK_URL));

            final JSONArray marketsJsonArray = jsonObject.getJSONArray(MARKET_LIST);
            final List<MarketModel> marketModels = new ArrayList<>();
            for (int i = 0; i < marketsJsonArray.length(); i++) {
                final JSONObject marketModelJsonObject = marketsJsonArray.getJSONObject(i);
                // A market entry that fails to parse is left out, so the list holds no null
                // element.
                final MarketModel marketModel = MarketModel.fromJson(marketModelJsonObject);
                if (marketModel != null)
                    marketModels.add(marketModel);
            }
            // Example: a markets array of three objects where the second lacks priority yields a
            // list of two.
            builder.setMarketModel(marketModels);
            targetModel = builder.build();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "TargetModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return targetModel;
    }

    /**
     * A null string returns null without parsing; malformed text is logged and also returns null.
     */
    public static TargetModel fromJson(String json) {
        TargetModel targetModel = null;
        try {
            if (json != null) {
                final JSONObject jsonObject = new JSONObject(json);
                targetModel = fromJson(jsonObject);
            }
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "TargetModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return targetModel;
    }
}
