/*
 * Runs the fetch and download jobs through the shared JobScheduler against a stub ad server. Each
 * test gets a new server, app and scheduler. The "default" and "video" factories are registered,
 * and a receiver records every broadcast sent under the "container" action. run passes that action
 * as "j_l_i", schedules a job, and waits for the next recorded broadcast, so each test reads one
 * job's report at a time.
 */
package ir.talriza.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import ir.talriza.TestHost;
import ir.talriza.ad.job.DownloadFileJob;
import ir.talriza.ad.scheduler.AdadJobFactory;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.scheduler.RunnableJob;
import ir.talriza.video.VideoJobFactory;
import ir.talriza.video.job.VideoFetchJob;
import ir.talriza.video.response.VideoResponseEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.AdServer;
import stubs.MarketLocationProvider;

/**
 * The shared scheduler running the fetch and download jobs against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Holds every intent received under "container", in arrival order. run indexes into this list.
     */
    private final List<Intent> messages = new CopyOnWriteArrayList<>();
    private AdServer server;
    private Application app;
    private JobScheduler scheduler;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        app = TestHost.app(server.url());
        // Called after TestHost.app, so getInstance builds a fresh scheduler for this test.
        scheduler = JobScheduler.getInstance(app);
        scheduler.registerJobFactory("default", new AdadJobFactory());
        scheduler.registerJobFactory("video", new VideoJobFactory());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent);
            }
        }, new IntentFilter("container"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the count before scheduling, so the intent returned belongs to this job. With two
     * earlier messages, it waits until the size exceeds 2 and returns messages.get(2).
     */
    private Intent run(String jobKey, Map<String, Object> params) throws InterruptedException {
        // The job reports on the action passed as "j_l_i", which is the action this test's
        // receiver filters on.
        params.put("j_l_i", "container");
        int count = messages.size();
        scheduler.oneTimeJob("tag", jobKey, params);
        TestHost.await(() -> messages.size() > count);
        return messages.get(count);
    }

    /**
     * Checks that the report is "m_f_a" and returns its parcelable "data", which is one of the
     * three response kinds.
     */
    private Object fetch(String containerToken) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("a_c_t", containerToken);
        params.put("a_t", "app-token");
        Intent message = run("FETCH_VIDEO_AD", params);
        assertEquals("m_f_a", message.getStringExtra("m"));
        return message.getParcelableExtra("data");
    }

    @Test
    public void fetchPostsTheRequestEntitiesAndReportsEachAnswer() throws Exception {
        // The location permission and the registered provider give the fix whose encrypted value
        // "sealed-fix" must appear under Location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MarketLocationProvider.register("sealed-fix");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Only the container token "known" gets an ad here, so "unknown" is answered with no
        // content and a null token with an error.
        server.addAd("known", 1, false, "clip.mp4", new byte[]{1});

        assertTrue(fetch("known") instanceof VideoResponseEntity);
        assertTrue(fetch("unknown") instanceof NoContentResponse);
        // A null container token makes the stub answer with an error whose code is 1001.
        ErrorResponseEntity error = (ErrorResponseEntity) fetch(null);
        assertEquals(1001, error.getCode());

        // The first recorded request belongs to the first fetch, the one made with the "known"
        // token.
        JSONObject request = server.fetches.get(0);
        assertEquals("known", request.getJSONObject("Application").getString("AdContainerToken"));
        assertEquals("app-token", request.getJSONObject("Application").getString("Token"));
        assertEquals(app.getPackageName(), request.getJSONObject("Application").getString("PackageName"));
        assertEquals("a1b2c3", request.getJSONObject("Id").getString("AndroidId"));
        assertEquals("sealed-fix", request.getJSONObject("Location").getString("Encrypted"));
        assertEquals("ANDROID", request.getJSONObject("Sdk").getString("SdkType"));
    }

    @Test
    public void downloadCachesTheFileOrReportsNoPath() throws Exception {
        byte[] video = {4, 5, 6};
        server.addAd("known", 1, false, "clip.mp4", video);
        Map<String, Object> params = new HashMap<>();
        params.put("ru", server.url().replace("/ad", "/v/clip.mp4"));
        params.put("f_n", "clip.mp4");
        params.put("f_e", ".mp4");

        Intent message = run("DOWNLOAD_FILE", params);
        String path = message.getStringExtra("data");
        assertEquals("m_f_d", message.getStringExtra("m"));
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));
        // A successful download stores the file's path in the cache under its file name.
        assertEquals(path, new CacheManager(app).getString("clip.mp4", null));

        // A file the server lacks is reported with null data and no cache entry, and the cache
        // directory still holds only the first file.
        params.put("ru", server.url().replace("/ad", "/v/none.mp4"));
        params.put("f_n", "none.mp4");
        assertNull(run("DOWNLOAD_FILE", params).getStringExtra("data"));
        assertNull(new CacheManager(app).getString("none.mp4", null));
        assertEquals(1, app.getCacheDir().list().length);
    }

    @Test
    public void factoriesGiveTheirJobsAndTheSchedulerRunsThemOffTheMainThread() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // Each factory returns null for a key it does not handle, so a job key is served only by
        // the factory that owns it.
        assertTrue(new VideoJobFactory().getJob(app, "FETCH_VIDEO_AD", params) instanceof VideoFetchJob);
        assertNull(new VideoJobFactory().getJob(app, "DOWNLOAD_FILE", params));
        assertTrue(new AdadJobFactory().getJob(app, "DOWNLOAD_FILE", params) instanceof DownloadFileJob);
        assertNull(new AdadJobFactory().getJob(app, "FETCH_VIDEO_AD", params));

        List<Thread> ranOn = new CopyOnWriteArrayList<>();
        // Registering under "default" again replaces AdadJobFactory, so DOWNLOAD_FILE now reaches
        // this job, which throws.
        scheduler.registerJobFactory("default", (context, jobKey, parameters) -> new RunnableJob(context, parameters) {
            @Override
            protected void execute() throws Exception {
                ranOn.add(Thread.currentThread());
                throw new IllegalStateException("job broke");
            }
        });
        // The scheduler reports the thrown exception as "m_e" with the exception itself as "data".
        // The job runs once, on a thread other than the main looper's.
        Intent message = run("DOWNLOAD_FILE", params);
        assertEquals("m_e", message.getStringExtra("m"));
        assertEquals("job broke", ((Exception) message.getSerializableExtra("data")).getMessage());
        assertEquals(1, ranOn.size());
        assertNotEquals(Looper.getMainLooper().getThread(), ranOn.get(0));
    }
}
