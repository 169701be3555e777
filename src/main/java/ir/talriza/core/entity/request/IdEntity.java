/*
 * Groups the device identifiers sent with a request and serializes them to a JSON object. Each of
 * the seven string fields can be set through the constructor, a setter, or a chainable with*
 * method that updates this instance and returns it. toJsonObject maps the fields to fixed keys,
 * and toString wraps that in text, logging and returning null if the JSON step throws.
 */
package ir.talriza.core.entity.request;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public class IdEntity implements IJson {

    private String androidId;
    private String googleAdvertisingId;
    private String wifiMacAddress;
    private String bluetoothMacAddress;
    private String iMEI;
    private String deviceID;
    private String uId;

    public IdEntity() {
    }

    /**
     * Arguments follow the order in which the fields are declared, and all of them are strings.
     * Passing them in a different order silently swaps identifiers, since nothing checks their
     * content.
     */
    public IdEntity(String androidId, String googleAdvertisingId, String wifiMacAddress, String bluetoothMacAddress, String iMEI, String deviceID, String uId) {
        this.androidId = androidId;
        this.googleAdvertisingId = googleAdvertisingId;
        this.wifiMacAddress = wifiMacAddress;
        this.bluetoothMacAddress = bluetoothMacAddress;
        this.iMEI = iMEI;
        this.deviceID = deviceID;
        this.uId = uId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public IdEntity withAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId) {
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public IdEntity withGoogleAdvertisingId(String googleAdvertisingId) {
        this.googleAdvertisingId = googleAdvertisingId;
        return this;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public IdEntity withWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
        return this;
    }

    public String getBluetoothMacAddress() {
        return bluetoothMacAddress;
    }

    public void setBluetoothMacAddress(String bluetoothMacAddress) {
        this.bluetoothMacAddress = bluetoothMacAddress;
    }

    public IdEntity withBluetoothMacAddress(String bluetoothMacAddress) {
        this.bluetoothMacAddress = bluetoothMacAddress;
        return this;
    }

    public String getIMEI() {
        return iMEI;
    }

    public void setIMEI(String imei) {
        this.iMEI = imei;
    }

    public IdEntity withIMEI(String imei) {
        this.iMEI = imei;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceId) {
        this.deviceID = deviceId;
    }

    public IdEntity withDeviceID(String deviceId) {
        this.deviceID = deviceId;
        return this;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public IdEntity withUId(String uId) {
        this.uId = uId;
        return this;
    }

    /**
     * Key names are fixed and differ in case from the field names: iMEI goes out as IMEI and uId
     * as UId. Any field that is still null is dropped from the object by org.json rather than
     * written as JSON null, so an IdEntity with no fields set serializes to {}.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AndroidId", androidId);
        jsonObject.put("GoogleAdvertisingId", googleAdvertisingId);
        jsonObject.put("WifiMacAddress", wifiMacAddress);
        jsonObject.put("BluetoothMacAddress", bluetoothMacAddress);
        jsonObject.put("IMEI", iMEI);
        jsonObject.put("DeviceID", deviceID);
        jsonObject.put("UId", uId);
        return jsonObject;
    }

    /**
     * Yields null when toJsonObject throws. The error is only logged under the ADAD_SDK tag.
     */
    @Override
    public String toString() {
        String json = null;
        try {
            json = toJsonObject().toString();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "IdEntity toString error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return json;
    }

}
