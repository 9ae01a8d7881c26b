// Stand-in for vivo's ad SDK. There is no ad network here: a splash ad is shown only when a run
// or a test sets SERVED, and by default none is.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {
    /** Whether a splash ad is on offer. */
    public static boolean SERVED;
    /** How long a served splash ad shows before it is dismissed. */
    public static final int SHOW_MILLIS = 3000;

    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        if (SERVED) {
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        } else {
            handler.postDelayed(() -> listener.onNoAD(new AdError(40218, "no splash ad for " + params.positionId)),
                    params.fetchTimeout);
        }
    }
}
