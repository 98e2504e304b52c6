/*
 * Loads one song from the CSV asset, using the row index passed in the "id" extra, shows its title
 * and lyrics, and plays its music from assets. It can also record the microphone over the song.
 * The fields playerMusik, recorder, pathRekaman and isRekam are shared state: startRekam sets
 * them, and stopRekam reads them and writes a Rekaman row through DatabaseHelper. stopRekam is
 * reached from the button, from song completion, from back and from onDestroy. The order in
 * onCreate matters: views and the player must exist before getDatabase starts playback, and
 * listeners must be attached before an auto-recording begins.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Lagu;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Rekaman;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.DatabaseHelper;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the song chosen in MainActivity with its lyrics and records the voice over it. A finished
 * recording becomes a row that DaftarRekamanActivity lists and PlayRekamanActivity plays.
 */
public class KaraokeActivity extends AppCompatActivity {
    Lagu lagu;
    TextView txtLagu;
    TextView txtLirik;
    Button btnRekam;
    SeekBar seekBar;
    /**
     * Zero-based position of the song among the CSV data rows; it is 0 when no "id" extra was
     * passed.
     */
    int index;
    MediaPlayer playerMusik;
    MediaRecorder recorder;
    String pathRekaman;
    /**
     * True only between a successful startRekam and the following stopRekam; every stop path
     * checks it so that recorder.stop() runs only on a started recorder.
     */
    boolean isRekam = false;
    Preferences preferences;
    private DatabaseHelper databaseHelper;
    /**
     * Top of the logarithmic curve in setVolumeMediaPlayer; slider progress is measured against
     * it.
     */
    public static final int MAX_VOLUME = 100;
    /**
     * Request code sent with the permission request in klikRekam.
     */
    public static final int RequestPermissionCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karaoke);
        initializeVariable();
        getDatabase();
        klikListener();
        // With autorekam on, recording begins at once, and startRekam rewinds the song that
        // getDatabase has already started, so voice and music begin together.
        if (preferences.getAutoRekam()) {
            klikRekam();
        }
        // Runs after the screen is set up; on a mismatch HelloWordActivity opens on top of this
        // screen.
        Utils.play(this);
    }

    private void initializeVariable() {
        index = getIntent().getIntExtra("id", 0);
        preferences = new Preferences(KaraokeActivity.this);
        databaseHelper = new DatabaseHelper(KaraokeActivity.this);
        playerMusik = new MediaPlayer();
        txtLagu = findViewById(R.id.lagu);
        txtLirik = findViewById(R.id.lirik);
        btnRekam = findViewById(R.id.rekam);
        seekBar = findViewById(R.id.seekBar);
    }

    // Reads the song at the "id" position of the CSV that MainActivity lists, header skipped.
    private void getDatabase() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(Utils.lagufavoritku())));
            // Reads index + 1 lines: the header plus the data rows before the wanted one. For id 2
            // it reads the header, row 0 and row 1, so row 2 comes next.
            for (int i = 0; i <= index; i++) {
                reader.readLine();
            }
            // The limit of 5 keeps any commas in the lyrics, the last field, inside split[4].
            String[] split = reader.readLine().split(",", 5);
            reader.close();
            lagu = new Lagu(split[0], split[1], split[2], split[3], split[4]);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            // On a read failure the title, lyrics and music all stay unset.
            return;
        }
        txtLagu.setText(lagu.getBand() + " - " + lagu.getLagu());
        txtLirik.setText(lagu.getLirik());
        playMusic(lagu.getPathMusik());
    }

    public void playMusic(String fileName) {
        try {
            AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd(fileName);
            // The asset is addressed by its offset and length inside the package's file
            // descriptor, so the player reads only this song's bytes.
            playerMusik.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            playerMusik.prepare();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // Applies the slider's current position before playback starts.
        setVolumeMediaPlayer(seekBar.getProgress(), playerMusik);
        playerMusik.start();
    }

    private void klikListener() {
        btnRekam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikRekam();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every slider change, from the user or from code, reapplies the curve at once.
                setVolumeMediaPlayer(progress, playerMusik);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The end of the song ends the recording too.
        playerMusik.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isRekam) {
                    stopRekam();
                }
            }
        });
    }

    private void setVolumeMediaPlayer(int volControl, MediaPlayer mp) {
        // The same curve as PlayRekamanActivity: 0 → 0.0, 90 → 0.5, 99 → 1.0.
        float volume = (float) (1 - Math.log(MAX_VOLUME - volControl) / Math.log(MAX_VOLUME));
        mp.setVolume(volume, volume);
    }

    private void klikRekam() {
        if (isRekam) {
            stopRekam();
        } else if (checkPermission()) {
            startRekam();
        } else {
            // This class has no onRequestPermissionsResult, so after the user grants, recording
            // starts on the next press of the button.
            ActivityCompat.requestPermissions(KaraokeActivity.this, new String[]
                    {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
        }
    }

    /** True only when both write storage and record audio are granted, as DaftarRekamanActivity asks. */
    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    // Restarts the song and records the microphone into a new file of the app's external folder.
    private void startRekam() {
        // The millisecond timestamp makes each file name distinct, in the form
        // rekaman_<millis>.m4a.
        pathRekaman = new File(getExternalFilesDir(null), "rekaman_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(pathRekaman);
        try {
            // If prepare fails, the method returns before isRekam is set, so no stop path touches
            // this recorder.
            recorder.prepare();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // Rewinding just before recorder.start lines up the start of the recording with the start
        // of the song.
        playerMusik.seekTo(0);
        playerMusik.start();
        recorder.start();
        isRekam = true;
        btnRekam.setText(R.string.stop);
    }

    // Stops the recorder and saves the recording as a new row.
    private void stopRekam() {
        // stop finalises the file before release, and the row is saved only after both, so the
        // stored path points to a finished recording.
        recorder.stop();
        recorder.release();
        isRekam = false;
        btnRekam.setText(R.string.rekam);

        Rekaman rekaman = new Rekaman();
        rekaman.setBand(lagu.getBand());
        rekaman.setLagu(lagu.getLagu());
        rekaman.setPathRekaman(pathRekaman);
        rekaman.setPathMusik(lagu.getPathMusik());
        rekaman.setKecepatanVokal(lagu.getKecepatanVokal());
        // Keeps the slider value at save time, as text.
        rekaman.setVolMusik(String.valueOf(seekBar.getProgress()));
        // The voice starts at 99, the top of the curve, which maps to volume 1.0.
        rekaman.setVolSuara("99");
        // Formats the date as dd-MM-yyyy HH:mm, the text AdapterRekaman shows under each
        // recording.
        rekaman.setTanggal(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date()));
        // The database is opened and closed around this single insert.
        databaseHelper.open();
        databaseHelper.insertRekaman(rekaman);
        databaseHelper.closeDB();
        Toast.makeText(getApplicationContext(), "Rekaman " + lagu.getLagu() + " - " + lagu.getBand()
                + " Telah Disimpan", Toast.LENGTH_LONG).show();
    }

    /**
     * Stops the recording first so its row is saved, then stops the music and finishes; onDestroy
     * then releases the player.
     */
    private void back() {
        if (isRekam) {
            stopRekam();
        }
        if (playerMusik.isPlaying()) {
            playerMusik.stop();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that does not come through back, such as the system closing the screen
        // mid-recording, so the recording is still saved.
        if (isRekam) {
            stopRekam();
        }
        // Released last; the player cannot be used after this call.
        playerMusik.release();
        super.onDestroy();
    }
}
