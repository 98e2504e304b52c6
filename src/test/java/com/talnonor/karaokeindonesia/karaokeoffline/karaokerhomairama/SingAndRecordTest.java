/*
 * Follows a song from the CSV-backed song list into KaraokeActivity, records over it, and checks
 * the saved row and the screens that read it back. Before each test every media source is given a
 * length of 60 seconds. Permissions are granted on the application before karaoke opens, because
 * without them the record button only asks for them. The autorekam test advances the main looper
 * past the track's end to see recording stop by itself, and the lifecycle test destroys the screen
 * mid-recording. rows and text are package-visible so that RekamanTest can reuse them.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Rekaman;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingAndRecordTest {

    @Before
    public void registerMedia() {
        // The device's part: Robolectric's MediaPlayer plays only media that a test describes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Reads a TextView's text by id; a view of any other type throws ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads every stored row through a fresh helper, so it sees whatever the activities wrote.
     */
    static List<Rekaman> rows() {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.open();
        return databaseHelper.getRekamanList();
    }

    /** Taps a song in the song list and returns the intent that the tap starts. */
    private static Intent tapSong(int position) {
        // Each tap builds its own song list and clears that list's licence start first, so the
        // returned intent comes from the tap.
        MainActivity songs = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(songs).clearNextStartedActivities();
        ListView list = songs.findViewById(R.id.list);
        list.performItemClick(null, position, position);
        return shadowOf(songs).getNextStartedActivity();
    }

    private static KaraokeActivity openKaraoke(int position) {
        // Built from the exact intent the tap produced, so the screen receives the position in the
        // id extra just as it would from a real tap.
        return Robolectric.buildActivity(KaraokeActivity.class, tapSong(position)).setup().get();
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void songListShowsTheCsvSongsAndATapOpensKaraoke() {
        MainActivity songs = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = songs.findViewById(R.id.list);
        // The CSV gives three songs; row 2 is the third.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Malam Minggu", ((TextView) row.findViewById(R.id.lagu)).getText().toString());
        assertEquals("Grup Latihan", ((TextView) row.findViewById(R.id.band)).getText().toString());

        Intent intent = tapSong(2);
        assertEquals(KaraokeActivity.class.getName(), intent.getComponent().getClassName());
        // The id extra carries the list position.
        assertEquals(2, intent.getIntExtra("id", -1));
    }

    @Test
    public void recordingTheChosenSongSavesARowThatThePlaybackScreensUse() {
        // Granted first because without permissions the record tap only requests them.
        grantPermissions();
        KaraokeActivity karaoke = openKaraoke(1);
        assertEquals("Orkes Contoh - Jalan Pulang", text(karaoke, R.id.lagu));
        assertEquals("Di jalan pulang, lampu menyala, hati senang bertemu keluarga", text(karaoke, R.id.lirik));
        assertTrue(karaoke.playerMusik.isPlaying());

        karaoke.seekBar.setProgress(90);
        karaoke.findViewById(R.id.rekam).performClick();
        // The label reads Stop while recording, and the second tap stops the recording and saves
        // it.
        assertEquals("Stop", text(karaoke, R.id.rekam));
        karaoke.findViewById(R.id.rekam).performClick();

        List<Rekaman> rows = rows();
        assertEquals(1, rows.size());
        Rekaman rekaman = rows.get(0);
        // Band, song and music file come from the song at position 1 in the CSV.
        assertArrayEquals(new String[] {"Orkes Contoh", "Jalan Pulang", "musik2.mp3", "-1", "90", "99"},
                new String[] {rekaman.getBand(), rekaman.getLagu(), rekaman.getPathMusik(),
                        rekaman.getKecepatanVokal(), rekaman.getVolMusik(), rekaman.getVolSuara()});
        // The recording is written under the app's external files directory.
        assertTrue(rekaman.getPathRekaman().startsWith(karaoke.getExternalFilesDir(null).getPath()));
        // The date is stored as text: two digits, two digits, a four-digit year, then hours and
        // minutes.
        assertTrue(rekaman.getTanggal().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        assertEquals("Rekaman Jalan Pulang - Orkes Contoh Telah Disimpan", ShadowToast.getTextOfLatestToast());

        // The new row feeds the other screens: the list shows one entry, and playback at position
        // 0 opens it.
        DaftarRekamanActivity daftar = Robolectric.buildActivity(DaftarRekamanActivity.class).setup().get();
        assertEquals(1, ((ListView) daftar.findViewById(R.id.list)).getAdapter().getCount());
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlayRekamanActivity.class).putExtra("id", 0);
        PlayRekamanActivity player = Robolectric.buildActivity(PlayRekamanActivity.class, play).setup().get();
        assertEquals("Orkes Contoh - Jalan Pulang", text(player, R.id.lagu));
        assertTrue(player.playerRecordSuara.isPlaying());
    }

    @Test
    public void withoutPermissionsNothingIsRecorded() {
        KaraokeActivity karaoke = openKaraoke(0);
        karaoke.findViewById(R.id.rekam).performClick();
        // Without a grant, the label stays Rekam, nothing is saved, and the request lists storage
        // before audio.
        assertEquals("Rekam", text(karaoke, R.id.rekam));
        assertEquals(0, rows().size());
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO},
                shadowOf(karaoke).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void autorekamFromSettingsRecordsOnOpenUntilTheSongEnds() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Stores the autorekam setting, which karaoke reads when it opens, so recording starts
        // without a tap.
        settings.findViewById(R.id.autorekam).performClick();
        grantPermissions();
        KaraokeActivity karaoke = openKaraoke(0);
        assertEquals("Stop", text(karaoke, R.id.rekam));

        // 61 seconds passes the 60000 ms track, so the end of the song stops the recording and
        // saves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Rekam", text(karaoke, R.id.rekam));
        // Pagi Cerah is the song at position 0.
        assertEquals("Pagi Cerah", rows().get(0).getLagu());
    }

    @Test
    public void leavingKaraokeWhileRecordingSavesItAndReleasesThePlayer() {
        grantPermissions();
        ActivityController<KaraokeActivity> controller = Robolectric.buildActivity(KaraokeActivity.class, tapSong(0)).setup();
        controller.get().findViewById(R.id.rekam).performClick();
        // Destroying the screen mid-recording must still save the row and leave the music player
        // in END, its released state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().playerMusik).getState());
        assertEquals("Pagi Cerah", rows().get(0).getLagu());
    }
}
