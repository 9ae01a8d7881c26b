// Stand-in for vivo's ad SDK: what a native ad request asks for.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    String positionId;
    int adCount = 1;

    public static class Builder {
        private final NativeAdParams params = new NativeAdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            params.adCount = adCount;
            return this;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
