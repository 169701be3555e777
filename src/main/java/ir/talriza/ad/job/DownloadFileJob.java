/*
 * Runs on the scheduler thread in three steps: it streams the response into a temp file in the
 * cache directory, renames it to the f_n name, then records and reports the path. f_e gives the
 * temp file's suffix. The m_f_d broadcast goes out whenever execute returns normally, so the ad
 * hears back whether or not the download worked.
 */
package ir.talriza.ad.job;

import android.content.Context;

import com.anetwork.anlogger.AnLogger;

import ir.talriza.core.CacheManager;
import ir.talriza.core.scheduler.RunnableJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads "ru" into the app's cache folder as "f_n", records the file's path in the cache under
 * "f_n" and reports it as "m_f_d"; a failed download reports no path.
 */
public final class DownloadFileJob extends RunnableJob {

    public DownloadFileJob(Context context, Map<String, Object> parameters) {
        super(context, parameters);
    }

    @Override
    protected void execute() {
        String fileName = (String) parameters.get("f_n");
        String filePath = null;
        // The bytes go to a temporary file first, so a broken download never stands under the
        // file's name.
        File partFile = null;
        try {
            partFile = File.createTempFile("download", (String) parameters.get("f_e"), context.getCacheDir());
            HttpURLConnection connection = (HttpURLConnection) new URL((String) parameters.get("ru")).openConnection();
            try {
                // Any status but 200 becomes an IOException, so it takes the same cleanup path as
                // a network error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KiB chunks; both streams are closed before the rename below.
                    for (int read; (read = in.read(buffer)) != -1; )
                        out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            File file = new File(context.getCacheDir(), fileName);
            if (!partFile.renameTo(file))
                throw new IOException("Can't move the download to " + file);
            filePath = file.getAbsolutePath();
            // Stored only after the rename succeeded, so the cache never names a partial file.
            new CacheManager(context).putString(fileName, filePath);
        } catch (IOException e) {
            AnLogger.error("ADAD_SDK", "Download failed, " + (e.getMessage() != null ? e.getMessage() : ""));
            if (partFile != null)
                partFile.delete();
        }
        // filePath is still null here when any step above failed.
        context.sendBroadcast(message("m_f_d").putExtra("data", filePath));
    }
}
