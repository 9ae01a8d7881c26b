// Stand-in for vivo's ad SDK: one native ad as served, which marks and reports itself once shown.
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    private final List<String> imgUrl;
    private final String desc;
    private final int appStatus;
    private FrameLayout.LayoutParams logoParams;
    /** Set by VivoNativeAd when it hands this ad on. */
    public NativeAdListener listener;

    public NativeResponse(List<String> imgUrl, String desc, int appStatus) {
        this.imgUrl = imgUrl;
        this.desc = desc;
        this.appStatus = appStatus;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public void bindLogoView(FrameLayout.LayoutParams params) {
        logoParams = params;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        TextView mark = new TextView(container.getContext());
        mark.setText("广告");
        container.addView(mark, logoParams);
        View.OnClickListener click = v -> listener.onClick(this);
        container.setOnClickListener(click);
        clickView.setOnClickListener(click);
        listener.onAdShow(this);
    }
}
