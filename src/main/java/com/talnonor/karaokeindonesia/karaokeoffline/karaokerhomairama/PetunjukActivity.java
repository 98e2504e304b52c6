/*
 * Shows only the activity_petunjuk layout, then runs the shared licence check, which opens
 * HelloWordActivity over this screen when the package name does not match.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other.Utils;

/** Shows how to sing, record and play back with this app. */
public class PetunjukActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petunjuk);
        Utils.play(this);
    }
}
