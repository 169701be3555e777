/*
 * Combines two wrappers into one GeoModel: the encrypted location always, coordinates only when a
 * fix is found.
 */
package ir.talriza.core.location;

import android.content.Context;
import android.location.Location;

/**
 * The device's location for a request: the newer last-known fix of GPS and network, rounded to 8
 * places, and the market app's encrypted location. The first call needs a thread with a Looper.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    public static GeoModel getGeoModel(Context context) {
        GeoModel.Builder builder = new GeoModel.Builder()
                .setEncryptedLocation(InnerLocationApiWrapper.getLocationFromInnerApi(context));
        Location location = LocationManagerApiWrapper.getInstance(context).getTruncatedLocation(context);
        // With no fix, latitude and longitude are never set on the builder, so the model has the
        // encrypted location alone.
        if (location != null)
            builder.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
        return builder.build();
    }
}
