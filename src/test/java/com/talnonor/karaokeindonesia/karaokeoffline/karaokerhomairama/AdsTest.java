/*
 * Robolectric tests of the ad and remote-config paths. Before each test a local HttpServer answers
 * on the host and port of R.string.url_iklan, serves files under stubs/adserver by request path
 * and counts requests for .json files. Preferences and PreferencesAdMobile use the test
 * application's stores, and tests seed them before building activities. waitFor polls for
 * background results, and after each test the server stops and the remote-config defaults are
 * cleared.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.AdMobileView;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.PreferencesAdMobile;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile.Utils;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private HttpServer server;
    /**
     * Counts only .json requests, so image downloads do not change the sync count.
     */
    private final AtomicInteger iklanRequests = new AtomicInteger();
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
    private final PreferencesAdMobile preferencesAdMobile = new PreferencesAdMobile(RuntimeEnvironment.getApplication());

    /** Serves stubs/adserver on the address that R.string.url_iklan names, as the README does. */
    @Before
    public void startAdServer() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_iklan));
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith(".json")) {
                iklanRequests.incrementAndGet();
            }
            // The request path maps directly onto a file: /iklan.json is read from
            // stubs/adserver/iklan.json.
            byte[] body = Files.readAllBytes(Paths.get("stubs/adserver" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Empty defaults keep one test's remote values from leaking into the next test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<String, Object>());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. Each round also runs tasks posted to the
        // main looper, such as AdMobile's view.post, which Robolectric's paused looper would
        // otherwise hold back.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails the test when the condition never became true in time.
        assertTrue(done.getAsBoolean());
    }

    private static String day(int offset) {
        // Shifts by whole days, 86400000 ms each, so day(-1) is yesterday and day(0) is today in
        // FORMAT_TANGGAL form.
        return new SimpleDateFormat(Utils.FORMAT_TANGGAL, Locale.US)
                .format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void failedAdmobBannerFallsBackToOwnBanner() {
        // With AdMob on, the test expects the AdView in layoutadView and banner_ads visible at the
        // same time.
        preferences.setEnableAdmob(true);
        Activity songs = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout layout = songs.findViewById(R.id.layoutadView);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.banner_ads).getVisibility());
    }

    @Test
    public void ownBannerShowsStoredImageAndOpensItsLink() throws Exception {
        // Seeds the stored ads directly, so no sync runs and the server serves only the image.
        preferencesAdMobile.setIklan(new String(Files.readAllBytes(Paths.get("stubs/adserver/iklan.json")), "UTF-8"));
        Activity recordings = Robolectric.buildActivity(DaftarRekamanActivity.class).setup().get();
        final AdMobileView banner = recordings.findViewById(R.id.banner_ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Passes once the image thread's bitmap has reached the view through the main looper.
        waitFor(() -> banner.getDrawable() != null);

        // Clears earlier starts so that getNextStartedActivity returns the intent fired by the
        // click.
        shadowOf(recordings).clearNextStartedActivities();
        banner.performClick();
        Intent intent = shadowOf(recordings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/karaoke", intent.getDataString());
    }

    @Test
    public void menuSyncsOwnAdsOnlyWhenNeverSyncedOrExpired() throws Exception {
        // Synced today, so this menu must not request. Synced yesterday, so the next menu must
        // request. A total of exactly one request shows the first menu did not fetch.
        preferencesAdMobile.setLastSyncAds(day(0));
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        preferencesAdMobile.setLastSyncAds(day(-1));
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        waitFor(() -> preferencesAdMobile.getIklan().contains("banner.png"));
        // After a sync the stored date is today, so the menu will not sync again until tomorrow.
        assertEquals(day(0), preferencesAdMobile.getLastSyncAds());
        assertEquals(1, iklanRequests.get());

        // An empty date counts as never synced and must bring a second request.
        preferencesAdMobile.setLastSyncAds("");
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Waits on both the count and the date, because the date is written only after the
        // download finishes.
        waitFor(() -> iklanRequests.get() == 2 && !preferencesAdMobile.getLastSyncAds().isEmpty());
    }

    @Test
    public void isDataBaseExpiredOnlyBeforeToday() throws Exception {
        assertFalse(Utils.isDataBaseExpired(day(0)));
        assertTrue(Utils.isDataBaseExpired(day(-1)));
        try {
            // Text that is not a date must throw rather than count as expired.
            Utils.isDataBaseExpired("kemarin");
            fail("a bad date must not parse");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void remoteConfigValuesLandInPreferences() {
        Map<String, Object> values = new HashMap<>();
        values.put("enable_admob", true);
        values.put("enable_iklan_sendiri", false);
        values.put("admob_banner_id", "ca-app-pub-test/banner");
        values.put("update", "{\"status\": true, \"version_code\": 10}");
        values.put("game_over", false);
        // Set as remote-config defaults, which getBoolean and getString return when no fetched
        // value overrides them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);

        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The first menu checks for an update before the async fetch has stored anything, so the
        // notice stays hidden. The second menu, built after the values landed, must show it, which
        // needs this build's version code to be below 10.
        assertEquals(View.GONE, menu.findViewById(R.id.update).getVisibility());
        assertTrue(preferences.getEnableAdmob());
        assertFalse(preferences.getEnableIklanSendiri());
        assertEquals("ca-app-pub-test/banner", preferences.getAdmobBannerId());
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.update).getVisibility());
    }
}
