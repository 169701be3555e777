/*
 * Immutable target read from a JSON response: an optional app entry, a required fallback url and
 * an optional list of market entries, each entry parsed by its own class's fromJson. It is also a
 * Parcelable, writing the app as a nested parcelable, then the url, then the typed market list,
 * and the Parcel constructor reads them back in that order.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetEntity implements Parcelable {

    private final AppEntity appEntity;
    private final String fallbackUrl;
    private final List<MarketEntity> marketEntity;

    private TargetEntity(AppEntity appEntity, String fallbackUrl, List<MarketEntity> marketEntity) {
        this.appEntity = appEntity;
        this.fallbackUrl = fallbackUrl;
        this.marketEntity = marketEntity;
    }

    protected TargetEntity(Parcel in) {
        // The AppEntity class loader is passed so that the nested parcelable's class can be
        // resolved on read. A null appEntity written by writeParcelable reads back as null.
        appEntity = in.readParcelable(AppEntity.class.getClassLoader());
        fallbackUrl = in.readString();
        // createTypedArrayList rebuilds each element with MarketEntity.CREATOR. A null list
        // written by writeTypedList comes back as null rather than empty.
        marketEntity = in.createTypedArrayList(MarketEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appEntity, flags);
        dest.writeString(fallbackUrl);
        dest.writeTypedList(marketEntity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TargetEntity> CREATOR = new Creator<TargetEntity>() {
        @Override
        public TargetEntity createFromParcel(Parcel in) {
            return new TargetEntity(in);
        }

        @Override
        public TargetEntity[] newArray(int size) {
            return new TargetEntity[size];
        }
    };

    public AppEntity getAppEntity() {
        return appEntity;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the response had no market
     * array.
     */
    public List<MarketEntity> getMarketEntity() {
        return marketEntity;
    }

    public static class Builder implements IBuilder<TargetEntity> {
        private final AppEntity appEntity;
        private final String fallbackUrl;
        private List<MarketEntity> marketEntity;

        public Builder(AppEntity appEntity, String fallbackUrl) {
            this.appEntity = appEntity;
            this.fallbackUrl = fallbackUrl;
        }

        public Builder setMarketEntity(List<MarketEntity> marketEntity) {
            this.marketEntity = marketEntity;
            return this;
        }

        @Override
        public TargetEntity build() {
            return new TargetEntity(appEntity, fallbackUrl, marketEntity);
        }
    }

    /**
     * Any JSONException from the nested parse, including one bad market element, is logged and
     * turns the whole result into null.
     */
    public static TargetEntity fromJson(String json) {
        TargetEntity targetEntity = null;
        try {
            targetEntity = TargetEntity.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "TargetEntity fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return targetEntity;
    }

    public static TargetEntity fromJson(JSONObject jsonObject) throws JSONException {
        AppEntity appEntity = null;
        // optJSONObject returns null when app is absent or is not an object, which leaves
        // appEntity null instead of failing.
        JSONObject appJsonObject = jsonObject.optJSONObject("app");
        if (appJsonObject != null) {
            appEntity = AppEntity.fromJson(appJsonObject);
        }
        // fallbackUrl is read with getString, which makes it the one required key here; without it
        // the parse throws.
        Builder builder = new Builder(appEntity,
                jsonObject.getString("fallbackUrl"));
        // A missing market key leaves the builder's list null, while an empty array gives an empty
        // list.
        JSONArray marketJsonArray = jsonObject.optJSONArray("market");
        if (marketJsonArray != null) {
            List<MarketEntity> marketEntities = new ArrayList<>();
            for (int i = 0; i < marketJsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object, and MarketEntity.fromJson
                // throws if it lacks url, packageName or priority, so one bad entry aborts the
                // whole parse. Entries keep their array order, and nothing here sorts them by
                // priority.
                JSONObject marketJsonObject = marketJsonArray.getJSONObject(i);
                MarketEntity marketEntity = MarketEntity.fromJson(marketJsonObject);
                marketEntities.add(marketEntity);
            }
            builder.setMarketEntity(marketEntities);
        }
        return builder.build();
    }

}
