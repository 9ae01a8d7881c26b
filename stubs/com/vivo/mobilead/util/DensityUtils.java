// Stand-in for vivo's ad SDK: converts dp to pixels at the screen's density.
package com.vivo.mobilead.util;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
