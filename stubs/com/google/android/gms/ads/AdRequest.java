// Stand-in for the ad service's AdRequest (stubs/): there is no ad service here. Holds nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
