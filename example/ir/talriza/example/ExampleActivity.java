/*
 * Host screen that creates one video ad with fixed container and token strings, starts its load in
 * onCreate and destroys it in onDestroy. Each listener callback is only logged under TAG, except
 * onLoaded, which also shows the ad from this activity the first time it fires.
 */
package ir.talriza.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ir.talriza.video.AdadVideoAd;
import ir.talriza.video.AdadVideoAdListener;

/**
 * Example host app screen: creates the video ad, loads it, shows it once it has loaded, and logs
 * every callback.
 */
public class ExampleActivity extends Activity implements AdadVideoAdListener {

    /**
     * ExampleRun reads the log under this tag to count callbacks, so both sides must use the same
     * value.
     */
    static final String TAG = "TalrizaExample";

    private AdadVideoAd videoAd;
    /**
     * Becomes true at the first onLoaded; later loads, such as the one after a close, are only
     * logged.
     */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoAd = new AdadVideoAd(this, this, "example-container", "example-container-token", "example-app-token");
        videoAd.load();
    }

    @Override
    protected void onDestroy() {
        videoAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoaded() {
        Log.i(TAG, "onLoaded");
        if (!shown) {
            shown = true;
            videoAd.show(this);
        }
    }

    @Override
    public void onShowed() {
        Log.i(TAG, "onShowed");
    }

    @Override
    public void onClosed() {
        Log.i(TAG, "onClosed");
    }

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError " + code + " " + message);
    }

    @Override
    public void onActionOccurred(int actionType) {
        Log.i(TAG, "onActionOccurred " + actionType);
    }

    @Override
    public void onVideoAdStart() {
        Log.i(TAG, "onVideoAdStart");
    }

    @Override
    public void onVideoAdComplete() {
        Log.i(TAG, "onVideoAdComplete");
    }
}
