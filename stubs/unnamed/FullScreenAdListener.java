// Stand-in for the ad SDK's interstitial listener: the stand-in ad never calls it.
package unnamed;

public interface FullScreenAdListener {
    void onClosed();

    void onFailed(int errorCode);
}
