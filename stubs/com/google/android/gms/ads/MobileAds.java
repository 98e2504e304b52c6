/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** There is no ad network to start or configure: both calls do nothing. */
public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
