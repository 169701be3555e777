/*
 * Keeps one process-wide cached location for the SDK. The cache is seeded at construction from the
 * newer of the GPS and network last-known fixes, then replaced by each update the system delivers
 * to this listener. getInstance creates the single wrapper lazily, and its constructor registers
 * for GPS updates when fine permission is granted, otherwise for network updates. getLocation and
 * getTruncatedLocation re-check permissions on every call and return the cached object, the latter
 * rounding it in place first.
 */
package ir.talriza.core.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.utils.DeviceUtils;
import ir.talriza.core.utils.Preconditions;

import java.math.BigDecimal;

/**
 * Wrapper class for accessing location API exposed by Location Manager Android API
 */
class LocationManagerApiWrapper implements LocationListener {

    /**
     * Maps each supported provider to the provider string LocationManager expects, and decides per
     * provider which runtime permissions allow reading it.
     */
    public enum ValidLocationProvider {
        NETWORK ("network"),
        GPS("gps");

        @NonNull
        final String name;

        ValidLocationProvider(@NonNull String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        private boolean hasRequiredPermissions(@NonNull Context context) {
            switch (this) {
                case NETWORK:
                    // Network fixes are allowed with either fine or coarse permission, while GPS
                    // below needs fine permission alone.
                    return DeviceUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            || DeviceUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                case GPS:
                    return DeviceUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);

                default:
                    return false;
            }
        }
    }

    /**
     * Volatile so that a thread reading outside the lock in getInstance sees a fully constructed
     * wrapper once another thread publishes it.
     */
    private static volatile LocationManagerApiWrapper instance;

