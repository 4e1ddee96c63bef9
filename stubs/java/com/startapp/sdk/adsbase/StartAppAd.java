// Stand-in for the StartApp ad SDK (not available here): it shows no ad.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    public static void disableSplash() {
    }
}
