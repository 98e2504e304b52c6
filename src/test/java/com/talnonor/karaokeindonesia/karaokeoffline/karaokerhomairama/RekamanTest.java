/*
 * Covers the recordings list, the playback screen and DatabaseHelper, using rows written directly
 * through the helper rather than produced by a real recording. Each test seeds rows with insert
 * and then builds DaftarRekamanActivity or PlayRekamanActivity. Playback receives a list position
 * in the id extra, and the list shows the newest row first, so position 0 is always the last row
 * inserted. Before each test, Robolectric's MediaPlayer gives every source a length of 60 seconds,
 * which fixes the positions the seek test expects; addException can make a chosen path fail. The
 * helpers rows and text are shared from SingAndRecordTest.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.SingAndRecordTest.rows;
import static com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.SingAndRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RekamanTest {

    @Before
    public void registerMedia() {
        // Every source reports 60000 ms with no preparation delay, so players prepare even for
        // paths that do not exist on disk.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Writes one row with a fixed music file, volumes and date, and opens and closes its own
     * helper so that screens built afterwards read the row from the database.
     */
    private static void insert(String band, String lagu, String path, String kecepatanVokal) {
        Rekaman rekaman = new Rekaman();
        rekaman.setBand(band);
        rekaman.setLagu(lagu);
        rekaman.setPathRekaman(path);
        rekaman.setPathMusik("musik1.mp3");
        rekaman.setKecepatanVokal(kecepatanVokal);
        rekaman.setVolMusik("90");
        rekaman.setVolSuara("99");
        rekaman.setTanggal("15-12-2026 10:00");
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.open();
        databaseHelper.insertRekaman(rekaman);
        databaseHelper.closeDB();
    }

    /**
     * Clears the licence start so that what is read afterwards comes from a tap.
     */
    private static DaftarRekamanActivity openList() {
        DaftarRekamanActivity daftar = Robolectric.buildActivity(DaftarRekamanActivity.class).setup().get();
        shadowOf(daftar).clearNextStartedActivities();
        return daftar;
    }

    /** Taps a recording, then one of the dialog's actions: 0 Putar, 1 Hapus. */
    private static void choose(DaftarRekamanActivity daftar, int position, int action) {
        ((ListView) daftar.findViewById(R.id.list)).performItemClick(null, position, position);
        // The action list is looked up on the latest dialog, so the item tap must have opened one;
        // if it did not, getLatestDialog gives null and this line throws.
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        actions.performItemClick(null, action, action);
    }

    /**
     * Passes the list position in the id extra and returns the controller so a test can drive the
     * lifecycle further.
     */
    private static ActivityController<PlayRekamanActivity> play(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRekamanActivity.class).putExtra("id", position);
        return Robolectric.buildActivity(PlayRekamanActivity.class, intent).setup();
    }

    @Test
    public void listShowsNewestFirstAndPutarOpensPlayback() {
        insert("Band A", "Lagu A", "/tmp/a.m4a", "0");
        insert("Band B", "Lagu B", "/tmp/b.m4a", "0");
        DaftarRekamanActivity daftar = openList();
        ListView list = daftar.findViewById(R.id.list);
        // Row 0 is Band B, the second row inserted, which shows that the list puts the newest
        // first.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Band B - Lagu B", ((TextView) row.findViewById(R.id.lagu)).getText().toString());
        assertEquals("15-12-2026 10:00", ((TextView) row.findViewById(R.id.tanggal)).getText().toString());
        // A non-empty list hides the empty-state text.
        assertEquals(View.GONE, daftar.findViewById(R.id.txtStatus).getVisibility());

        // Position 1 in the newest-first list is Band A, and the extra carries that position, 1,
        // not a database id.
        choose(daftar, 1, 0);
        Intent intent = shadowOf(daftar).getNextStartedActivity();
        assertEquals(PlayRekamanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", -1));
    }

    @Test
    public void emptyListShowsStatusAndStartButton() {
        DaftarRekamanActivity daftar = openList();
        assertEquals(View.VISIBLE, daftar.findViewById(R.id.txtStatus).getVisibility());
        daftar.findViewById(R.id.rekaman).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(daftar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hapusDeletesRowAndFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        // Uses a real temporary file so that checking its removal from disk is meaningful.
        File file = File.createTempFile("rekaman", ".m4a");
        insert("Band A", "Lagu A", file.getPath(), "0");
        DaftarRekamanActivity daftar = openList();
        choose(daftar, 0, 1);
        // One tap must remove the row, the file and the list entry together.
        assertEquals(0, rows().size());
        assertFalse(file.exists());
        assertEquals(0, ((ListView) daftar.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void playbackControlsPauseWrapAndGoBack() {
        insert("Band A", "Lagu A", "/tmp/a.m4a", "0");
        insert("Band B", "Lagu B", "/tmp/b.m4a", "0");
        // Position 0 is Band B, the newest row.
        PlayRekamanActivity player = play(0).get();
        assertEquals("Band B - Lagu B", text(player, R.id.lagu));
        assertTrue(player.playerRecordMusik.isPlaying() && player.playerRecordSuara.isPlaying());

        // The play button toggles both players together: the first tap pauses both, the second
        // resumes both.
        player.findViewById(R.id.play).performClick();
        assertFalse(player.playerRecordMusik.isPlaying() || player.playerRecordSuara.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(player.playerRecordMusik.isPlaying() && player.playerRecordSuara.isPlaying());

        // Previous from position 0 goes to Band A, the last row, and next from there returns to
        // Band B, so moving past either end wraps around.
        player.findViewById(R.id.previous_song).performClick();
        assertEquals("Band A - Lagu A", text(player, R.id.lagu));
        player.findViewById(R.id.next_song).performClick();
        assertEquals("Band B - Lagu B", text(player, R.id.lagu));
        // The voice player restarts on the newly chosen recording.
        assertTrue(player.playerRecordSuara.isPlaying());

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    /** Touches the seek bar at half way and returns the music and voice positions. */
    private static int[] seekHalfWay(PlayRekamanActivity player) {
        // With the bar's range, 50 is half of the 60000 ms length, which gives the expected 30000
        // ms.
        player.seekBar.setProgress(50);
        // The touch down makes the screen act on the new progress; the main looper is then idled
        // so the posted work runs before the positions are read.
        player.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return new int[] {player.playerRecordMusik.getCurrentPosition(), player.playerRecordSuara.getCurrentPosition()};
    }

    @Test
    public void speedVoiceSettingDecidesTheVoiceOffsetOnSeek() {
        // A row speed value of 2 with default settings puts the voice 200 ms after the music:
        // 30200 against 30000.
        insert("Band A", "Lagu A", "/tmp/a.m4a", "2");
        int[] positions = seekHalfWay(play(0).get());
        assertEquals(30000, positions[0]);
        assertEquals(30200, positions[1]);

        // Tapping speedvoice in Settings changes the stored setting, and a freshly built player
        // then seeks the voice to the same position as the music.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.speedvoice).performClick();
        positions = seekHalfWay(play(0).get());
        assertEquals(30000, positions[0]);
        assertEquals(30000, positions[1]);
    }

    @Test
    public void aMissingRecordingIsReportedAndNextStillPlays() {
        // Band A gets the failing path; it sits at position 1 because the list is newest first.
        insert("Band A", "Lagu A", "/tmp/hilang.m4a", "0");
        insert("Band B", "Lagu B", "/tmp/b.m4a", "0");
        // Makes setDataSource throw for this path, as a missing file would on a device.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/tmp/hilang.m4a"), new FileNotFoundException("/tmp/hilang.m4a"));
        PlayRekamanActivity player = play(1).get();
        // The toast shows the exception's toString, which is its class name followed by its
        // message.
        assertEquals("java.io.FileNotFoundException: /tmp/hilang.m4a", ShadowToast.getTextOfLatestToast());
        assertFalse(player.playerRecordSuara.isPlaying());

        // Next from position 1 wraps to position 0, Band B, whose file loads normally.
        player.findViewById(R.id.next_song).performClick();
        assertEquals("Band B - Lagu B", text(player, R.id.lagu));
        assertTrue(player.playerRecordSuara.isPlaying());
    }

    @Test
    public void leavingPlaybackReleasesThePlayers() {
        insert("Band A", "Lagu A", "/tmp/a.m4a", "0");
        // Keeps the controller so that pause, stop and destroy run on this same activity.
        ActivityController<PlayRekamanActivity> controller = play(0);
        PlayRekamanActivity player = controller.get();
        // As on a device, a released player throws when the seek bar update still reads it.
        shadowOf(player.playerRecordSuara).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().stop().destroy();
        // Runs two seconds of queued main-thread work after destroy; if the seek bar update still
        // read the released voice player, the emulated state check would throw here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // END is the released state, so both players must have been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.playerRecordMusik).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.playerRecordSuara).getState());
    }

    @Test
    public void databaseCountsRecordingsAndKeepsThemOnUpgrade() {
        insert("Band A", "Lagu A", "/tmp/a.m4a", "0");
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        databaseHelper.open();
        assertEquals(1, databaseHelper.jumlahData());
        // Calls the upgrade from version 1 to 2 directly on the open database, and the one row
        // must survive it.
        databaseHelper.onUpgrade(databaseHelper.database(), 1, 2);
        assertEquals(1, databaseHelper.getRekamanList().size());
    }
}
