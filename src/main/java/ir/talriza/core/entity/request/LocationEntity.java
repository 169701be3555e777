/*
 * Carries a location for a request as a string field named encrypted, alongside latitude and
 * longitude, and serializes all three to JSON. The with* methods update this instance and return
 * it, and toString returns the JSON text, or null when building it fails.
 */
package ir.talriza.core.entity.request;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEntity implements IJson {

    private String encrypted;
    private double latitude;
    private double longitude;

    public LocationEntity() {
    }

    public LocationEntity(String encrypted, double latitude, double longitude) {
        this.encrypted = encrypted;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public LocationEntity withEncrypted(String encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public LocationEntity withLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public LocationEntity withLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * org.json rejects non-finite doubles, so a latitude or longitude of NaN or infinity makes put
     * throw JSONException, which toString then logs before returning null. A default-constructed
     * entity writes 0.0 for both coordinates and omits Encrypted, since its value is null.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Encrypted", encrypted);
        jsonObject.put("Latitude", latitude);
        jsonObject.put("Longitude", longitude);
        return jsonObject;
    }

    @Override
    public String toString() {
        String json = null;
        try {
            json = toJsonObject().toString();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "LocationEntity toString error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return json;
    }

}
