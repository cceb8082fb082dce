// Stand-in for the ad SDK's ad request, which no registry here serves and which is not rebuilt:
// the builder takes the test device and builds an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id in this stub, unlike the SDK, which marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
