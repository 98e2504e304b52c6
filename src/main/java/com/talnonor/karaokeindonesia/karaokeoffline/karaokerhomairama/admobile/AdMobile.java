/*
 * getIklan downloads the whole ad JSON on a background thread and stores it together with today's
 * date in FORMAT_TANGGAL form; Utils.isDataBaseExpired later compares that date to decide whether
 * to sync again. setImageToAds reads only the stored copy and takes the first ad of the wanted
 * type. It attaches that ad's link to the view's click and loads the image on a second thread,
 * posting the bitmap back to the view. Only these two threads touch the network, so callers on the
 * main thread never block on it.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * The app's own ads: a JSON list of {type, image, link} downloaded from R.string.url_iklan and
 * kept in PreferencesAdMobile.
 */
public class AdMobile {
    private final Context context;
    private final PreferencesAdMobile preferencesAdMobile;

    public AdMobile(Context context) {
        this.context = context;
        preferencesAdMobile = new PreferencesAdMobile(context);
    }

    /** Downloads the ads off the main thread and stores them with today's date. */
    public void getIklan() {
        final String url = context.getString(R.string.url_iklan);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // The \\A delimiter makes Scanner return the whole stream as a single token.
                    String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    preferencesAdMobile.setIklan(json);
                    // The date is written after the JSON and only when the download succeeded.
                    preferencesAdMobile.setLastSyncAds(
                            new SimpleDateFormat(Utils.FORMAT_TANGGAL, Locale.US).format(new Date()));
                } catch (IOException e) {
                    // The old ads and sync date stay, so the next start tries again.
                    Log.w("AdMobile", "sync failed: " + e);
                }
            }
        }).start();
    }

    /** Shows the image of the stored ad of this type and opens its link on a click. */
    public void setImageToAds(final AdMobileView view, String type) {
        try {
            // Expects an object whose "iklan" key holds the array; an empty stored string throws
            // JSONException and ends in the catch below.
            JSONArray iklan = new JSONObject(preferencesAdMobile.getIklan()).getJSONArray("iklan");
            for (int i = 0; i < iklan.length(); i++) {
                JSONObject ads = iklan.getJSONObject(i);
                // Only the first matching ad is shown; when no ad has this type, the view keeps
                // the click and image it already had.
                if (ads.getString("type").equals(type)) {
                    showAds(view, ads.getString("image"), ads.getString("link"));
                    return;
                }
            }
        } catch (JSONException e) {
            // Nothing synced yet: the banner stays empty.
            Log.w("AdMobile", "no ads stored: " + e);
        }
    }

    private void showAds(final AdMobileView view, final String image, final String link) {
        // The click is attached before the image arrives, so the link opens even if the image
        // download fails.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(image).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The view is changed only on its UI thread, so the bitmap is handed back
                    // through post.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.w("AdMobile", "image failed: " + e);
                }
            }
        }).start();
    }
}
