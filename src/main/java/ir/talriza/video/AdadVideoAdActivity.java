/*
 * Full-screen player for one video ad, started with the parcelled VideoAd and the container type
 * in its intent. It builds its layout in code, plays the file at once, and reports each step to
 * the ad: START when prepared, COMPLETE at the end, ON_ERROR, ON_ACTION on a tap and ON_CLOSE. A
 * tap opens the ad's target and finishes without ON_CLOSE; the close button, the back key and a
 * playback error all go through close.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdEvent;
import ir.talriza.core.model.AppModel;
import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;
import ir.talriza.video.model.VideoAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays a video ad at once and sends its events to the ad as "m_a_e" broadcasts. The VideoAd's
 * video URL is the video file's path and its markup the ad's adContainerId.
 */
public class AdadVideoAdActivity extends Activity {

    /**
     * The action types a tap reports: which of the ad's targets opened.
     */
    public static final int ACTION_APP = 1;
    public static final int ACTION_MARKET = 2;
    public static final int ACTION_URL = 3;

    VideoView videoView;
    Button closeButton;
    private VideoAd videoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        videoAd = getIntent().getParcelableExtra("i_v_p_m");
        // An enum read back from a Serializable extra is the same constant, so != is a valid test.
        // Finishing here sends no event, so the ad hears nothing of a bad intent.
        if (videoAd == null || getIntent().getSerializableExtra("i_a_a_t") != AdContainerType.VIDEO) {
            finish();
            return;
        }

        videoView = new VideoView(this);
        closeButton = new Button(this);
        closeButton.setText("Close");
        // A rewarded ad can be closed only once the video has ended.
        closeButton.setVisibility(videoAd.isReward() ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(view -> close());

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        // Added first, so the video is child 0 and the button, child 1, is drawn above it.
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);

        // Fires once the file is open and ready to play, so START is sent then, not at the start()
        // call below.
        videoView.setOnPreparedListener(player -> sendBroadcast(event(VideoAdEvent.START)));
        videoView.setOnCompletionListener(player -> {
            // Shows the button for a rewarded ad; for the others it is already visible.
            closeButton.setVisibility(View.VISIBLE);
            sendBroadcast(event(VideoAdEvent.COMPLETE));
        });
        // Returning true marks the error handled, so VideoView shows no dialog and does not call
        // the completion listener.
        videoView.setOnErrorListener((player, what, extra) -> {
            sendBroadcast(event(AdEvent.ON_ERROR)
                    .putExtra("a_e_e_c", what)
                    .putExtra("a_e_e_m", "Video playback failed, " + what + "/" + extra));
            close();
            return true;
        });
        videoView.setOnClickListener(view -> {
            int actionType = openTarget(videoAd.getVideo().getTarget());
            // The a_e_a_t_c extra holds the ACTION_ constant openTarget returned.
            sendBroadcast(event(AdEvent.ON_ACTION).putExtra("a_e_a_t_c", actionType));
            finish();
        });
        videoView.setVideoPath(videoAd.getVideoUrl());
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        sendBroadcast(event(AdEvent.ON_CLOSE));
        finish();
    }

    private Intent event(Serializable adEvent) {
        return new Intent(videoAd.getMarkup())
                .setPackage(getPackageName())
                .putExtra("m", "m_a_e")
                .putExtra("a_e", adEvent);
    }

    /**
     * Opens the advertised app when it is installed, else the first installed market by priority
     * (lowest number first), else the fallback URL.
     */
    private int openTarget(TargetModel target) {
        AppModel app = target.getAppModel();
        if (app != null && open(app.getUrl(), app.getPackageName()))
            return ACTION_APP;

        if (target.getMarketModel() != null) {
            List<MarketModel> markets = new ArrayList<>(target.getMarketModel());
            // A copy is sorted so the model's list keeps its order. Example: markets with
            // priorities 3, 1, 2 are tried in the order 1, 2, 3, and the first that opens gives
            // ACTION_MARKET.
            Collections.sort(markets, (first, second) -> Integer.compare(first.getPriority(), second.getPriority()));
            for (MarketModel market : markets) {
                if (open(market.getUrl(), market.getPackageName()))
                    return ACTION_MARKET;
            }
        }

        // The fallback's result is not checked; ACTION_URL is returned either way.
        open(target.getFallbackUrl(), null);
        return ACTION_URL;
    }

    /**
     * False when no activity, of the package when one is given, opens the URL.
     */
    private boolean open(String url, String packageName) {
        try {
            // setPackage(null) leaves the intent open to any app that handles the URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
