/*
 * Gives tests the host app's environment. It clears the SDK's private static singletons through
 * reflection, installs the ad server URL as manifest meta-data, and drives Robolectric's paused
 * main looper while polling for results from background threads. app must run before
 * JobScheduler.getInstance in each test so the scheduler is built anew. parcel round-trips values
 * the way broadcasts carry them.
 */
package ir.talriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.core.JobScheduler;
import ir.talriza.video.AdadVideoAdListener;
import ir.talriza.video.job.VideoFetchJob;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host app's part in tests: its manifest meta-data, fresh SDK singletons for each test, and
 * waiting for background jobs while the main looper runs.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * A fresh app whose manifest names this ad server. The singletons of an earlier test go,
     * the scheduler's thread with its pending jobs too.
     */
    public static Application app(String adServerUrl) throws Exception {
        // Reads the private static field with a null receiver, since it belongs to the class and
        // not to an instance.
        JobScheduler scheduler = (JobScheduler) field(JobScheduler.class, "instance").get(null);
        if (scheduler != null)
            ((Handler) field(JobScheduler.class, "handler").get(scheduler)).getLooper().quit();
        field(JobScheduler.class, "instance").set(null, null);
        // Clears the location singleton as well, so a provider or permission state from an earlier
        // test is not reused.
        field(Class.forName("ir.talriza.core.location.LocationManagerApiWrapper"), "instance").set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(VideoFetchJob.AD_SERVER_URL, adServerUrl);
        // Replaces the whole meta-data Bundle, leaving the ad server URL as its only entry.
        app.getApplicationInfo().metaData = metaData;
        return app;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds fields, private ones included, only on the given class and not on
        // its superclasses. setAccessible allows the private fields to be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline follows the wall clock, not the looper's clock, because the background jobs
        // run in real time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task due on the main looper, which lets queued broadcasts reach their
            // receivers before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            // The short sleep gives background threads time to progress between polls.
            Thread.sleep(10);
        }
    }

    /** Waits until the SDK has logged a line holding this text. */
    public static void awaitLog(String text) throws InterruptedException {
        // Looks at every line captured by ShadowLog so far, including lines logged before this
        // call.
        await(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text)));
    }

    /** Lets this many seconds pass on the clock that delayed jobs follow. */
    public static void pass(int seconds) {
        // For example, pass(30) runs every main-looper task posted with a delay of up to 30
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The value written to a Parcel and read back, as a broadcast or an intent carries it. */
    public static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start, because reading from the position writeToParcel left would find no
        // data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** Writes down every callback it hears. */
    public static final class Listener implements AdadVideoAdListener {
        /**
         * A copy-on-write list lets the test read the calls while callbacks add to them.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onLoaded() {
            calls.add("onLoaded");
        }

        @Override
        public void onShowed() {
            calls.add("onShowed");
        }

        @Override
        public void onClosed() {
            calls.add("onClosed");
        }

        @Override
        public void onError(int code, String message) {
            calls.add("onError " + code + " " + message);
        }

        @Override
        public void onActionOccurred(int actionType) {
            calls.add("onActionOccurred " + actionType);
        }

        @Override
        public void onVideoAdStart() {
            calls.add("onVideoAdStart");
        }

        @Override
        public void onVideoAdComplete() {
            calls.add("onVideoAdComplete");
        }
    }
}
