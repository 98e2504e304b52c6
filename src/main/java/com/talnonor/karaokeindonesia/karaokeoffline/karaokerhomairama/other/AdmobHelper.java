/*
 * Static AdMob helpers. initAdmob starts the SDK, and setTestDevices marks the emulator as a test
 * device so its requests get test ads. admobBanner creates a BANNER-size AdView, gives it the ad
 * unit id that remote config stored in Preferences, appends it to the given layout and starts the
 * request.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;

/** Starts AdMob and builds the banner each screen shows in its layoutadView. */
public class AdmobHelper {

    public static void initAdmob(Context context) {
        MobileAds.initialize(context);
    }

    public static void setTestDevices() {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR)).build());
    }

    /** Adds a banner for the stored ad unit id to the layout and asks it for an ad. */
    public static AdView admobBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // The id is read on every call, so a value fetched by FirebaseUtils applies to banners
        // built after it lands.
        adView.setAdUnitId(new Preferences(activity).getAdmobBannerId());
        layout.addView(adView);
        // loadAd runs after addView, so the view is already in the layout while the request is in
        // flight.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
