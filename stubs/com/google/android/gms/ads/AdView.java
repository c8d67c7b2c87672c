// Stand-in for the ad SDK's banner view: ads are not rebuilt here, so it shows an empty slot
// and never loads anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdLoadRequest;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner: the stand-in loads none. */
    public void loadAd(AdLoadRequest request) {
    }
}
