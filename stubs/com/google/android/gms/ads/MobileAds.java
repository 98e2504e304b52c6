/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** Holds the request configuration; there is no ad network to start. */
public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
