/*
 * Shows only the activity_hello_word layout and has no logic of its own, so whatever this screen
 * tells the user comes from that layout.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the licence check and by the remote gameOver switch: says that this copy of the app
 * cannot be used.
 */
public class HelloWordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_word);
    }
}
