/*
 * Holds details of one installed application and turns them into a JSON object for a request
 * payload. Fields are filled through the constructor, the plain setters or the chainable with*
 * methods, which change this same instance and return it. toJsonObject copies every field under a
 * fixed key, and toString renders that object as text, logging and returning null if building it
 * fails.
 */
package ir.talriza.core.entity.request;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.IJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationEntity implements IJson {

    private String packageName;
    private String token;
    private String adContainerToken;
    private String name;
    private int versionCode;
    private String versionName;
    private long firstInstalledTime;
    private long lastUpdateTime;
    private String installerPackageName;

    public ApplicationEntity() {
    }

    /**
     * Sets seven of the nine fields. lastUpdateTime stays 0 and installerPackageName stays null
     * until their setters or with* methods are called.
     */
    public ApplicationEntity(String packageName, String token, String adContainerToken, String name, int versionCode, String versionName, long firstInstalledTime) {
        this.packageName = packageName;
        this.token = token;
        this.adContainerToken = adContainerToken;
        this.name = name;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.firstInstalledTime = firstInstalledTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Chainable form of the setter that mutates this object rather than producing a copy, so new
     * ApplicationEntity().withName(a).withToken(b) leaves both values on the one instance.
     */
    public ApplicationEntity withPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ApplicationEntity withToken(String token) {
        this.token = token;
        return this;
    }

    public String getAdContainerToken() {
        return adContainerToken;
    }

    public void setAdContainerToken(String adContainerToken) {
        this.adContainerToken = adContainerToken;
    }

    public ApplicationEntity withAdContainerToken(String adContainerToken) {
        this.adContainerToken = adContainerToken;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApplicationEntity withName(String name) {
        this.name = name;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public ApplicationEntity withVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public ApplicationEntity withVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public long getFirstInstalledTime() {
        return firstInstalledTime;
    }

    public void setFirstInstalledTime(long firstInstalledTime) {
        this.firstInstalledTime = firstInstalledTime;
    }

    public ApplicationEntity withFirstInstalledTime(long firstInstalledTime) {
        this.firstInstalledTime = firstInstalledTime;
        return this;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public ApplicationEntity withLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }


    public String getInstallerPackageName() {
        return installerPackageName;
    }

    public void setInstallerPackageName(String installerPackageName) {
        this.installerPackageName = installerPackageName;
    }

    public ApplicationEntity withInstallerPackageName(String installerPackageName) {
        this.installerPackageName = installerPackageName;
        return this;
    }

    /**
     * Keys are written exactly as spelled here, PascalCase for the first six and camelCase for the
     * last three, so renaming any of them changes what the receiver gets. With org.json a null
     * string removes the key instead of writing JSON null, so an entity without a token has no
     * Token key. VersionCode and the two times are primitives and are always written, as 0 when
     * unset.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("PackageName", packageName);
        jsonObject.put("Token", token);
        jsonObject.put("AdContainerToken", adContainerToken);
        jsonObject.put("Name", name);
        jsonObject.put("VersionCode", versionCode);
        jsonObject.put("VersionName", versionName);
        jsonObject.put("firstInstalledTime", firstInstalledTime);
        jsonObject.put("lastUpdateTime", lastUpdateTime);
        jsonObject.put("installerPackageName", installerPackageName);
        return jsonObject;
    }

    /**
     * Returns null, not an empty string, when serialization throws, so callers that concatenate or
     * print the result should expect null.
     */
    @Override
    public String toString() {
        String json = null;
        try {
            json = toJsonObject().toString();
        } catch (JSONException e) {
            AnLogger.debug("ADAD_SDK", "ApplicationEntity toString error, " + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return json;
    }

}
