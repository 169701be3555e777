/*
 * Callbacks an app implements to follow its ad's load, display, close, errors and taps.
 */
package ir.talriza.ad;

/**
 * What an app hears of its ad.
 */
public interface AdadAdListener {

    void onLoaded();

    void onShowed();

    void onClosed();

    void onError(int code, String message);

    void onActionOccurred(int actionType);
}
