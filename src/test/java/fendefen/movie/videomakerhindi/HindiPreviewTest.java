/*
 * Exercises the slideshow preview: HindiImageCreatorService writing frames from the selected
 * pictures, the mask effects, and the preview activity's playback, seek bar, theme list, duration,
 * music, next and back controls. setUp puts three 64x48 JPEGs from edittmp into the static
 * selectedImages, chooses the custom theme and clears isBreak. Tests start the service themselves
 * through a Robolectric service controller; it finishes asynchronously, so they poll the static
 * isImageComplate flag, then sleep and idle the main looper before reading the screen. Progress
 * reaches the test through the application's HindiOnProgressReceiver, and frame paths collect in
 * app.videoImages.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiOnProgressReceiver;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiImageCreatorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HindiPreviewTest {
    HindiMyApplication app;

    @Before
    public void setUp() throws Exception {
        app = HindiMyApplication.getInstance();
        HindiMyApplication.selectedImages.clear();
        for (int k = 0; k < 3; k++) {
            File f = HindiTestSupport.jpeg(new File(HindiMyApplication.folderPath, "edittmp"), "p" + k + ".jpg", 64, 48);
            HindiMyApplication.selectedImages.add(f.getAbsolutePath());
        }
        HindiMyApplication.selectedThemeName = "custom";
        HindiMyApplication.isBreak = false;
    }

    /** Records progress; sets isBreak at callback number breakAt. */
    static class Receiver implements HindiOnProgressReceiver {
        /**
         * breakAt of -1 never matches, because count is at least 1 once it has been incremented.
         */
        int count, breakAt = -1;
        float last;
        boolean sawComplete;

        public void onImageProgressFrameUpdate(float p) {
            last = p;
            // Records whether the completion flag was already set during any progress callback;
            // serviceWritesAllFramesInOrder expects it never is, so the flag must rise only after
            // the last callback.
            sawComplete |= HindiImageCreatorService.isImageComplate;
            // Pre-increment: with breakAt = 1 the very first callback sets isBreak.
            if (++count == breakAt) HindiMyApplication.isBreak = true;
        }

        public void onVideoProgressFrameUpdate(float p) {
        }

        public void onProgressFinish(String r) {
        }
    }

    static void run(Intent intent) {
        // create() runs before startCommand, as on a device; startCommand is given flags 0 and
        // start id 1.
        Robolectric.buildService(HindiImageCreatorService.class, intent).create().startCommand(0, 1);
    }

    static void await() throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 s in all, then fails if the service never
        // flagged completion.
        for (int t = 0; t < 600 && !HindiImageCreatorService.isImageComplate; t++) Thread.sleep(50);
        assertTrue(HindiImageCreatorService.isImageComplate);
    }

    static void idle(long ms) throws InterruptedException {
        // The real sleep lets the worker post its results; the main looper then runs ms worth of
        // scheduled tasks, which is what advances the playback ticks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Building the activity must start HindiImageCreatorService; that intent is only checked here
     * and never run, so tests call run() themselves.
     */
    HindiPreviewActivityNew launch() throws InterruptedException {
        HindiPreviewActivityNew a = Robolectric.buildActivity(HindiPreviewActivityNew.class).setup().get();
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(HindiImageCreatorService.class.getName(), s.getComponent().getClassName());
        return a;
    }

    @Test
    public void serviceWritesAllFramesInOrder() throws Exception {
        Receiver r = new Receiver();
        app.setOnProgressReceiver(r);
        run(new Intent());
        await();
        // For three pictures the frame count is checked to be 2 * TOTAL_FRAME.
        assertEquals(2 * HindiFinalMaskBitmap.TOTAL_FRAME, app.videoImages.size());
        for (int k = 0; k < app.videoImages.size(); k++) {
            File f = new File(app.videoImages.get(k));
            assertEquals(new File(HindiMyApplication.folderPath, "tmp"), f.getParentFile());
            // Names are 1-based and zero-padded to five digits: index 0 is img_00001.jpg and index
            // 59 is img_00060.jpg.
            assertEquals(String.format("img_%05d.jpg", k + 1), f.getName());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels; every frame must keep
            // the 64x48 size of its input.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            assertEquals(64, o.outWidth);
            assertEquals(48, o.outHeight);
        }
        assertEquals(60, r.count);
        assertEquals(100f, r.last, 0.01f);
        assertFalse(r.sawComplete);
    }

    @Test
    public void newStartDropsTheRunningOne() throws Exception {
        run(new Intent());
        // A second start comes while the first run may still be going. Afterwards there must be 60
        // paths, all distinct, so frames from the dropped run are neither mixed in nor doubled.
        run(new Intent().putExtra("selected_theme", "SKEW_THEME"));
        await();
        // Extra wait, so a dropped run still adding paths would have time to show up in the count.
        Thread.sleep(300);
        assertEquals(60, app.videoImages.size());
        assertEquals(60, new java.util.HashSet<>(app.videoImages).size());
    }

    @Test
    public void isBreakStopsTheRun() throws Exception {
        Receiver r = new Receiver();
        r.breakAt = 1;
        app.setOnProgressReceiver(r);
        run(new Intent());
        Thread.sleep(1000);
        // Only the frame written before the break is recorded, and completion is never flagged.
        assertEquals(1, app.videoImages.size());
        assertFalse(HindiImageCreatorService.isImageComplate);
    }

    @Test
    public void masksGrowFromNothingToAll() {
        Path rect = new Path();
        rect.addRect(0, 0, 64, 48, Path.Direction.CW);
        // For every effect, the mask clipped to the 64x48 rectangle must cover nothing at frame 0,
        // part of it at frame 15 and all of it at the last frame.
        for (HindiFinalMaskBitmap.EFFECT e : HindiFinalMaskBitmap.EFFECT.values()) {
            int[] frames = {0, 15, HindiFinalMaskBitmap.TOTAL_FRAME - 1};
            boolean[] shown = new boolean[3], hidden = new boolean[3];
            for (int k = 0; k < 3; k++) {
                Path in = new Path(), out = new Path();
                // INTERSECT keeps the covered part and DIFFERENCE the uncovered part; a non-empty
                // result means some of the picture is shown or hidden respectively.
                in.op(rect, e.getMask(64, 48, frames[k]), Path.Op.INTERSECT);
                out.op(rect, e.getMask(64, 48, frames[k]), Path.Op.DIFFERENCE);
                shown[k] = !in.isEmpty();
                hidden[k] = !out.isEmpty();
            }
            String n = e.name();
            assertFalse(n, shown[0]);
            assertTrue(n, shown[1] && hidden[1]);
            assertFalse(n, hidden[2]);
        }
    }

    @Test
    public void tapPlaysPausesAndSeekBarSeeks() throws Exception {
        HindiPreviewActivityNew a = launch();
        run(new Intent());
        await();
        SeekBar bar = a.findViewById(R.id.sbPlayTime);
        TextView time = a.findViewById(R.id.tvTime);
        assertEquals("00:04", ((TextView) a.findViewById(R.id.tvEndTime)).getText().toString());
        // The first tap starts playback: after 2 s the bar is past 15 and the clock reads 00:01.
        // The second tap pauses, and the bar then stays put through another second.
        a.findViewById(R.id.image_preview).performClick();
        idle(2000);
        int p = bar.getProgress();
        assertTrue(p > 15);
        assertEquals("00:01", time.getText().toString());
        a.findViewById(R.id.image_preview).performClick();
        idle(1000);
        int paused = bar.getProgress();
        idle(1000);
        assertEquals(paused, bar.getProgress());
        // a drag: touch, move the bar, let go
        a.onStartTrackingTouch(bar);
        bar.setProgress(45);
        a.onStopTrackingTouch(bar);
        assertEquals("00:03", time.getText().toString());
    }

    @Test
    public void themeTapRegeneratesAndPlays() throws Exception {
        HindiPreviewActivityNew a = launch();
        run(new Intent());
        await();
        idle(100);
        RecyclerView list = a.findViewById(R.id.recycler_theme);
        assertEquals(7, list.getAdapter().getItemCount());
        // Tapping entry 1 of the seven themes clears videoImages, shows a dialog and starts the
        // service with selected_theme CIRCLE_THEME.
        list.getChildAt(1).findViewById(R.id.image_effect).performClick();
        assertEquals(0, app.videoImages.size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals("CIRCLE_THEME", s.getStringExtra("selected_theme"));
        // The started intent is run by hand. Once its frames are done, the dialog must be gone and
        // playback must have begun without a tap.
        run(s);
        await();
        idle(1500);
        assertFalse(d.isShowing());
        assertTrue(((SeekBar) a.findViewById(R.id.sbPlayTime)).getProgress() > 5);
    }

    @Test
    public void durationSetsEndTimeAndStickerOpens() throws Exception {
        HindiPreviewActivityNew a = launch();
        a.findViewById(R.id.btn_duration).performClick();
        idle(100);
        ((SeekBar) a.findViewById(R.id.seekbar_snap)).setProgress(5);
        assertEquals("00:10", ((TextView) a.findViewById(R.id.tvEndTime)).getText().toString());
        a.findViewById(R.id.btn_sticker).performClick();
        assertEquals(".Hindisticker.HindiStickerListActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void musicDialogDefaultUsesDefaultTrack() throws Exception {
        HindiMyApplication.selectedThemeName = "birthday";
        HindiMusicData m = new HindiMusicData();
        m.track_data = new File(HindiMyApplication.folderPath, "t.mp3").getPath();
        HindiMyApplication.default_Gujarati_musicData = m;
        // A 4000 ms media entry lets the default track's player prepare; the default button must
        // then install this exact instance.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(m.track_data)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        HindiPreviewActivityNew a = launch();
        a.findViewById(R.id.btn_music).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.defaultmusic).performClick();
        idle(100);
        assertSame(m, app.getMusicData());
    }

    @Test
    public void nextWaitsForFramesThenCreatesVideo() throws Exception {
        HindiPreviewActivityNew a = launch();
        // Next pressed before the frames exist starts nothing. Once the service completes, the
        // create-video service and the progress screen start without another tap.
        a.findViewById(R.id.ivBtnNext).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        run(new Intent());
        await();
        idle(300);
        assertEquals(".Hindiwebservice.HindiCreateVideoService", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
        assertEquals(".ProgressActivityNewHindi", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void backAsksThenReturnsToArrange() throws Exception {
        HindiPreviewActivityNew a = launch();
        // Back shows an AlertDialog; its positive button sets isBreak and opens the arrange
        // screen.
        a.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(HindiMyApplication.isBreak);
        assertEquals(".HindiImageArrangeActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * Installs music data for a file under folderPath. When readable is true, a 60 s media entry
     * is registered; otherwise the path has no media info and a MediaPlayer cannot prepare it.
     */
    HindiMusicData track(String name, boolean readable) {
        HindiMusicData m = new HindiMusicData();
        m.track_data = new File(HindiMyApplication.folderPath, name).getPath();
        if (readable) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(m.track_data)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.setMusicData(m);
        HindiMyApplication.isFromSdCardAudio = false;
        return m;
    }

    @Test
    public void durationChangeKeepsOneLoopAndReleasesPlayers() throws Exception {
        track("t.mp3", true);
        ActivityController<HindiPreviewActivityNew> c = Robolectric.buildActivity(HindiPreviewActivityNew.class).setup();
        HindiPreviewActivityNew a = c.get();
        run(new Intent());
        await();
        a.findViewById(R.id.image_preview).performClick();
        idle(500);
        // mPlayer is private and is read by reflection.
        MediaPlayer first = ReflectionHelpers.getField(a, "mPlayer");
        // stop then play while a tick is queued: one frame per 100 ms, old player freed
        a.duration_listener.onChange();
        idle(1000);
        assertEquals(10, ((SeekBar) a.findViewById(R.id.sbPlayTime)).getProgress(), 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        c.pause().stop();
        // The player held after pause and stop must also be released by destroy.
        MediaPlayer last = ReflectionHelpers.getField(a, "mPlayer");
        c.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void unreadableTrackPlaysSilently() throws Exception {
        track("none.mp3", false);
        HindiPreviewActivityNew a = launch();
        a.findViewById(R.id.image_preview).performClick();
        idle(500);
        // With no media info, playback goes on with no player: mPlayer stays null and no exception
        // escapes.
        assertNull(ReflectionHelpers.getField(a, "mPlayer"));
    }

    @Test
    public void minuteLongVideoStoresWholeLength() throws Exception {
        // With setSecond(30f), launching must store 60000 ms in track_duration.
        app.setSecond(30f);
        launch();
        assertEquals(60000, HindiMyApplication.track_duration);
    }
}
