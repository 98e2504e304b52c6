/*
 * Plays back a saved karaoke recording with two MediaPlayers running together: one for the backing
 * track read from the app's assets and one for the recorded voice read from a file path. The
 * recordings come from DatabaseHelper, and the position passed in the "id" extra picks the first
 * one; previous and next wrap around the list. The voice player drives the timeline: its position
 * feeds the seek bar every second, its duration sets the seek range, and when it stops the music
 * is paused too. When the speed-voice preference is on, a millisecond offset, speedRecSuara,
 * shifts one track against the other.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayRekamanActivity extends AppCompatActivity {
    Rekaman lagu;
    TextView txtLagu;
    Button btnBack;
    Button btnPrevious;
    Button btnPlay;
    Button btnNext;
    List<Rekaman> listLagu ;
    SeekBar seekBar;
    private DatabaseHelper databaseHelper;
    private AdView mAdView;
    /**
     * Position in listLagu, not a database id; it comes from the "id" extra and must be inside the
     * list or listLagu.get throws.
     */
    int index;
    MediaPlayer  playerRecordMusik,playerRecordSuara;
    int jumlahLagu;
    Preferences preferences;
    public static final int MAX_VOLUME = 100;
    boolean isPlay= true;
    /**
     * Duration of the voice recording, set after each successful playMusic; seeking and the
     * progress percentage are both computed against it.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * True until playMusic first runs; after that each call resets both players before giving them
     * new data sources.
     */
    boolean mainPertama = true;
    private final Handler handler = new Handler();
    /**
     * Offset in milliseconds between voice and music: a positive value moves the voice ahead, a
     * negative one moves the music ahead. getInfoLagu computes it as the recording's vocal speed
     * times Utils.getSpeedSuara.
     */
    int speedRecSuara = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_rekaman);
        initializeVariable();
        handleAds();
        // Must follow initializeVariable, since it needs databaseHelper, both players and txtLagu,
        // and it already starts the first playback.
        getDatabase();

        klikListener();
        onTouchSeek();
        Utils.play(this);
    }

    private void initializeVariable(){
        index = getPassingData();
        preferences = new Preferences(PlayRekamanActivity.this);
        databaseHelper = new DatabaseHelper(PlayRekamanActivity.this);
        listLagu = new ArrayList<>();
        playerRecordMusik = new MediaPlayer();
        playerRecordSuara = new MediaPlayer();
        seekBar = findViewById(R.id.seekBar);
        // Progress runs from 0 to 99 and is treated as a percentage of
        // mediaFileLengthInMilliseconds.
        seekBar.setMax(99);
        btnBack = findViewById(R.id.back);
        btnPrevious = findViewById(R.id.previous_song);
        btnPlay = findViewById(R.id.play);
        btnNext = findViewById(R.id.next_song);
        txtLagu = findViewById(R.id.lagu);
    }

    private void handleAds() {
        AdmobHelper.initAdmob(PlayRekamanActivity.this);
        AdmobHelper.setTestDevices();
        final AdMobile adMobile = new AdMobile(PlayRekamanActivity.this);
        LinearLayout layout = findViewById(R.id.layoutadView);
        final AdMobileView bannerAds = findViewById(R.id.banner_ads);
        if (preferences.getEnableAdmob()){
            mAdView = AdmobHelper.admobBanner(this,layout);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    bannerAds.setVisibility(View.VISIBLE);
                    adMobile.setImageToAds(bannerAds,"banner");

                    Log.i("admob",loadAdError.toString());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAds.setVisibility(View.GONE);
                }
            });
        }else if(preferences.getEnableIklanSendiri()){

            bannerAds.setVisibility(View.VISIBLE);
            adMobile.setImageToAds(bannerAds,"banner");
        }
    }

    private void onTouchSeek(){
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (preferences.getSpeedVoice()){
                    speedVoiceTrue();
                }else{
                    speedVoiceFalse();
                }

                // Returning false lets the SeekBar handle the touch as usual; the listener runs
                // before it, so each seek uses the progress left by earlier events of the drag.
                return false;
            }
        });
    }

    /**
     * The sign of the offset decides which player gets it, keeping the same gap that
     * voiceSpeedTrue sets when playback starts.
     */
    private void speedVoiceTrue(){
        if (speedRecSuara < 0){
            suaraKurang();
        }else{
            suaraTambah();
        }
    }

    /**
     * Seeks both players to the same point. Dividing before multiplying truncates: a 183456 ms
     * track at progress 50 gives 1834 * 50 = 91700 ms.
     */
    private void speedVoiceFalse(){
        int totalDuration = mediaFileLengthInMilliseconds;

        // calculating current duration in milliseconds
        int currentDuration = totalDuration / 100 * seekBar.getProgress() ;
        // forward or backward to certain seconds
        playerRecordMusik.seekTo(currentDuration);
        playerRecordSuara.seekTo(currentDuration);
    }

    private void suaraTambah(){
        int totalDuration = mediaFileLengthInMilliseconds;

        // calculating current duration in milliseconds
        int currentDuration = totalDuration / 100 * seekBar.getProgress() ;
        // forward or backward to certain seconds
        playerRecordMusik.seekTo(currentDuration);
        // Example: with progress giving 60000 ms and speedRecSuara 300, the music goes to 60000
        // and the voice to 60300.
        playerRecordSuara.seekTo(currentDuration + speedRecSuara);
    }
    /**
     * Runs only for a negative offset, so subtracting it moves the music forward: with -300 and
     * 60000 ms, the music goes to 60300 and the voice to 60000.
     */
    private void suaraKurang(){
        int totalDuration = mediaFileLengthInMilliseconds;
        int currentDuration = totalDuration / 100 * seekBar.getProgress() ;
        // forward or backward to certain seconds
        playerRecordMusik.seekTo(currentDuration - speedRecSuara);
        playerRecordSuara.seekTo(currentDuration);


    }

    private void getDatabase(){
        databaseHelper.open();
        // The connection is closed as soon as the list is read; later navigation uses only this
        // in-memory list.
        listLagu = databaseHelper.getRekamanList();
        databaseHelper.closeDB();
        jumlahLagu = listLagu.size();
        // Throws IndexOutOfBoundsException when the list is empty or the passed position is past
        // its end.
        lagu = listLagu.get(index);
        getInfoLagu();
    }

    public void playMusic(String fileName) {
        // Data sources can be set only on idle players, so every call after the first resets both;
        // the fresh players from initializeVariable need no reset.
        if (!mainPertama){
            playerRecordMusik.reset();
            playerRecordSuara.reset();
        }

        try {
            AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd(fileName);
            playerRecordMusik.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
            // The asset descriptor can be closed once setDataSource has returned.
            descriptor.close();
            playerRecordSuara.setDataSource(lagu.getPathRekaman());
            playerRecordMusik.prepare();
            playerRecordSuara.prepare();

        } catch (IOException e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), e.toString(),
                    Toast.LENGTH_LONG).show();
            // Nothing was prepared, so nothing starts; the next call resets the players.
            mainPertama = false;
            return;
        }
        // The voice starts before the music, and the offset is applied only after both run, since
        // voiceSpeedTrue reads the voice player's current position.
        playerRecordSuara.start();
        playerRecordMusik.start();
        if (preferences.getSpeedVoice()){
            voiceSpeedTrue();
        }

        // Stored volumes are strings and must parse as integers, or Integer.parseInt throws
        // NumberFormatException.
        setVolumeMediaPlayer(Integer.parseInt(lagu.getVolMusik()),playerRecordMusik);
        setVolumeMediaPlayer(Integer.parseInt(lagu.getVolSuara()),playerRecordSuara);
        mainPertama = false;
        // The voice duration, not the music one, becomes the timeline for seeking and for the
        // progress bar.
        mediaFileLengthInMilliseconds = playerRecordSuara.getDuration();
        primarySeekBarProgressUpdater();

    }

    /**
     * Applies the offset once playback has started: with speedRecSuara 300 the voice jumps 300 ms
     * past its position; with -300 the music moves to the voice position plus 300 ms.
     */
    private void voiceSpeedTrue(){
        if (speedRecSuara > 0){
            playerRecordSuara.seekTo(playerRecordSuara.getCurrentPosition()+speedRecSuara);
        }else{
            playerRecordMusik.seekTo(playerRecordSuara.getCurrentPosition()-speedRecSuara);
        }
    }

    private int getPassingData(){

        // Defaults to 0, the first recording, when the extra is absent.
        return getIntent().getIntExtra("id",0);
    }

    private void getInfoLagu(){
        // The offset is computed before playMusic so that voiceSpeedTrue sees this recording's
        // value.
        speedRecSuara = Integer.parseInt(lagu.getKecepatanVokal()) * Utils.getSpeedSuara(this);
        playMusic(lagu.getPathMusik());
        txtLagu.setText(lagu.getBand() +" - "+lagu.getLagu());

    }

    /**
     * Stops whichever player is still playing; a paused player is left for onDestroy to release.
     */
    private void back(){
        if (playerRecordMusik.isPlaying()){
            playerRecordMusik.stop();
        }
        if (playerRecordSuara.isPlaying()){
            playerRecordSuara.stop();
        }
        // stop pending seek bar updates
        handler.removeCallbacksAndMessages(null);

        finish();
    }

    public void klikListener(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikPrevious();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikPlay();
                // Restarts the once-per-second progress loop after resuming; after a pause this
                // run finds the voice stopped, pauses the music and shows the play icon.
                primarySeekBarProgressUpdater();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikNext();
            }
        });

    }

    private void setVolumeMediaPlayer(int volControl, MediaPlayer mp) {

        // Logarithmic curve over 0 to 99: 0 gives 1 - ln100/ln100 = 0 (silent), 50 gives about 1 -
        // 3.912/4.605 = 0.15, and 99 gives 1 - 0 = 1 (full).
        float volume = (float) (1 - Math.log(MAX_VOLUME - volControl) / Math.log(MAX_VOLUME));
        mp.setVolume(volume, volume);
    }


    private void primarySeekBarProgressUpdater() {

        seekBar.setProgress((int) (((float) playerRecordSuara.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        // The loop continues only while the voice plays; when the voice ends or is paused, the
        // music is paused with it and the button shows the play icon, ending the loop until it is
        // called again.
        if (playerRecordSuara.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        }else{
            playerRecordMusik.pause();
            playDrawable();
        }
    }


    /**
     * Steps back one recording and wraps from the first to the last: with five recordings, index 0
     * becomes 4.
     */
    private void klikPrevious(){
        if (index == 0){
            index = jumlahLagu - 1;
            lagu = listLagu.get(index);
            getInfoLagu();
            playerRecordSuara.stop();
            playerRecordMusik.stop();

            playMusic(lagu.getPathMusik());
        }else{
            index --;
            lagu = listLagu.get(index);
            getInfoLagu();
            playerRecordSuara.stop();
            playerRecordMusik.stop();
            playMusic(lagu.getPathMusik());
        }
        // The pause icon marks the playing state.
        pauseDrawable();
    }

    private void klikNext(){
        // Wraps from the last recording to the first: with five recordings, index 4 becomes 0.
        if (index == jumlahLagu - 1){
            index = 0;
            lagu = listLagu.get(index);
            getInfoLagu();
            playerRecordSuara.stop();
            playerRecordMusik.stop();
            playMusic(lagu.getPathMusik());
        }else{
            index ++;
            lagu = listLagu.get(index);
            getInfoLagu();
            playerRecordSuara.stop();
            playerRecordMusik.stop();
            playMusic(lagu.getPathMusik());
        }
        pauseDrawable();
    }



    private void pauseDrawable(){
        final int sdk = android.os.Build.VERSION.SDK_INT;
        final Drawable pause = getResources().getDrawable(android.R.drawable.ic_media_pause);

        // setBackground exists only from Jelly Bean (API 16), so older versions use the earlier
        // setBackgroundDrawable.
        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            btnPlay.setBackgroundDrawable(pause);
        } else {
            btnPlay.setBackground(pause);
        }
        isPlay = true;
    }
    private void klikPlay(){
        // The voice player's state decides between play and pause, since it is the one the
        // progress loop follows.
        if (!playerRecordSuara.isPlaying()){
            playMediaPlayer();
        }else{
            pauseMediaPlayer();
        }
    }
    private void playMediaPlayer(){
        pauseDrawable();
        playerRecordSuara.start();
        playerRecordMusik.start();
        // Realigns the music to the voice position after resuming; no speedRecSuara offset is
        // added here.
        playerRecordMusik.seekTo(playerRecordSuara.getCurrentPosition());
    }
    private void playDrawable(){
        final int sdk = android.os.Build.VERSION.SDK_INT;
        final Drawable play = getResources().getDrawable(android.R.drawable.ic_media_play);

        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            btnPlay.setBackgroundDrawable(play);
        } else {
            btnPlay.setBackground(play);
        }
        isPlay = false;
    }
    private void pauseMediaPlayer(){
        playDrawable();
        playerRecordMusik.pause();
        playerRecordSuara.pause();
    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back button, stopping playback and the
        // progress loop before finishing.
        back();
    }

    @Override
    public void onPause() {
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Queued updater runs are removed before the players are released, since each run reads
        // playerRecordSuara.
        handler.removeCallbacksAndMessages(null);
        playerRecordMusik.release();
        playerRecordSuara.release();
        super.onDestroy();
    }
}
