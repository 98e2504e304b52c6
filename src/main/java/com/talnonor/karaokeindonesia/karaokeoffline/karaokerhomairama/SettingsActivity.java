/*
 * Loads both Preferences flags into the checkboxes, then attaches listeners that write each change
 * straight back to Preferences, so the screen has no separate save step. The order in onCreate
 * matters: the boxes are checked before the listeners exist, so loading the stored values writes
 * nothing back. KaraokeActivity reads autorekam in its onCreate, so a change takes effect the next
 * time that screen opens.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;

/**
 * Two switches: autorekam (KaraokeActivity records as it opens) and speedvoice
 * (PlayRekamanActivity offsets the voice against the music).
 */
public class SettingsActivity extends AppCompatActivity {
    CheckBox cbAutoRekam, cbSpeedVoice;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initializeVariable();
        klikListener();
        Utils.play(this);
    }

    private void initializeVariable() {
        preferences = new Preferences(SettingsActivity.this);
        cbAutoRekam = findViewById(R.id.autorekam);
        cbSpeedVoice = findViewById(R.id.speedvoice);
        // setChecked here fires no listener yet, because klikListener runs after this method.
        cbAutoRekam.setChecked(preferences.getAutoRekam());
        cbSpeedVoice.setChecked(preferences.getSpeedVoice());
    }

    private void klikListener() {
        cbAutoRekam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setAutorekam(isChecked);
            }
        });
        cbSpeedVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setSpeedVoice(isChecked);
            }
        });
    }
}
