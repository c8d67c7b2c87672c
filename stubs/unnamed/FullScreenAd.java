// Stand-in for the ad SDK's interstitial: ads are not rebuilt here, so nothing is ever loaded,
// isReady() is false and show() shows nothing.
package unnamed;

import android.content.Context;

public class FullScreenAd {

    public FullScreenAd(Context context) {
    }

    public void setUnitId(String unitId) {
    }

    public void load(AdLoadRequest request) {
    }

    public void setListener(FullScreenAdListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
