/*
 * Describes the SDK making a request by type and version strings, and serializes them to a JSON
 * object with two keys. Fields come from the constructor, from setters, or from the chainable
 * with* methods, which act on the same instance.
 */
package ir.talriza.core.entity.request;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEntity implements IJson {

    private String sdkType;
    private String sdkVersion;

    public SdkEntity() {
    }

    public SdkEntity(String sdkType, String sdkVersion) {
        this.sdkType = sdkType;
        this.sdkVersion = sdkVersion;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public SdkEntity withSdkType(String sdkType) {
        this.sdkType = sdkType;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public SdkEntity withSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * Both values are strings, so a null one leaves its key out entirely rather than writing JSON
     * null. A default-constructed SdkEntity becomes {}.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("SdkType", sdkType);
        jsonObject.put("SdkVersion", sdkVersion);
        return jsonObject;
    }

    /**
     * Falls back to null and a debug log if toJsonObject throws.
     */
    @Override
    public String toString() {
        String json = null;
        try {
            json = toJsonObject().toString();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "SdkEntity toString error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return json;
    }

}
