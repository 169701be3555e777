/*
 * Drives AdadVideoAdActivity under Robolectric. Each test loads an ad from AdServer and calls
 * show() on a plain host activity, then builds the player from the intent that show() started. It
 * then fires the VideoView shadow's prepared, completion or error listeners, or clicks the close
 * button or the video. It checks the calls recorded by TestHost.Listener, which activity the
 * player started, and how many fetches AdServer saw, since ending or acting on an ad is expected
 * to fetch the next one.
 */
package ir.talriza.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import ir.talriza.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import stubs.AdServer;

/**
 * The player, started from the intent that show() builds; its events reach the ad's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdadVideoAdActivityTest {

    private final TestHost.Listener listener = new TestHost.Listener();
    private AdServer server;
    private Application app;
    /**
     * Kept so that a test can build a second player from the same intent.
     */
    private Intent playerIntent;
    /**
     * Kept so that a test can change the ad's listener after the player is running.
     */
    private AdadVideoAd ad;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        app = TestHost.app(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads an ad of this type, shows it and starts the player show() asked for. */
    private AdadVideoAdActivity play(int adType) throws Exception {
        // Type 1 starts with the close button visible; type 3 starts with it hidden until the
        // video completes.
        server.addAd("token", adType, false, "clip.mp4", new byte[]{7, 7, 7});
        ad = new AdadVideoAd(app, listener, "container", "token", "app-token");
        ad.load();
        // load() completes asynchronously, and show() opens nothing until the ad is ready, so the
        // test waits for onLoaded first.
        TestHost.await(() -> listener.calls.contains("onLoaded"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(host);
        // Robolectric records the started intent instead of launching it, so the player is built
        // from that intent by hand.
        playerIntent = shadowOf(host).getNextStartedActivity();
        // Drops onLoaded and onShowed so that assertHeard sees only the calls the player causes.
        listener.calls.clear();
        return Robolectric.buildActivity(AdadVideoAdActivity.class, playerIntent).setup().get();
    }

    /**
     * Passes only when the listener heard exactly these calls first, in this order.
     */
    private void assertHeard(String... calls) throws InterruptedException {
        TestHost.await(() -> listener.calls.size() >= calls.length);
        // The next ad may be loaded already.
        assertEquals(Arrays.asList(calls), listener.calls.subList(0, calls.length));
    }

    /** Lets apps with this package open VIEW intents of this scheme. */
    private void installHandler(String packageName, String scheme) {
        // Adds an activity with a VIEW filter for the scheme. The filter needs CATEGORY_DEFAULT,
        // because implicit startActivity intents only resolve to filters that declare it.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void playsTheFileAndClosingFetchesTheNextAd() throws Exception {
        AdadVideoAdActivity player = play(1);
        ShadowVideoView video = shadowOf(player.videoView);
        // The player is expected to play the path in the intent's VideoAd, which is the cached
        // file, and to start playback at once.
        assertEquals(playerIntent.<ir.talriza.video.model.VideoAd>getParcelableExtra("i_v_p_m").getVideoUrl(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.closeButton.getVisibility());

        // Prepared followed by completion, each with a null player, stands for a full playback and
        // should produce onVideoAdStart and onVideoAdComplete.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        player.closeButton.performClick();

        assertHeard("onVideoAdStart", "onVideoAdComplete", "onClosed");
        assertEquals(true, player.isFinishing());
        // The first fetch was the load; closing is expected to make the second.
        TestHost.await(() -> server.fetches.size() == 2);
    }

    @Test
    public void withNoListenerClosingStillFetchesTheNextAd() throws Exception {
        AdadVideoAdActivity player = play(1);
        // With the listener removed, closing must still finish without throwing and must still
        // fetch.
        ad.setAdListener(null);
        player.closeButton.performClick();
        TestHost.await(() -> server.fetches.size() == 2);
    }

    @Test
    public void aRewardedAdCanBeClosedOnlyAfterItsEnd() throws Exception {
        AdadVideoAdActivity player = play(3);
        assertEquals(View.GONE, player.closeButton.getVisibility());
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.closeButton.getVisibility());

        // Once the ad has completed, back press is expected to close the player just as the close
        // button does.
        player.onBackPressed();
        assertHeard("onVideoAdComplete", "onClosed");
    }

    @Test
    public void aTapOpensTheTargetThatIsInstalledAndFetchesTheNextAd() throws Exception {
        AdadVideoAdActivity player = play(2);
        // From here on, an intent that no installed activity can handle makes startActivity throw.
        // Only the handlers installed below can open the target.
        shadowOf(app).checkActivities(true);
        installHandler("com.example.browser", "http");
        // SECOND is installed first and listed first by AdServer, but FIRST has priority 1 against
        // 2. The tap is expected to choose FIRST, so the lower priority number wins over both
        // install order and list order. The advertised app cannot be opened yet.
        installHandler(AdServer.SECOND_MARKET_PACKAGE, "market");
        installHandler(AdServer.FIRST_MARKET_PACKAGE, "market");
        player.videoView.performClick();
        assertEquals(AdServer.FIRST_MARKET_PACKAGE, shadowOf(player).getNextStartedActivity().getPackage());
        assertHeard("onActionOccurred " + AdadVideoAdActivity.ACTION_MARKET);
        // Waiting for onLoaded makes sure the fetch triggered by the action has finished before
        // the fetches are counted.
        TestHost.await(() -> listener.calls.contains("onLoaded"));
        assertEquals(2, server.fetches.size());
        listener.calls.clear();

        // Once the app's own scheme can be opened, a new player built from the same intent is
        // expected to open the app ahead of the markets.
        installHandler(AdServer.APP_PACKAGE, "advertised");
        player = Robolectric.buildActivity(AdadVideoAdActivity.class, playerIntent).setup().get();
        player.videoView.performClick();
        assertEquals(AdServer.APP_PACKAGE, shadowOf(player).getNextStartedActivity().getPackage());
        assertHeard("onActionOccurred " + AdadVideoAdActivity.ACTION_APP);
    }

    @Test
    public void withNoAppOrMarketATapOpensTheFallbackUrl() throws Exception {
        AdadVideoAdActivity player = play(1);
        shadowOf(app).checkActivities(true);
        installHandler("com.example.browser", "http");
        // Only an http handler exists, so neither the app nor a market can open. The tap is
        // expected to fall back to the fallbackUrl, which AdServer places at /landing beside /ad.
        player.videoView.performClick();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(server.url().replace("/ad", "/landing"), opened.getDataString());
        assertHeard("onActionOccurred " + AdadVideoAdActivity.ACTION_URL);
    }

    @Test
    public void aPlaybackErrorReachesTheListenerAndClosesThePlayer() throws Exception {
        AdadVideoAdActivity player = play(1);
        // The MediaPlayer what and extra values (1 and -1004) are expected in the error message,
        // with what also used as the code. The player should then close and fetch again.
        shadowOf(player.videoView).getOnErrorListener().onError(null, 1, -1004);
        assertHeard("onError 1 Video playback failed, 1/-1004", "onClosed");
        assertEquals(true, player.isFinishing());
        TestHost.await(() -> server.fetches.size() == 2);
    }
}
