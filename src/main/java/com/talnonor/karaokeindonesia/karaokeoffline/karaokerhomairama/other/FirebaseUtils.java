/*
 * fetchAndActivate runs asynchronously. Its listener is bound to the activity's lifecycle and
 * copies five keys into Preferences only when the fetch succeeds, so a failed fetch keeps the
 * previous values. Screens therefore see new values on their next read, not in the current one;
 * the test that builds MainMenuActivity twice relies on this.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other;

import android.app.Activity;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Copies the remote config values into Preferences, where the screens read them. */
public class FirebaseUtils {

    public static void fetchConfig(final Activity activity) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    Preferences preferences = new Preferences(activity);
                    preferences.setEnableAdmob(remoteConfig.getBoolean("enable_admob"));
                    preferences.setEnableIklanSendiri(remoteConfig.getBoolean("enable_iklan_sendiri"));
                    preferences.setAdmobBannerId(remoteConfig.getString("admob_banner_id"));
                    // update is stored as raw JSON text, which UpdateApp.checkUpdate parses later.
                    preferences.setUpdate(remoteConfig.getString("update"));
                    preferences.setGameOver(remoteConfig.getBoolean("game_over"));
                }
            }
        });
    }
}
