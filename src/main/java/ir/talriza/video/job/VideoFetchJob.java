/*
 * Builds one ad request and sends it to the ad server from a scheduler job. Its steps are to
 * gather the host app's package details, the device's Android ID, a location fix and the SDK
 * identity into a JSON body, POST it to the URL taken from the manifest meta-data, and sort the
 * reply by HTTP status. A 200 reply is parsed into a VideoResponseEntity, a 204 reply becomes a
 * NoContentResponse, and any other status becomes an ErrorResponseEntity. The chosen entity is
 * broadcast under "m_f_a" with the key "data". The parameters "a_t" and "a_c_t" give the app token
 * and the ad container token of the request.
 */
package ir.talriza.video.job;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import ir.talriza.core.entity.request.ApplicationEntity;
import ir.talriza.core.entity.request.IdEntity;
import ir.talriza.core.entity.request.LocationEntity;
import ir.talriza.core.entity.request.SdkEntity;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.location.GeoModel;
import ir.talriza.core.location.LocationHelper;
import ir.talriza.core.scheduler.RunnableJob;
import ir.talriza.video.response.VideoResponseEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Asks the ad server for a video ad and reports the answer as "m_f_a". The server's address is
 * the host app's manifest meta-data "ir.talriza.AD_SERVER_URL".
 */
public final class VideoFetchJob extends RunnableJob {

    /**
     * This key is public so that tests can write the server URL into the meta-data under the same
     * key the job reads.
     */
    public static final String AD_SERVER_URL = "ir.talriza.AD_SERVER_URL";
    private static final String SDK_TYPE = "ANDROID";
    private static final String SDK_VERSION = "1.0.0";

    public VideoFetchJob(Context context, Map<String, Object> parameters) {
        super(context, parameters);
    }

    @Override
    protected void execute() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_META_DATA is needed so that applicationInfo.metaData is filled in, because the
        // server URL is read from that Bundle further down.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        // Flag 0 is enough because only the version code, version name and install and update
        // times are read from this PackageInfo.
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        GeoModel geoModel = LocationHelper.getGeoModel(context);

        // The body has four top-level keys: Application, Id, Location and Sdk. The server and the
        // tests find each entity under its key.
        JSONObject body = new JSONObject()
                .put("Application", new ApplicationEntity(packageName,
                        (String) parameters.get("a_t"),
                        (String) parameters.get("a_c_t"),
                        String.valueOf(packageManager.getApplicationLabel(applicationInfo)),
                        packageInfo.versionCode,
                        packageInfo.versionName,
                        packageInfo.firstInstallTime)
                        .withLastUpdateTime(packageInfo.lastUpdateTime)
                        .withInstallerPackageName(packageManager.getInstallerPackageName(packageName))
                        .toJsonObject())
                .put("Id", new IdEntity()
                        .withAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                        .toJsonObject())
                .put("Location", new LocationEntity(geoModel.getEncryptedLocation(), geoModel.getLatitude(), geoModel.getLongitude())
                        .toJsonObject())
                .put("Sdk", new SdkEntity(SDK_TYPE, SDK_VERSION).toJsonObject());

        // The server URL must be present in the meta-data, since it is passed straight to new URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(applicationInfo.metaData.getString(AD_SERVER_URL)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream completes the request body before getResponseCode asks for
            // the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }

            ResponseEntity response;
            int responseCode = connection.getResponseCode();
            // Only the 200 branch reads the normal input stream, and only the error branch reads
            // the error stream. A 204 reply is wrapped without reading any body.
            if (responseCode == HttpURLConnection.HTTP_OK)
                response = VideoResponseEntity.parseJson(readText(connection.getInputStream()));
            else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT)
                response = new NoContentResponse(responseCode);
            else
                response = ErrorResponseEntity.fromJson(readText(connection.getErrorStream()));

            // A broadcast is sent in all three cases. An exception thrown before this point skips
            // the broadcast and leaves execute.
            context.sendBroadcast(message("m_f_a").putExtra("data", response));
        } finally {
            // Runs in finally, so the connection is released even when parsing or broadcasting
            // throws.
            connection.disconnect();
        }
    }

    /**
     * Gathers the whole stream in 4096-byte chunks before decoding, so a multi-byte UTF-8
     * character split across two chunks still decodes correctly. The try block closes the stream
     * it was given.
     */
    private static String readText(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = stream.read(buffer)) != -1; )
                text.write(buffer, 0, read);
            return text.toString("UTF-8");
        }
    }
}
