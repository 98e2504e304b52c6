/*
 * Drives the main menu and the screens it opens under Robolectric, and checks which activity or
 * page each one starts. Every screen built here starts the licence screen as soon as it is set up,
 * so each test either reads that start off the shadow's record or clears it before tapping
 * buttons. Preferences are written before a menu is built, because the menu reads them during
 * setup: the game-over flag adds a licence start, and the stored update JSON decides whether the
 * update button shows. The social and update buttons are checked through the view intents they
 * start.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Builds a fresh menu through the full setup each time, so every call rereads the stored
     * preferences; the update test depends on this to see each new value.
     */
    private MainMenuActivity open() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * Takes one started intent off the shadow's record, so each start can be read only once; when
     * nothing was started, getComponent on the null result throws NullPointerException.
     */
    private static String started(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Taps a button and returns the URI of the intent it started; the action check fails the test
     * if that intent is not a view intent.
     */
    private static String viewed(MainMenuActivity menu, int button) {
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void buttonsStartTheirScreensBehindTheLicenceCheck() {
        MainMenuActivity menu = open();
        ShadowActivity shadow = shadowOf(menu);
        // The placeholder fingerprint is not the package name: the check opens the licence screen.
        assertEquals(HelloWordActivity.class.getName(), started(shadow));
        // Each tap is read straight after it, one start per tap, so a button's assertion never
        // sees another button's intent.
        menu.findViewById(R.id.mulaikaraoke).performClick();
        assertEquals(MainActivity.class.getName(), started(shadow));
        menu.findViewById(R.id.rekaman).performClick();
        assertEquals(DaftarRekamanActivity.class.getName(), started(shadow));
        menu.findViewById(R.id.petunjuk).performClick();
        assertEquals(PetunjukActivity.class.getName(), started(shadow));
        menu.findViewById(R.id.setting).performClick();
        assertEquals(SettingsActivity.class.getName(), started(shadow));
    }

    @Test
    public void gameOverOpensTheLicenceScreen() {
        // Written before the menu is built because the flag is read during setup.
        new Preferences(RuntimeEnvironment.getApplication()).setGameOver(true);
        ShadowActivity shadow = shadowOf(open());
        // Two licence starts are expected: one from the normal check and one from the game-over
        // flag.
        assertEquals(HelloWordActivity.class.getName(), started(shadow));
        assertEquals(HelloWordActivity.class.getName(), started(shadow));
    }

    @Test
    public void otherScreensRunTheLicenceCheckAndShowTheirText() {
        // Each screen is built on its own and must start the licence screen during setup.
        for (Class<? extends Activity> screen : Arrays.asList(
                MainActivity.class, DaftarRekamanActivity.class, SettingsActivity.class, PetunjukActivity.class)) {
            assertEquals(HelloWordActivity.class.getName(), started(shadowOf(Robolectric.buildActivity(screen).setup().get())));
        }
        Activity petunjuk = Robolectric.buildActivity(PetunjukActivity.class).setup().get();
        // Only checks that the help text contains Rekam, so the rest of the wording can change
        // freely.
        assertTrue(shown(petunjuk).contains("Rekam"));
        Activity licence = Robolectric.buildActivity(HelloWordActivity.class).setup().get();
        assertEquals(licence.getString(R.string.tidak_berlisensi), shown(licence));
    }

    /**
     * Assumes the layout's root is a ViewGroup whose first child is the TextView; any other layout
     * throws ClassCastException.
     */
    private static String shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void socialAndUpdateButtonsOpenTheirPages() {
        MainMenuActivity menu = open();
        // Drops the licence start so that only intents from button taps are left to read.
        shadowOf(menu).clearNextStartedActivities();
        assertEquals("https://web.facebook.com/examplepage", viewed(menu, R.id.fb));
        assertEquals("http://twitter.com/example_app", viewed(menu, R.id.twitter));
        // The store link is built from the running package name rather than a fixed id.
        assertEquals("market://details?id=" + menu.getPackageName(), viewed(menu, R.id.update));

        // No Instagram app: only a browser resolves the web page, so the pinned intent fails.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleprofile"));
        // Registers a browser as the only handler of the web intent; once checkActivities is on, a
        // start that no activity resolves throws instead of being recorded.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The one recorded start is the browser fallback, and the null read after it confirms the
        // failed pinned start left nothing else behind.
        assertEquals("http://instagram.com/exampleprofile", viewed(menu, R.id.instagram));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void updateButtonShowsOnlyForANewerVersion() {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        // With no stored update, the button stays hidden.
        assertEquals(View.GONE, open().findViewById(R.id.update).getVisibility());
        // The values 10 and 9 bracket the build's own version code, so these numbers must move
        // whenever that code changes.
        preferences.setUpdate("{\"status\": true, \"version_code\": 10}");
        assertEquals(View.VISIBLE, open().findViewById(R.id.update).getVisibility());
        preferences.setUpdate("{\"status\": true, \"version_code\": 9}");
        assertEquals(View.GONE, open().findViewById(R.id.update).getVisibility());
        // Text that cannot be parsed hides the button instead of breaking setup.
        preferences.setUpdate("not json");
        assertEquals(View.GONE, open().findViewById(R.id.update).getVisibility());
    }
}
