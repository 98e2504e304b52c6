/*
 * Compares the remote version_code with BuildConfig.VERSION_CODE. With {"status": true,
 * "version_code": 10} the result is true only when this build's code is below 10; a false status
 * or a missing key gives false.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.other;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the update JSON that remote config stores in Preferences. */
public class UpdateApp {

    /** True when status is true and version_code is above this build's; false for any other text. */
    public boolean checkUpdate(String json) {
        try {
            JSONObject update = new JSONObject(json);
            return update.getBoolean("status") && update.getInt("version_code") > BuildConfig.VERSION_CODE;
        } catch (JSONException e) {
            return false;
        }
    }
}
