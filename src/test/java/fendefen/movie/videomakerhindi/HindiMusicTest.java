/*
 * Drives the music-choosing screens under Robolectric: the preview's music dialog, the song edit
 * screen, the tabbed picker and the audio picker. Each test checks that a chosen track comes back
 * as result extras and lands in the application's shared music data. setUp writes two files into
 * the public music folder, passes that folder to HindiTestSupport.registerMediaStore, and makes
 * paused AsyncTasks run inline. The helpers lay out a page's RecyclerView so its rows exist as
 * children, and idle() sleeps and then drains the main looper so background work can post its
 * results before a test reads the screen.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiSongEditActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.Hindifragment.HindiMusicListFragment;
import fendefen.movie.videomakerhindi.Hinditablayout.HindiFragementChristmasMusic;
import fendefen.movie.videomakerhindi.Hinditablayout.HindiFragmentMusic;
import fendefen.movie.videomakerhindi.Hinditablayout.HindiMusicSelaction;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiSaveAssetsToInternal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HindiMusicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Public music folder; setUp fills it, and the device tab and the audio picker are both
     * expected to list exactly its two files.
     */
    private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask body on the calling thread when it is executed, so queries have
        // finished by the time a test idles; leavingDeviceTabBeforeItsQueryRunsDoesNotCrash
        // replaces this with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        music.mkdirs();
        // beta is written first, yet the tests expect alpha.m4a in row 0, so row order does not
        // follow write order.
        for (String n : new String[]{"beta.mp3", "alpha.m4a"}) {
            try (FileOutputStream out = new FileOutputStream(new File(music, n))) {
                out.write(new byte[2048]);
            }
        }
        // Without this the media store holds no entries, and the lists that the tests count would
        // be empty instead of holding two rows.
        HindiTestSupport.registerMediaStore(music);
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives work on other threads time to post to the main looper; idleFor then
        // runs every main-looper task due within the next 500 ms of shadow time.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void playable(String path) {
        // Gives ShadowMediaPlayer a 3000 ms entry with no preparation delay for this path, so a
        // MediaPlayer set to the path can prepare instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The list of the picker's page that holds a fragment of the given class, laid out. */
    private static RecyclerView list(FragmentActivity a, Class<?> page) {
        // Takes the first attached fragment of the given class; if there is none it throws an
        // AssertionError naming the class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                // Forces a 480x800 measure and layout so the RecyclerView binds rows as child
                // views; the getChildAt(0) and getChildAt(1) calls in the tests need those rows to
                // exist.
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 800);
                return rv;
            }
        }
        throw new AssertionError(page);
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds the preview screen with two 64x48 JPEGs and the birthday theme, then taps the music
     * button, so the latest dialog is the music dialog that the tests click into.
     */
    private HindiPreviewActivityNew preview() throws Exception {
        File pics = new File(app.getFilesDir(), "pics");
        // selectedImages is static, so it is cleared first; otherwise paths left by earlier tests
        // would remain in it.
        HindiMyApplication.selectedImages.clear();
        for (int i = 0; i < 2; i++) HindiMyApplication.selectedImages.add(HindiTestSupport.jpeg(pics, i + ".jpg", 64, 48).getPath());
        HindiMyApplication.selectedThemeName = "birthday";
        HindiPreviewActivityNew p = Robolectric.buildActivity(HindiPreviewActivityNew.class).setup().get();
        p.findViewById(R.id.btn_music).performClick();
        return p;
    }

    @Test
    public void pickedDefaultTrackReachesPreview() throws Exception {
        HindiPreviewActivityNew p = preview();
        // Choosing add-music starts the song edit screen for a result with request code 101, and
        // that result is later fed back to the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_musicbc).performClick();
        IntentForResult toEdit = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(101, toEdit.requestCode);
        HindiSongEditActivity edit = Robolectric.buildActivity(HindiSongEditActivity.class, toEdit.intent).setup().get();
        // The edit screen starts the picker as soon as it is set up, so its next started activity
        // is the picker's intent.
        IntentForResult toPicker = shadowOf(edit).getNextStartedActivityForResult();
        HindiMusicSelaction picker = Robolectric.buildActivity(HindiMusicSelaction.class, toPicker.intent).setup().get();
        idle();

        // DEFAULT tab: the bundled tracks, copied to files
        RecyclerView rv = list(picker, HindiFragementChristmasMusic.class);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("newyear_tone.mp3", text(rv.getChildAt(0), R.id.row_title));
        rv.getChildAt(1).performClick();
        // Row 1 is picked. Its result must be RESULT_OK, and its MusicFile must name an existing
        // file of exactly the length asserted.
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = picked.getStringExtra("MusicFile");
        assertEquals(12452, new File(path).length());

        // Feeding the picker's result back makes the edit screen finish with RESULT_OK and store
        // the path as track_data of the application's music data.
        shadowOf(edit).receiveResult(toPicker.intent, Activity.RESULT_OK, picked);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(path, HindiMyApplication.getInstance().getMusicData().track_data);

        // Registered before the preview handles the result, so a MediaPlayer set to this path can
        // prepare.
        playable(path);
        shadowOf(p).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        View frag = p.getSupportFragmentManager().findFragmentByTag("MUSIC").getView();
        assertEquals("birthday_tone.mp3", text(frag, R.id.song_name));
    }

    @Test
    public void backChangesNothingAndIntExtrasAreTaken() throws Exception {
        // A fresh instance, so assertSame can tell whether Back replaced the shared music data.
        HindiMusicData before = new HindiMusicData();
        HindiMyApplication.getInstance().setMusicData(before);
        HindiSongEditActivity edit = Robolectric.buildActivity(HindiSongEditActivity.class).setup().get();
        IntentForResult toPicker = shadowOf(edit).getNextStartedActivityForResult();
        HindiMusicSelaction picker = Robolectric.buildActivity(HindiMusicSelaction.class, toPicker.intent).setup().get();
        picker.findViewById(R.id.btnCreateBack).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertSame(before, HindiMyApplication.getInstance().getMusicData());

        edit = Robolectric.buildActivity(HindiSongEditActivity.class).setup().get();
        // SeekTime and Duration are sent as int extras here, where the device tab sends SeekTime
        // as a String; the result must still be taken as RESULT_OK.
        Intent i = new Intent().putExtra("MusicFile", "/x/a.mp3").putExtra("SeekTime", 1500).putExtra("Duration", 4000).putExtra("MusicName", "a");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, i);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("/x/a.mp3", HindiMyApplication.getInstance().getMusicData().track_data);
        // track_Title is read through the class, so it is a static field shared by every
        // HindiMusicData.
        assertEquals("a", HindiMusicData.track_Title);
    }

    @Test
    public void deviceTabListsTracksAndTabsSwitchPages() throws Exception {
        HindiMusicSelaction picker = Robolectric.buildActivity(HindiMusicSelaction.class).setup().get();
        idle();
        // The strip is the first child of sliding_tabs, and each of its children is one tab label.
        ViewGroup strip = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.sliding_tabs)).getChildAt(0);
        ViewPager pager = picker.findViewById(R.id.pager);
        assertEquals("DEVICE MUSIC", ((TextView) strip.getChildAt(0)).getText().toString());
        // Clicking tab 1 moves the pager to page 1, turns that label white (0xFFFFFFFF) and takes
        // white off tab 0.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFFFFFFFF, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(0xFFFFFFFF, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        assertTrue(strip.getWidth() > 0);
        // The two tabs split the strip evenly under integer division; for example, a 480 px strip
        // gives each tab 240 px.
        assertEquals(strip.getWidth() / 2, strip.getChildAt(0).getWidth());

        RecyclerView rv = list(picker, HindiFragmentMusic.class);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("alpha.m4a", text(rv.getChildAt(0), R.id.row_title));
        rv.getChildAt(1).performClick();
        // The result carries the clicked file's absolute path and SeekTime as the String "00".
        assertEquals(new File(music, "beta.mp3").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("MusicFile"));
        assertEquals("00", shadowOf(picker).getResultIntent().getStringExtra("SeekTime"));
    }

    @Test
    public void leavingDeviceTabBeforeItsQueryRunsDoesNotCrash() throws Exception {
        List<Runnable> queries = new ArrayList<>();
        // Queues AsyncTask bodies instead of running them, so the query can be run only after the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        Robolectric.buildActivity(HindiMusicSelaction.class).setup().pause().stop().destroy();
        // Setting up the picker queues exactly one query.
        assertEquals(1, queries.size());
        // The query runs after its fragments and views are gone; running it and idling must not
        // throw.
        queries.get(0).run();
        idle();
    }

    @Test
    public void defaultChoiceSetsThemeTrack() throws Exception {
        Intent copy = new Intent(app, HindiSaveAssetsToInternal.class).putExtra("asset_name", "birthday");
        // Running the copy service for birthday is what fills default_Gujarati_musicData, which
        // the default button is then expected to install as the same instance.
        Robolectric.buildService(HindiSaveAssetsToInternal.class, copy).create().startCommand(0, 1);
        HindiMusicData def = HindiMyApplication.default_Gujarati_musicData;
        playable(def.track_data);
        // Cleared to null, so the later assertSame shows that the default button set the music
        // data.
        HindiMyApplication.getInstance().setMusicData(null);
        HindiPreviewActivityNew p = preview();
        ShadowDialog.getLatestDialog().findViewById(R.id.defaultmusic).performClick();
        idle();
        assertSame(def, HindiMyApplication.getInstance().getMusicData());
        View frag = p.getSupportFragmentManager().findFragmentByTag("MUSIC").getView();
        // The label is "Default (" followed by the theme name and ")".
        assertEquals("Default (birthday)", text(frag, R.id.song_name));
    }

    @Test
    public void audioPickerReturnsPathAndName() throws Exception {
        HindiAudioSelectActivity a = Robolectric.buildActivity(HindiAudioSelectActivity.class).setup().get();
        idle();
        RecyclerView rv = list(a, HindiMusicListFragment.class);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The click goes to the row's rlGridCell, not the row root. The result gives the absolute
        // path and the file name without its extension, and the activity finishes.
        rv.getChildAt(1).findViewById(R.id.rlGridCell).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(new File(music, "beta.mp3").getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("audiopath"));
        assertEquals("beta", shadowOf(a).getResultIntent().getStringExtra("audioname"));
        assertTrue(a.isFinishing());
    }
}
