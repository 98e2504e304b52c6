/*
 * Shows Lagu entries read from a CSV asset and starts KaraokeActivity for the tapped row. onCreate
 * runs initializeVariable first, then sets up a banner ad, then loads the CSV through getDatabase
 * and openCSV, and finally calls Utils.play. Banner handling works like the recordings screen:
 * Admob when enabled, with the AdMobile image as fallback on failure or when only the own banner
 * is enabled. mAdView stays null without Admob, so the lifecycle overrides check it before use.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.adapter.AdapterLagu;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobile;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobileView;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Lagu;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.AdmobHelper;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ListView list;
    Preferences preferences;

    /**
     * Created once in initializeVariable and only appended to by openCSV.
     */
    List<Lagu> listLagu;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before getDatabase, since openCSV appends to listLagu and binds the list view.
        initializeVariable();
        handleAds();
        getDatabase();
        Utils.play(MainActivity.this);
    }

    //DEKLARASI VARIABLE DAN AMBIL IDNYA
    private void initializeVariable() {
        preferences = new Preferences(MainActivity.this);
        // A second getDatabase call would append the CSV rows again, because the list is never
        // cleared.
        listLagu = new ArrayList<>();
        list = findViewById(R.id.list);
    }

    private void handleAds() {
        AdmobHelper.initAdmob(MainActivity.this);
        AdmobHelper.setTestDevices();

        final AdMobile adMobile = new AdMobile(MainActivity.this);

        LinearLayout layoutAdView = findViewById(R.id.layoutadView);
        final AdMobileView bannerAds = findViewById(R.id.banner_ads);

        // If Admob fails to load, the image banner becomes visible. If it loads, the image banner
        // is hidden.
        if (preferences.getEnableAdmob()){
            mAdView = AdmobHelper.admobBanner(this, layoutAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    bannerAds.setVisibility(View.VISIBLE);
                    adMobile.setImageToAds(bannerAds, "banner");
                    Log.i("admob", adError.toString());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAds.setVisibility(View.GONE);
                }
            });
        } else if (preferences.getEnableIklanSendiri()){
            bannerAds.setVisibility(View.VISIBLE);
            adMobile.setImageToAds(bannerAds, "banner");
        }
    }

    /**
     * Inflates custom_action_bar as the full-width bar content. The title text is left as the
     * layout defines it.
     */
    public void getactionbar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false); // disable the button
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.custom_action_bar, null);

        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Toolbar parent =(Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }

    // Loads the song list from the CSV asset
    private void getDatabase() {
        try {
            // Only IOException is caught here, so a failure to open or read the asset shows a
            // toast and leaves the list unbound.
            openCSV(getApplicationContext(), Utils.lagufavoritku());
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.toString()+"xx", Toast.LENGTH_LONG).show();
        }
    }

    private void openCSV(Context context, String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
        String line;

        // The first line is a header and is skipped
        Boolean isHeader = true;
        while ((line = reader.readLine()) != null) {
            if (!isHeader){
                // The limit of 5 keeps any further commas inside the fifth field. For example,
                // "a,b,c,d,e,f" gives "e,f" as split[4]. A line with fewer than five fields makes
                // the indexing throw ArrayIndexOutOfBoundsException, which the IOException catch
                // does not handle.
                String[] split = line.split(",", 5);
                listLagu.add(new Lagu(
                        split[0],
                        split[1],
                        split[2],
                        split[3],
                        split[4]
                ));
            }
            // Cleared after the first pass, so only the first line is skipped. An empty file adds
            // nothing.
            isHeader = false;
        }
        reader.close();

        AdapterLagu adapterLagu = new AdapterLagu(this, R.layout.custom_list_lagu, listLagu);
        list.setAdapter(adapterLagu);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches the index in listLagu, because the adapter shows that
                // list in order.
                play(position);
            }
        });
    }

    //EVENT PLAY KARAOKE
    public void play(int index) {
        Intent intent = new Intent(getApplicationContext(), KaraokeActivity.class);
        // The extra carries the list position. For example, tapping the first song sends 0.
        intent.putExtra("id", index);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed only after the superclass
        // resume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
