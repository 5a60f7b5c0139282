/*
 * One end-to-end test takes three camera photos through home, themes, gallery, arrange, frame,
 * preview and progress to the final video screen. The test itself runs each service the screens
 * request: it pulls the started intent and calls buildService with it. Each screen is built from
 * the intent the one before it started, so the extras carry over. The resulting file is checked
 * with an external ffprobe process for a video and an audio stream and for its duration.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFinalVideoActivity;
import fendefen.movie.videomakerhindi.Hindiactivities.HindiFrameActivity;
import fendefen.movie.videomakerhindi.Hindiactivities.HindiThemeActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiCreateVideoService;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiImageCreatorService;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiSaveAssetsToInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The whole way, as a user goes: launcher, theme, photos, arrange, frame, preview, video. */
@RunWith(RobolectricTestRunner.class)
public class HindiJourneyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the screen to start the next one, then starts it with that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent intent = null;
        // Up to 1500 rounds of 20 ms real sleep plus 20 ms looper time. The sleep lets worker
        // threads progress, and the idle runs the UI work they post.
        for (int n = 0; n < 1500 && (intent = shadowOf(from).getNextStartedActivity()) == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the intent that was actually started keeps its extras, such as
        // EXTRA_TEXT on the final screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent service(Class<?> service) {
        Intent intent;
        while (!(intent = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(service.getName())) ;
        return intent;
    }

    @Test
    public void photosBecomeAVideoWithTheThemesMusic() throws Exception {
        // Runs AsyncTask work synchronously for the whole journey.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File camera = new File(Environment.getExternalStorageDirectory(), "Camera");
        for (int i = 0; i < 3; i++) HindiTestSupport.jpeg(camera, "c" + i + ".jpg", 64, 48);
        HindiTestSupport.registerMediaStore(camera);
        HindiTestSupport.resetFileProvider();

        HindiHomeActivity home = Robolectric.buildActivity(HindiHomeActivity.class).setup().get();
        home.findViewById(R.id.ivBtnCreate).performClick();
        HindiThemeActivity themes = next(home, HindiThemeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((RecyclerView) themes.findViewById(R.id.recycler_theme)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the copy service that the birthday theme requested. It sets the music track that
        // the video later uses.
        Robolectric.buildService(HindiSaveAssetsToInternal.class, service(HindiSaveAssetsToInternal.class)).create().startCommand(0, 1);
        String track = HindiMyApplication.getInstance().getMusicData().track_data;
        // Registers the track with ShadowMediaPlayer with a 3000 ms duration and no preparation
        // delay, so players opened on it get media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(track)), new ShadowMediaPlayer.MediaInfo(3000, 0));

        HindiGalleryPhotoListActivity gallery = next(themes, HindiGalleryPhotoListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ListView) gallery.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = gallery.findViewById(R.id.gridView);
        for (int i = 0; i < 3; i++) grid.getAdapter().getView(i, null, grid).performClick();
        // 2000 ms lets the flying selection animations finish before Next is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        gallery.findViewById(R.id.imageViewNext).performClick();

        HindiImageArrangeActivity arrange = next(gallery, HindiImageArrangeActivity.class);
        arrange.findViewById(R.id.ivBtnNext).performClick();
        HindiFrameActivity frames = next(arrange, HindiFrameActivity.class);
        frames.findViewById(R.id.ivBtnNext).performClick();
        HindiPreviewActivityNew preview = next(frames, HindiPreviewActivityNew.class);
        // The preview screen requests the image creator service, which is run before the video is
        // started.
        Robolectric.buildService(HindiImageCreatorService.class, service(HindiImageCreatorService.class)).create().startCommand(0, 1);
        preview.findViewById(R.id.ivBtnNext).performClick();
        ProgressActivityNewHindi progress = next(preview, ProgressActivityNewHindi.class);
        // The video service reports to the progress screen, which then opens the final screen with
        // the file path in EXTRA_TEXT.
        Robolectric.buildService(HindiCreateVideoService.class, service(HindiCreateVideoService.class)).create().startCommand(0, 1);
        HindiFinalVideoActivity video = next(progress, HindiFinalVideoActivity.class);

        File mp4 = new File(video.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // ffprobe must be on the PATH of the machine running the tests. With nk=1 it prints bare
        // values: the stream codec types first, then the format duration.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "default=nw=1:nk=1", mp4.getPath()).start();
        String[] probed = new String(probe.getInputStream().readAllBytes()).trim().split("\n");
        assertEquals("[video, audio]", java.util.Arrays.toString(java.util.Arrays.copyOf(probed, 2)));
        // The duration must be within 0.15 s of 4.0.
        assertEquals(2 * 2.0, Double.parseDouble(probed[2]), 0.15);
        // The video must be written into the PhotoVideoMaker folder.
        assertTrue(mp4.getParentFile().getPath().endsWith("PhotoVideoMaker"));
    }
}
