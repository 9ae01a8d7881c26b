// Stand-in for vivo's ad SDK. There is no ad network here: the ads that a run or a test puts
// in SERVED are handed on, and by default none is.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.List;

public class VivoNativeAd {
    /** The native ads on offer; null serves none. */
    public static List<NativeResponse> SERVED;

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (SERVED == null) {
            listener.onNoAD(new AdError(40218, "no native ad for " + params.positionId));
            return;
        }
        List<NativeResponse> ads = SERVED.subList(0, Math.min(params.adCount, SERVED.size()));
        for (NativeResponse ad : ads) {
            if (ad != null) {
                ad.listener = listener;
            }
        }
        listener.onADLoaded(ads);
    }
}
