/*
 * Robolectric tests that run the video pipeline end to end and then the screens that show its
 * result. makeVideo fills the application's videoImages list with blank JPEGs, starts
 * HindiCreateVideoService and pumps the main looper until the progress screen starts its next
 * activity; probe then runs the machine's ffprobe on the written file to check its streams and
 * length. The other tests build HindiFinalVideoActivity and HindiMyCreationActivity over empty
 * .mp4 files whose playback is registered with ShadowMediaPlayer, then click the save, delete and
 * player buttons and check the intents, files and dialogs that follow. The encoding tests need
 * ffmpeg and ffprobe on the PATH, since both are started with ProcessBuilder.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFinalVideoActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiCreateVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HindiVideoTest {
    /**
     * The Robolectric application of this test, cast to the app's class so its picture list,
     * seconds and music can be set directly.
     */
    private final HindiMyApplication app = (HindiMyApplication) RuntimeEnvironment.getApplication();
    /**
     * The app's output folder from the static folderPath; the service's output and the test videos
     * are both checked against it.
     */
    private final File folder = new File(HindiMyApplication.folderPath);

    /** Frames of 3 pictures at 1.5 s each, encoded with the progress screen showing. */
    private Intent makeVideo(ProgressActivityNewHindi progress) throws Exception {
        // Appends 60 blank 64×64 JPEGs, f0.jpg to f59.jpg under folder/tmp, to the application's
        // list in order; the callers then expect a 3.0 s result.
        for (int i = 0; i < 2 * 30; i++) {
            app.videoImages.add(HindiTestSupport.jpeg(new File(folder, "tmp"), "f" + i + ".jpg", 64, 64).getPath());
        }
        app.setSecond(1.5f);
        // Creates the service with an empty intent and calls onStartCommand with flags 0 and start
        // id 1 directly, as the system would after startService.
        Robolectric.buildService(HindiCreateVideoService.class, new Intent()).create().startCommand(0, 1);
        Intent next = null;
        // Polls up to 600 times with 50 ms sleeps, about 30 s, idling the main looper each round
        // so posted progress updates and the final startActivity run; if nothing starts, next
        // stays null and the caller fails on it.
        for (int i = 0; i < 600 && (next = shadowOf(progress).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    /**
     * ffprobe prints only values, one per line: each stream's codec_type and then the format
     * duration, so the duration is the last line.
     */
    private String probe(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "default=nw=1:nk=1", path).start();
        // The "\\A" delimiter makes next() return the whole output as one token; empty output
        // throws NoSuchElementException.
        return new Scanner(p.getInputStream()).useDelimiter("\\A").next();
    }

    private void assertLength(String probed, double seconds) {
        String[] lines = probed.trim().split("\n");
        // Allows 0.15 s either way, so a probed 2.9 passes for 3.0 but 3.2 fails.
        assertEquals(seconds, Double.parseDouble(lines[lines.length - 1]), 0.15);
    }

    @Test
    public void progressShowsEncodingAndOpensTheVideo() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // encoding begins.
        ProgressActivityNewHindi progress = Robolectric.buildActivity(ProgressActivityNewHindi.class).setup().get();
        Intent next = makeVideo(progress);
        assertEquals(HindiFinalVideoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra(Intent.EXTRA_TEXT);
        // The video must land directly in the app folder, not in the tmp subfolder that holds the
        // frames.
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(path.endsWith(".mp4"));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pbVideo)).getProgress());
        assertTrue(progress.isFinishing());
        String probed = probe(path);
        // No music data was set, so the video must have no audio stream.
        assertFalse(probed.contains("audio"));
        assertLength(probed, 3.0);
    }

    @Test
    public void musicIsTheSoundCutToTheVideo() throws Exception {
        // A 7 s sine tone written by ffmpeg beside the app folder; waitFor makes sure the file is
        // complete before the service reads it.
        File track = new File(folder.getParentFile(), "track.mp3");
        new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=duration=7",
                track.getPath()).start().waitFor();
        HindiMusicData music = new HindiMusicData();
        music.track_data = track.getPath();
        app.setMusicData(music);
        ProgressActivityNewHindi progress = Robolectric.buildActivity(ProgressActivityNewHindi.class).setup().get();
        String probed = probe(makeVideo(progress).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(probed.contains("video") && probed.contains("audio"));
        // The 7 s track must be cut down to the 3.0 s video, not lengthen it.
        assertLength(probed, 3.0);
    }

    private File video(String name, long modified) throws Exception {
        // Each call may be the first in a fresh test, so FileProvider's cached root is dropped
        // before getUriForFile builds one.
        HindiTestSupport.resetFileProvider();
        File file = new File(folder, name);
        // Fails if a file of that name is already there; the file stays empty, since only its name
        // and time matter.
        assertTrue(file.createNewFile());
        // The modification time is the sort key for the creations list.
        file.setLastModified(modified);
        // ShadowMediaPlayer only prepares sources that have registered MediaInfo; 4000 ms of
        // playback with no preparation delay is registered for both the content URI and the plain
        // path, whichever the screen hands to the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, FileProvider.getUriForFile(app,
                "fendefen.movie.videomakerhindi.provider", file)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        return file;
    }

    @Test
    public void finalScreenPlaysSharesAndDeletes() throws Exception {
        File file = video("a.mp4", 1000);
        ActivityController<HindiFinalVideoActivity> c = Robolectric.buildActivity(HindiFinalVideoActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, file.getPath())).setup();
        // Runs the player's posted prepare callbacks so playback has started before isPlaying is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        EasyVideoPlayer player = c.get().findViewById(R.id.player);
        assertTrue(player.isPlaying());

        c.get().findViewById(R.id.ivBtnSave).performClick();
        Intent chooser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream must be a content URI from FileProvider
        // rather than a file path.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Opening the share chooser must pause playback.
        assertFalse(player.isPlaying());

        c.get().findViewById(R.id.imgDeleteVideo).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // The first delete sent to the content resolver must select exactly the deleted file's
        // path.
        assertArrayEquals(new String[]{file.getPath()},
                shadowOf(app.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs());
        // Advances the main looper clock by 2 s so messages delayed up to then run before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HindiMyCreationActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void myCreationsListsNewestFirstOpensWalksAndDeletes() throws Exception {
        // Times 1,000,000, 3,000,000 and 2,000,000 ms sort newest first as b, c, a, so row 1 must
        // be c; d.jpg is not a video and keeps the count at 3.
        File a = video("a.mp4", 1000000), b = video("b.mp4", 3000000), c = video("c.mp4", 2000000);
        new File(folder, "d.jpg").createNewFile();
        HindiMyCreationActivity list = Robolectric.buildActivity(HindiMyCreationActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_video);
        assertEquals(3, rv.getChildCount());
        assertEquals("c", ((TextView) rv.getChildAt(1).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals(View.GONE, HindiMyCreationActivity.nullimg.getVisibility());

        HindiMyCreationActivity.mAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(1).findViewById(R.id.ivVideoThumb).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(c.getPath(), open.getStringExtra("videourl"));
        // The whole list goes along in the same newest-first order, b, c, a.
        assertEquals(Arrays.asList(b.getPath(), c.getPath(), a.getPath()), open.getStringArrayListExtra("videoArray"));
        HindiFinalVideoActivity screen = Robolectric.buildActivity(HindiFinalVideoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of the player is its control bar, after the surface; in that bar child 2 is the
        // next button, after previous and play/pause.
        ViewGroup controls = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.player)).getChildAt(1);
        controls.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // From c, next moves to a, the last entry, so the next button is hidden there.
        assertEquals(View.GONE, controls.getChildAt(2).getVisibility());
        assertTrue(((EasyVideoPlayer) screen.findViewById(R.id.player)).isPlaying());
        screen.findViewById(R.id.ivBtnSave).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // After next the screen shows a, so sharing must hand over a's content URI, not c's.
        assertEquals(FileProvider.getUriForFile(app, "fendefen.movie.videomakerhindi.provider", a),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        screen.findViewById(R.id.imgDeleteVideo).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete acts on the video now shown, a, and leaves c, the one that opened the screen.
        assertFalse(a.exists());
        assertTrue(c.exists());

        // Row 0 of the list is b, the newest.
        rv.getChildAt(0).findViewById(R.id.ivBtnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertEquals(2, HindiMyCreationActivity.mAdapter.getItemCount());
    }

    @Test
    public void myCreationsShowsNullImageWhenEmpty() {
        Robolectric.buildActivity(HindiMyCreationActivity.class).setup();
        // Relies on the folder holding no .mp4 files when this test starts.
        assertEquals(View.VISIBLE, HindiMyCreationActivity.nullimg.getVisibility());
    }
}
