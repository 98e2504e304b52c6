/*
 * Lists the Rekaman entries stored through DatabaseHelper and lets the user play or delete each
 * one. onCreate must call initializeVariable first, because handleAds reads preferences and
 * getDatabase uses databaseHelper and the views it sets up. getDatabase loads rekamanList and
 * binds it to an AdapterRekaman. Tapping a row opens a dialog that either starts
 * PlayRekamanActivity or removes the row and its file and then calls getDatabase again. mAdView is
 * set only when Admob is enabled, so every lifecycle override checks it for null.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.adapter.AdapterRekaman;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobile;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobileView;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Rekaman;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.AdmobHelper;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.DatabaseHelper;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.List;

public class DaftarRekamanActivity extends AppCompatActivity {

    ListView list;
    TextView txtStatus;
    Button btnMulaiBernyanyi;

    DatabaseHelper databaseHelper;
    Preferences preferences;
    /**
     * Holds the list from the latest getDatabase call, and the dialog actions index into it by row
     * position. It must stay in step with the adapter, so it is replaced only when getDatabase
     * rebuilds both.
     */
    List<Rekaman> rekamanList;

    /**
     * Sent with the request in requestPermission and matched in onRequestPermissionsResult. Other
     * request codes fall through the switch with no action.
     */
    public static final int RequestPermissionCode = 1;

    /**
     * Stays null when Admob is disabled or only the own-image banner is used.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekaman);
        // The order matters: later steps read the fields and views set here.
        initializeVariable();
        getactionbar();
        handleAds();
        getDatabase();
        Utils.play(DaftarRekamanActivity.this);
    }

    //DEKLARASI VARIABLE DAN AMBIL VIEW
    private void initializeVariable() {
        txtStatus = findViewById(R.id.txtStatus);
        btnMulaiBernyanyi = findViewById(R.id.rekaman);
        list = findViewById(R.id.list);

        databaseHelper = new DatabaseHelper(DaftarRekamanActivity.this);
        preferences = new Preferences(DaftarRekamanActivity.this);


        // Opens MainActivity so the user can pick a song to sing. It is most useful when the list
        // is empty and the button is shown.
        btnMulaiBernyanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaftarRekamanActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void handleAds() {
        AdmobHelper.initAdmob(DaftarRekamanActivity.this);
        AdmobHelper.setTestDevices();

        final AdMobile adMobile = new AdMobile(DaftarRekamanActivity.this);

        LinearLayout layoutAdView = findViewById(R.id.layoutadView);
        final AdMobileView bannerAds = findViewById(R.id.banner_ads);

        // Admob takes precedence over the own banner. If it fails to load, the listener falls back
        // to the AdMobile image in bannerAds, and a successful load hides that view. When both
        // preferences are false, no banner is set up at all.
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

    public void getactionbar() {

        // Replaces the default title with custom_action_bar, whose text view shows "Daftar
        // Rekaman".
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false); // disable the button
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(R.layout.custom_action_bar, null);

        TextView modelTv = v.findViewById(R.id.text);
        modelTv.setText("Daftar Rekaman");

        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // The custom view's parent is cast to Toolbar so its content insets can be zeroed, which
        // lets the custom view span the full bar width.
        Toolbar parent =(Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }

    private void getDatabase() {
        // The database is opened only for this read and closed before the list is used.
        databaseHelper.open();
        rekamanList = databaseHelper.getRekamanList();
        databaseHelper.closeDB();

        // The status text and button are only ever made visible here. This method never hides them
        // again when the list has entries.
        if (rekamanList.size() == 0) {
            txtStatus.setVisibility(View.VISIBLE);
            btnMulaiBernyanyi.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every call, so the reload after a delete shows the current
        // rows.
        AdapterRekaman adapterRekaman = new AdapterRekaman(this, R.layout.custom_list_rekaman, rekamanList);
        list.setAdapter(adapterRekaman);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alert(position);
            }
        });
    }

    /**
     * index is the tapped row position, which is also the position in rekamanList.
     */
    private void alert(final int index) {
        final Dialog dialog = new Dialog(DaftarRekamanActivity.this);
        dialog.setTitle("Pilih Aksi");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.alert_pilihan_rekaman);
        final ListView listView = dialog.findViewById(R.id.list);

        String[] values = new String[] { "Putar Rekaman", "Hapus Rekaman"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DaftarRekamanActivity.this,
                android.R.layout.simple_list_item_1, values);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is "Putar Rekaman". Any other position is "Hapus Rekaman".
                if (i == 0) {
                    play(index);
                } else {
                    databaseHelper.open();
                    // The row is removed by its id and the file by its path. Both values are read
                    // from rekamanList, which still holds the old entry until getDatabase replaces
                    // it.
                    databaseHelper.deleteRekaman(rekamanList.get(index).getId());
                    deleteRekaman(rekamanList.get(index).getPathRekaman());
                    databaseHelper.closeDB();


                    // The old rekamanList is still in place, so the deleted entry's song and band
                    // can still be read for the message.
                    Toast.makeText(getApplicationContext(), "Rekaman " + rekamanList.get(index).getLagu() + " - " +
                            rekamanList.get(index).getBand() + " Telah Dihapus", Toast.LENGTH_LONG).show();

                    // Reloads the list so that the deleted row disappears and the empty-state
                    // views can appear.
                    getDatabase();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void play(int index) {
        Intent intent = new Intent(getApplicationContext(), PlayRekamanActivity.class);
        // The extra carries the list position, not the database id. For example, tapping the third
        // row sends 2.
        intent.putExtra("id", index);
        startActivity(intent);
    }

    /**
     * The file is deleted only if both permissions are already granted. Otherwise this call only
     * requests them and leaves the file in place.
     */
    private void deleteRekaman(String path) {
        if (checkPermission()) {
            File file = new File(path);
            if (file.exists()){
                file.delete();
            }
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(DaftarRekamanActivity.this, new String[]
                {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestPermissionCode:
                // The indexes follow the order of the array in requestPermission: 0 is storage and
                // 1 is audio recording.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission =
                            grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(DaftarRekamanActivity.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DaftarRekamanActivity.this, "PermissionDenied",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only if both storage and audio recording permissions are granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 =
                ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, and resumed only after the superclass
        // resume below.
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
        // The ad is destroyed before the activity's own teardown runs.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
