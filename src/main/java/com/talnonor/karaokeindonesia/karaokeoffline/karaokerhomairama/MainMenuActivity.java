/*
 * Runs the app's main menu: on creation it looks up the buttons, may open HelloWordActivity,
 * refreshes stored ad data when needed, shows a banner and may reveal an update button. The order
 * in onCreate matters because initializeVariable creates the Preferences objects and finds the
 * buttons that every later step reads. Each button opens another screen or an external page
 * through an Intent. mAdView is the only state shared with the lifecycle methods, which pause,
 * resume and destroy it only when the AdMob banner was created.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobile;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobileView;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.PreferencesAdMobile;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.AdmobHelper;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.FirebaseUtils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.UpdateApp;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.ParseException;

public class MainMenuActivity extends AppCompatActivity {
    private PreferencesAdMobile preferencesAdMobile;
    Button  btnNyanyi, btnRekaman, btnPetunjuk, btnSetting, btnInstagram, btnFb,btnTwitter,btnUpdate;
    Preferences preferences;
    /**
     * Set only when the AdMob banner is enabled in handleAds and stays null otherwise, which is
     * why onPause, onResume and onDestroy check it before use.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        initializeVariable();
        onClickListener();
        // gameOver and play call startActivity without finishing this activity, so the menu stays
        // underneath and the rest of onCreate still runs; if both conditions hold,
        // HelloWordActivity is started twice.
        gameOver();
        play();
        syncDataAdMobile();
        handleAds();
        checkUpdate();
        FirebaseUtils.fetchConfig(this);
    }

    /**
     * Picks one of three banner modes from Preferences: the AdMob banner placed in layoutadView,
     * the app's own image ad in banner_ads, or no banner when both flags are off. AdMob is checked
     * first, so it wins when both flags are set.
     */
    private void handleAds() {
        AdmobHelper.initAdmob(MainMenuActivity.this);
        AdmobHelper.setTestDevices();
        final AdMobile adMobile = new AdMobile(MainMenuActivity.this);
        LinearLayout layout = findViewById(R.id.layoutadView);
        final AdMobileView bannerAds = findViewById(R.id.banner_ads);
        if (preferences.getEnableAdmob()){
            mAdView = AdmobHelper.admobBanner(this,layout);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed AdMob load falls back to the app's own image ad, so the banner area
                    // is not left empty.
                    bannerAds.setVisibility(View.VISIBLE);
                    adMobile.setImageToAds(bannerAds,"banner");

                    Log.i("admob",loadAdError.toString());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Hides the fallback view once AdMob has an ad, in case an earlier failure had
                    // shown it.
                    bannerAds.setVisibility(View.GONE);
                }
            });
        }else if(preferences.getEnableIklanSendiri()){

            bannerAds.setVisibility(View.VISIBLE);
            adMobile.setImageToAds(bannerAds,"banner");
        }
    }

    /**
     * Fetches ad data through AdMobile.getIklan when no sync time is stored (the empty string) or
     * when Utils.isDataBaseExpired reports the stored time as expired; otherwise nothing is
     * fetched.
     */
    private void syncDataAdMobile() {
        AdMobile adMobile = new AdMobile(MainMenuActivity.this);
        if (preferencesAdMobile.getLastSyncAds().equals("")){
            adMobile.getIklan();

        }else {
            try {
                if (Utils.isDataBaseExpired(preferencesAdMobile.getLastSyncAds())){
                    adMobile.getIklan();
                }
            } catch (ParseException e) {
                // An unparsable stored time is only logged, so no fetch happens on this launch and
                // the same value is read again on the next one.
                e.printStackTrace();
            }
        }
    }

    private void checkUpdate() {
        // UpdateApp decides from the stored update value; when it returns false the button keeps
        // its layout visibility, and when shown it leads to review.
        boolean isUpdate = new UpdateApp().checkUpdate(preferences.getUpdate());
        if (isUpdate){
            btnUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void initializeVariable(){
        preferencesAdMobile = new PreferencesAdMobile(MainMenuActivity.this);
        preferences = new Preferences(MainMenuActivity.this);
        btnNyanyi = findViewById(R.id.mulaikaraoke);
        btnRekaman = findViewById(R.id.rekaman);
        btnPetunjuk = findViewById(R.id.petunjuk);
        btnSetting = findViewById(R.id.setting);
        btnInstagram = findViewById(R.id.instagram);
        btnFb = findViewById(R.id.fb);
        btnTwitter = findViewById(R.id.twitter);
        btnUpdate = findViewById(R.id.update);
    }

    private void onClickListener(){
        btnNyanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mulaikaraoke();
            }
        });
        btnRekaman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rekaman();
            }
        });
        btnPetunjuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                petunjuk();
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setting();
            }
        });
        btnFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               browser("https://web.facebook.com/examplepage");
            }
        });
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browser("http://twitter.com/example_app");
            }
        });
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instagram();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                review();
            }
        });
    }
    private void play() {

        String packageName = getPackageName();
        // Compares the running package name with the value that other.Utils.xds produces from the
        // fingerprint string resource; on any mismatch HelloWordActivity is started.
        if (!packageName.equals(com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils
                .xds(getResources().getString(R.string.fingerprint)))) {
            startActivity(new Intent(this, HelloWordActivity.class));
        }

    }
    private void gameOver() {
        if (preferences.getGameOver()){
            startActivity(new Intent(this, HelloWordActivity.class));
        }
    }

    /**
     * Tries the Play Store app through the market scheme first; if no activity handles it,
     * ActivityNotFoundException is caught and the same listing opens as an https page instead.
     */
    private void review() {
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void instagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the Intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when that app is missing, which switches to the web profile
        // below.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/exampleprofile")));
        }
    }


    /**
     * Opens the URL in whatever app handles ACTION_VIEW; unlike review and instagram, it has no
     * second Intent to try.
     */
    public void browser(String url)
    {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url)));
    }

    public void mulaikaraoke(){
        startActivity(new Intent(this,MainActivity.class));
    }
    public void rekaman(){
        Intent i = new Intent(this,DaftarRekamanActivity.class);
        startActivity(i);
    }
    public void petunjuk(){
        Intent i = new Intent(this,PetunjukActivity.class);
        startActivity(i);
    }
    public void setting(){
        startActivity(new Intent(this,SettingsActivity.class));
    }



    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it runs only
        // while the activity is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the AdView together with the activity; with no AdMob banner there is nothing to
        // release.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
