/*
 * Runs AdadVideoAd's load, show and destroy against AdServer. Each test checks what the listener
 * hears, what lands in the app's cache directory, and the fetch and download counts on the server.
 * TestHost.pass is used as letting a number of seconds elapse, and TestHost.awaitLog waits for a
 * logged message. Together they let each failure path be checked to fetch again after exactly its
 * interval, 60 seconds in every case here. A disabled SDK is the only answer expected never to
 * fetch again.
 */
package ir.talriza.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import ir.talriza.TestHost;
import ir.talriza.ad.AdContainerType;
import ir.talriza.video.model.VideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubs.AdServer;

/**
 * Load and show, through the real scheduler and jobs against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdadVideoAdTest {

    /**
     * Five bytes are enough, because the tests compare the cached file byte for byte and never
     * play it.
     */
    private final byte[] video = {1, 2, 3, 4, 5};
    private final TestHost.Listener listener = new TestHost.Listener();
    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        app = TestHost.app(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every ad built here reports to the shared listener field, so tests that need a separate
     * listener construct their AdadVideoAd directly.
     */
    private AdadVideoAd load(String containerToken) {
        AdadVideoAd ad = new AdadVideoAd(app, listener, "container", containerToken, "app-token");
        ad.load();
        return ad;
    }

    /** Nothing is fetched until the interval has passed; then the ad is fetched once more. */
    private void assertFetchesAgainAfter(int seconds) throws InterruptedException {
        int fetches = server.fetches.size();
        // For an interval of 60, passing 59 seconds must leave the count unchanged, and the 60th
        // second must add exactly one fetch.
        TestHost.pass(seconds - 1);
        assertEquals(fetches, server.fetches.size());
        TestHost.pass(1);
        TestHost.await(() -> server.fetches.size() == fetches + 1);
    }

    @Test
    public void loadDownloadsTheVideoAndASecondAdReusesIt() throws Exception {
        server.addAd("token-1", 1, false, "clip.mp4", video);
        AdadVideoAd ad = load("token-1");
        TestHost.await(() -> listener.calls.contains("onLoaded"));

        assertTrue(ad.isReady());
        // The file is cached in cacheDir under the last segment of the video URL, and it is
        // downloaded once.
        assertArrayEquals(video, Files.readAllBytes(new File(app.getCacheDir(), "clip.mp4").toPath()));
        assertEquals(1, server.videoDownloads.get());

        TestHost.Listener second = new TestHost.Listener();
        server.addAd("token-2", 2, false, "clip.mp4", video);
        // This ad points to the same file name, so it is expected to reuse the cached file and the
        // download count stays at 1.
        new AdadVideoAd(app, second, "container-2", "token-2", "app-token").load();
        TestHost.await(() -> second.calls.contains("onLoaded"));
        assertEquals(1, server.videoDownloads.get());

        // Once the cache folder has been cleared, the video is downloaded again.
        assertTrue(new File(app.getCacheDir(), "clip.mp4").delete());
        TestHost.Listener third = new TestHost.Listener();
        server.addAd("token-3", 3, false, "clip.mp4", video);
        new AdadVideoAd(app, third, "container-3", "token-3", "app-token").load();
        TestHost.await(() -> third.calls.contains("onLoaded"));
        assertEquals(2, server.videoDownloads.get());
    }

    @Test
    public void aVideoWhoseNameHasNoDotLoads() throws Exception {
        // A name without an extension is still expected to be saved under exactly that name,
        // "clip".
        server.addAd("token-1", 1, false, "clip", video);
        load("token-1");
        TestHost.await(() -> listener.calls.contains("onLoaded"));
        assertArrayEquals(video, Files.readAllBytes(new File(app.getCacheDir(), "clip").toPath()));
    }

    @Test
    public void noContentFetchesAgainAfterItsInterval() throws Exception {
        // AdServer has no ad for "unknown" and answers 204. The listener is expected to hear
        // nothing, yet another fetch follows after 60 seconds.
        load("unknown");
        TestHost.awaitLog("There is no video ad available right now - 204");
        assertFetchesAgainAfter(60);
        assertEquals(Collections.emptyList(), listener.calls);
    }

    @Test
    public void anErrorAnswerReachesTheListenerAndFetchesAgain() throws Exception {
        // A null token makes AdServer answer 400 with code 1001. The code and message are expected
        // to reach onError unchanged, and the ad still fetches again.
        load(null);
        TestHost.await(() -> !listener.calls.isEmpty());
        assertEquals(Arrays.asList("onError 1001 AdContainerToken is missing"), listener.calls);
        assertFetchesAgainAfter(60);
    }

    @Test
    public void aFailedJobIsHandledAndFetchedAgain() throws Exception {
        Bundle metaData = app.getApplicationInfo().metaData;
        // With the application's meta-data gone, the job is expected to fail. The meta-data is
        // restored before the interval passes, so the later fetch can proceed.
        app.getApplicationInfo().metaData = null;
        load("token-1");
        TestHost.awaitLog("Video ad job failed");
        app.getApplicationInfo().metaData = metaData;
        assertFetchesAgainAfter(60);
    }

    @Test
    public void anUnknownAdTypeFetchesAgain() throws Exception {
        // The SDK does not know ad type 99. It is expected to fetch again without downloading any
        // video.
        server.addAd("token-1", 99, false, "clip.mp4", video);
        load("token-1");
        TestHost.awaitLog("video ad type is not valid");
        assertFetchesAgainAfter(60);
        assertEquals(0, server.videoDownloads.get());
    }

    @Test
    public void aFailedDownloadFetchesAgain() throws Exception {
        // A null video makes /v/missing.mp4 answer 404. The download fails, the ad stays not
        // ready, and it fetches again.
        server.addAd("token-1", 1, false, "missing.mp4", null);
        AdadVideoAd ad = load("token-1");
        TestHost.awaitLog("Video file path is null or empty");
        assertFetchesAgainAfter(60);
        assertFalse(ad.isReady());
    }

    @Test
    public void aDisabledSdkStaysIdle() throws Exception {
        // With disableSdk set, the first fetch is expected to be the last one. Even after 3600
        // seconds pass, there is no second fetch and no download.
        server.addAd("token-1", 1, true, "clip.mp4", video);
        AdadVideoAd ad = load("token-1");
        TestHost.awaitLog("Adad sdk disabled for video ads");
        TestHost.pass(3600);
        // Gives anything started by the passed time a moment on real threads before the counts are
        // read.
        Thread.sleep(200);
        assertEquals(1, server.fetches.size());
        assertEquals(0, server.videoDownloads.get());
        assertFalse(ad.isReady());
    }

    @Test
    public void showOpensThePlayerOnceTheAdIsReady() throws Exception {
        server.addAd("token-1", 1, false, "clip.mp4", video);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdadVideoAd ad = load("token-1");
        // Showing before the load finishes, and showing with a null activity, are both expected to
        // start nothing and not throw.
        ad.show(activity);
        ad.show(null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestHost.await(() -> listener.calls.contains("onLoaded"));
        ad.show(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdadVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the VideoAd under i_v_p_m, holding the cached file's absolute path and
        // the container markup. The container type travels under i_a_a_t.
        VideoAd videoAd = intent.getParcelableExtra("i_v_p_m");
        assertEquals(new File(app.getCacheDir(), "clip.mp4").getAbsolutePath(), videoAd.getVideoUrl());
        assertEquals("container", videoAd.getMarkup());
        assertEquals(AdContainerType.VIDEO, intent.getSerializableExtra("i_a_a_t"));
        assertEquals(Arrays.asList("onLoaded", "onShowed"), listener.calls);
        // A shown ad is used up and is no longer ready. hide() is not supported on video ads.
        assertFalse(ad.isReady());
        assertThrows(UnsupportedOperationException.class, ad::hide);
    }

    @Test
    public void destroyCancelsTheAdsJobsAndLoadWorksAgain() throws Exception {
        AdadVideoAd ad = load("unknown");
        TestHost.awaitLog("There is no video ad available right now - 204");
        // destroy() is expected to cancel the pending 60-second fetch. Afterwards, a new load()
        // still fetches.
        ad.destroy();
        TestHost.pass(60);
        Thread.sleep(200);
        assertEquals(1, server.fetches.size());

        ad.load();
        TestHost.await(() -> server.fetches.size() == 2);
    }
}
