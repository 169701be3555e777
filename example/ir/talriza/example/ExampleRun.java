/*
 * Runs the example screen end to end inside Robolectric. A local AdServer serves one ad, and the
 * application metadata, permission and GPS fix are set as a device would give them; the player
 * activity is then driven by hand. Everything is set up before the host is built, because setup()
 * runs onCreate, which calls load. The run ends when onLoaded has been logged twice, which needs a
 * second fetch after the close, and then prints the logs and the server's counts.
 */
package ir.talriza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.VideoView;

import ir.talriza.TestHost;
import ir.talriza.video.AdadVideoAdActivity;
import ir.talriza.video.job.VideoFetchJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import stubs.AdServer;
import stubs.MarketLocationProvider;

/**
 * Runs the example screen under Robolectric, the Android host, against the stand-in ad server and
 * market location provider, and prints its callbacks. Start it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        // Registered under the same container token ExampleActivity passes, so the host's fetch
        // finds this ad.
        server.addAd("example-container-token", 1, false, "example.mp4", new byte[64 * 1024]);

        // What the host app's manifest and the device give.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(VideoFetchJob.AD_SERVER_URL, server.url());
        app.getApplicationInfo().metaData = metaData;
        MarketLocationProvider.register("example-encrypted-location");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6891975);
        fix.setLongitude(51.3889736);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Jobs run on the scheduler's background thread, so the test polls until the host has
        // started the player activity.
        TestHost.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent playerIntent = shadowOf(host).getNextStartedActivity();
        System.out.println("ad server: request " + server.fetches.get(0));

        // Built from the very intent the host fired, so it carries the same parcelled ad and
        // container type.
        AdadVideoAdActivity player = Robolectric.buildActivity(AdadVideoAdActivity.class, playerIntent).setup().get();
        // The player's content view is one FrameLayout: child 0 is the VideoView and child 1 the
        // close button, in the order the player adds them.
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric has no media player: the run says when playback starts and ends.
        ShadowVideoView video = shadowOf((VideoView) screen.getChildAt(0));
        // Prepared sends START; completion sends COMPLETE and makes the close button visible, as
        // the player's listeners do.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        // The click runs close, which sends ON_CLOSE and finishes the player.
        screen.getChildAt(1).performClick();

        // After the close the next ad is fetched; its video is the cached file, so it is ready at once.
        TestHost.await(() -> ShadowLog.getLogsForTag(ExampleActivity.TAG).stream().filter(item -> item.msg.equals("onLoaded")).count() == 2);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG))
            System.out.println("listener: " + item.msg);
        System.out.println("ad server: " + server.fetches.size() + " fetches, video downloaded " + server.videoDownloads.get() + " time(s)");
        server.stop();
    }
}