    /**
     * The context from the first call builds the wrapper and registers the listener; contexts
     * passed on later calls are not used for construction.
     */
    public static LocationManagerApiWrapper getInstance(Context context){
        if (instance == null) {
            synchronized (LocationManagerApiWrapper.class) {
                if (instance == null) {
                    instance = new LocationManagerApiWrapper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shared cached fix. It is null until a provider yields a last-known location or an update
     * arrives, and onLocationChanged overwrites it.
     */
    private Location location;

    private LocationManagerApiWrapper(Context context){
        // NORMAL awareness returns the fix unrounded, so the 0 passed for decimal places has no
        // effect here.
        location = getLastKnownLocation(context, 0, LocationAwareness.NORMAL);
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        if (ValidLocationProvider.GPS.hasRequiredPermissions(context)) {
            // Requests updates at most every 1000 ms and only after 100 m of movement. GPS is
            // tried first, so at most one provider is registered.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, this);
        }
        else if (ValidLocationProvider.NETWORK.hasRequiredPermissions(context)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, this);
        }
        else{
            AnLogger.debug("ADAD_SDK", "GPS or Network permission does not granted");
        }
    }

    public Location getTruncatedLocation(Context context){
        if(ValidLocationProvider.GPS.hasRequiredPermissions(context) || ValidLocationProvider.NETWORK.hasRequiredPermissions(context)) {
            // Rounds the cached object itself, so the change persists for later getLocation
            // callers; for example, a latitude of 35.6891975123 becomes 35.68919751. A null cache
            // is left alone and null is returned.
            truncateLocationLatLon(location, 8);
        }
        else{
            AnLogger.debug("ADAD_SDK", "GPS or Network permission does not granted");
            return null;
        }

        return location;
    }

    public Location getLocation(Context context){
        if(ValidLocationProvider.GPS.hasRequiredPermissions(context) || ValidLocationProvider.NETWORK.hasRequiredPermissions(context)) {
            // May still be null when permission is granted but no fix has been found yet.
            return location;
        }
        else{
            AnLogger.debug("ADAD_SDK", "GPS or Network permission does not granted");
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the cached reference, so earlier rounding does not carry over to the new fix
        // until getTruncatedLocation runs again.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        AnLogger.debug("ADAD_SDK", "Location status changed, " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        AnLogger.debug("ADAD_SDK", "Location provider enabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        AnLogger.debug("ADAD_SDK", "Location provide disabled");
    }


    /* Returns the most recent location that can be obtained from the Android system, or null if
     * all available providers fail to find a location.
     */
    @Nullable
    private static Location getLastKnownLocation(@NonNull Context context,
                                                 int decimalPlaces,
                                                 @NonNull LocationAwareness locationAwareness) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(locationAwareness);

        // disabled; short circuit
        if (locationAwareness == LocationAwareness.DISABLED) {
            return null;
        }

        // Collect candidate locations
        final Location gpsLocation = getLocationFromProvider(context, ValidLocationProvider.GPS);
        final Location networkLocation = getLocationFromProvider(context, ValidLocationProvider.NETWORK);
        if (gpsLocation == null && networkLocation == null) {
            return null;
        }

        // At least one candidate is non-null here; a missing one simply leaves the other as the
        // result.
        Location result = getMostRecentValidLocation(gpsLocation, networkLocation);

        if (locationAwareness == LocationAwareness.TRUNCATED) {
            truncateLocationLatLon(result, decimalPlaces);
        }

        return result;
    }

    /* Retrieves the last known location of the passed in provider. May be null if the provider is
    * unavailable or turned off, or if the location access is disabled for the application.
    */
    @Nullable
    private static Location getLocationFromProvider(@NonNull Context context,
                                                    @NonNull ValidLocationProvider provider) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(provider);
        Location location = null;
        // Without the provider's permission, the LocationManager is never queried and null is
        // returned.
        if (provider.hasRequiredPermissions(context)) {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                // Any failure of the lookup, whether a revoked permission, a missing provider or
                // another error, is logged and leaves the result null instead of propagating.
                location = locationManager.getLastKnownLocation(provider.toString());
            }
            catch (SecurityException e) {
                AnLogger.debug("ADAD_SDK", "Failed to retrieve location from " + provider.toString() + " provider: access appears to be disabled.");
            }
            catch (IllegalArgumentException | NullPointerException e) {
                AnLogger.debug("ADAD_SDK", "Failed to retrieve location: device has no " + provider.toString() + " location provider.");
            }
            catch (Exception e) {
                AnLogger.debug("ADAD_SDK", "Unknown error occurred when getLocationFromProvider, "+(e.getMessage()!=null?e.getMessage():""));
            }
        }
        else {
            AnLogger.debug("ADAD_SDK", "GPS or Network permission does not granted");
        }
        return location;
    }

    @Nullable
    private static Location getMostRecentValidLocation(@Nullable final Location gpsLocation, @Nullable final Location networkLocation) {
        if (gpsLocation == null) {
            return networkLocation;
        }

        if (networkLocation == null) {
            return gpsLocation;
        }

        // Ties go to the network fix because the comparison is strict; for example, two fixes both
        // timed at 5000 ms return networkLocation.
        return gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation;
    }

    /* Rounds latitude and longitude to the number of decimal places specified.
   */
    private static void truncateLocationLatLon(@Nullable Location location, int decimalPlaces) {
        // A null location or a negative place count leaves the location unchanged.
        if (location == null || decimalPlaces < 0) {
            return;
        }
        double lat = location.getLatitude();
        // BigDecimal.valueOf works from the double's shortest decimal string, and ROUND_HALF_DOWN
        // sends an exact tie toward zero. So 12.345 at two places gives 12.34, while 12.3451 gives
        // 12.35.
        double truncatedLat = BigDecimal.valueOf(lat)
                .setScale(decimalPlaces, BigDecimal.ROUND_HALF_DOWN)
                .doubleValue();
        // The Location is modified in place, so every holder of this object sees the rounded
        // values.
        location.setLatitude(truncatedLat);

        double lon = location.getLongitude();
        double truncatedLon = BigDecimal.valueOf(lon)
                .setScale(decimalPlaces, BigDecimal.ROUND_HALF_DOWN)
                .doubleValue();
        location.setLongitude(truncatedLon);
    }
}
