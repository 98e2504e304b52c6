/*
 * Stateless helpers. play starts HelloWordActivity without finishing the caller, so the calling
 * screen stays underneath it. The song file name lives here and the voice step lives in resources,
 * so every caller uses the same values.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.HelloWordActivity;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.R;

/** Helpers shared by the screens: the licence check, the song CSV's name and the voice offset step. */
public class Utils {

    /**
     * The same check as MainMenuActivity.play(): the running package name against
     * R.string.fingerprint passed through xds. On a mismatch it opens HelloWordActivity.
     */
    public static void play(Activity activity) {
        // Runs on every call, so each screen that calls play repeats the check when it opens.
        if (!activity.getPackageName().equals(xds(activity.getResources().getString(R.string.fingerprint)))) {
            activity.startActivity(new Intent(activity, HelloWordActivity.class));
        }
    }

    /** Reads a hidden string resource. No decoder is written here: the text comes back as it is. */
    public static String xds(String text) {
        return text;
    }

    /** The CSV asset holding the song list. */
    public static String lagufavoritku() {
        return "lagufavoritku.csv";
    }

    /** Milliseconds that one kecepatanVokal step of a song stands for. */
    public static int getSpeedSuara(Context context) {
        // Read from resources on every call and returned as an int, with no unit conversion here.
        return context.getResources().getInteger(R.integer.speed_suara);
    }
}
