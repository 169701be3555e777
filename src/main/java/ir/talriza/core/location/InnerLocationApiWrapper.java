package ir.talriza.core.location;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.anetwork.anlogger.AnLogger;

/**
 * Wrapper class for accessing location API exposed by Bazaar
 */
class InnerLocationApiWrapper {

    private static final String INNER_DEFAULT_LOCATION_URI = "content://com.farsitel.bazaar/info/get_jaw";

    // Getting location from content provider of Bazaar, or an empty string if unavailable
    public static String getLocationFromInnerApi(Context context) {
        // Callers always get a non-null string; an empty string means the content provider
        // returned nothing or the query failed.
        String deviceLocation = getLocationFromInnerInternalCall(context, INNER_DEFAULT_LOCATION_URI);
        return deviceLocation != null ? deviceLocation : "";
    }

    // Getting location from content provider of Bazaar
    private static String getLocationFromInnerInternalCall(Context context, String innerUri) {
        String locationString = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri locationUri = Uri.parse(innerUri);
        try {
            // Only the first column of the first row is read; a null cursor or empty result leaves
            // the value null. Any exception is logged and also gives null.
            try (Cursor cursor = contentResolver.query(locationUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    locationString = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            AnLogger.debug("ADAD_SDK","An unknown error occurred when getLocationFromB, "+(e.getMessage()!=null?e.getMessage():""));
        }

        return locationString;
    }
}
