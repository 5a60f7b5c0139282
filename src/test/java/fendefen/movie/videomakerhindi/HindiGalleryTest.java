/*
 * Robolectric tests for the screens before arranging: the home screen, the theme list, the
 * HindiSaveAssetsToInternal copy service, the gallery's bucket list and grid with its selection
 * strip, and the selected-images adapter. Theme name, bucket id, grid adapter and the chosen-photo
 * list are all static. setUp clears the list and the bucket id, and tests that need a theme set it
 * themselves. Photo fixtures are written to external storage and registered in the MediaStore
 * before an activity is built, and services are run by hand with buildService.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.videolib.libffmpeg.FileUtils;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiThemeActivity;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiAll_Gallery_Selected;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiAll_Gallery_SelectedAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.Hindimodel.HindiGallaryPhotoList;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiSaveAssetsToInternal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HindiGalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs AsyncTask work synchronously, so the gallery's loading has finished by the time the
        // idles return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HindiExtend.Final_Selected_Image.clear();
        // bucketid is static and is reset to 0 before each test.
        HindiGalleryPhotoListActivity.bucketid = 0;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity a) {
        // Consumes the next started activity, so each call checks a different start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensThemesAndCreations() {
        HindiHomeActivity a = Robolectric.buildActivity(HindiHomeActivity.class).setup().get();
        // onCreate must publish the activity itself through the static mContext.
        assertSame(a, HindiHomeActivity.mContext);
        a.findViewById(R.id.ivBtnCreate).performClick();
        assertEquals(HindiThemeActivity.class.getName(), next(a));
        a.findViewById(R.id.ivBtnMyCreation).performClick();
        assertEquals(HindiMyCreationActivity.class.getName(), next(a));
    }

    @Test
    public void themeTapRecordsNameStartsCopyAndOpensGallery() {
        HindiThemeActivity a = Robolectric.buildActivity(HindiThemeActivity.class).setup().get();
        idle(500);
        RecyclerView rv = a.findViewById(R.id.recycler_theme);
        // The theme list has three entries, and item 0 is custom. Custom records its name but
        // starts no copy service, while item 1, birthday, starts HindiSaveAssetsToInternal with
        // the name in "asset_name".
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("custom", HindiMyApplication.selectedThemeName);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(HindiGalleryPhotoListActivity.class.getName(), next(a));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("birthday", HindiMyApplication.selectedThemeName);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HindiSaveAssetsToInternal.class.getName(), service.getComponent().getClassName());
        assertEquals("birthday", service.getStringExtra("asset_name"));
        assertEquals(HindiGalleryPhotoListActivity.class.getName(), next(a));
    }

    private void copy(String theme) {
        // Runs the service synchronously: create, then one start command with flags 0 and start id
        // 1.
        Intent i = new Intent(app, HindiSaveAssetsToInternal.class).putExtra("asset_name", theme);
        Robolectric.buildService(HindiSaveAssetsToInternal.class, i).create().startCommand(0, 1);
    }

    private byte[] asset(String folder) throws Exception {
        // Returns the bytes of the last file an asset folder lists, which serves as the expected
        // music content.
        String[] names = app.getAssets().list(folder);
        try (InputStream in = app.getAssets().open(folder + "/" + names[names.length - 1])) {
            return in.readAllBytes();
        }
    }

    @Test
    public void copyWritesFramesAndDefaultTrack() throws Exception {
        copy("birthday");
        // There must be one copied asset per theme frame, named with a two-digit index from 01.
        // For example, 12 frames end at asset12.jpg.
        String[] frames = app.getAssets().list("theme_related_image/birthday");
        assertTrue(frames.length > 0);
        File assets = new File(HindiMyApplication.folderPath, "assets");
        assertEquals(frames.length, assets.list().length);
        assertTrue(new File(assets, String.format("asset%02d.jpg", frames.length)).length() > 0);
        // The copy must point the music data at temp_def.mp3 in the audio temp folder, holding the
        // theme's music asset, and must install default_Gujarati_musicData itself rather than a
        // copy.
        String track = HindiMyApplication.getInstance().getMusicData().track_data;
        assertEquals(new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp_def.mp3").getAbsolutePath(), track);
        assertArrayEquals(asset("theme_music/birthday"), Files.readAllBytes(new File(track).toPath()));
        assertSame(HindiMyApplication.default_Gujarati_musicData, HindiMyApplication.getInstance().getMusicData());

        // Copying a second theme overwrites the track, so love's track must match the newyearmusic
        // asset.
        copy("love");
        track = HindiMyApplication.getInstance().getMusicData().track_data;
        assertArrayEquals(asset("newyearmusic"), Files.readAllBytes(new File(track).toPath()));
    }

    /**
     * The controller is kept so a test can pause and resume the same gallery instance.
     */
    private ActivityController<HindiGalleryPhotoListActivity> controller;
    private final File root = Environment.getExternalStorageDirectory();
    private final File camera = new File(root, "Camera"), trips = new File(root, "Trips"), own = new File(root, "PhotoVideoMaker");

    private HindiGalleryPhotoListActivity gallery(String theme) throws Exception {
        // Camera gets three photos and Trips one. PhotoVideoMaker also gets one, yet the list is
        // expected to show only two buckets.
        for (int i = 0; i < 3; i++) HindiTestSupport.jpeg(camera, "c" + i + ".jpg", 64, 48);
        HindiTestSupport.jpeg(trips, "t.jpg", 64, 48);
        HindiTestSupport.jpeg(own, "o.jpg", 64, 48);
        HindiTestSupport.registerMediaStore(camera, trips, own);
        HindiMyApplication.selectedThemeName = theme;
        controller = Robolectric.buildActivity(HindiGalleryPhotoListActivity.class).setup();
        idle(100);
        return controller.get();
    }

    @Test
    public void galleryListsBucketsOpensGridAndBackReturnsToList() throws Exception {
        HindiGalleryPhotoListActivity a = gallery("birthday");
        ListView lv = a.findViewById(R.id.listview);
        // Buckets are listed Camera first. Each row shows the name and the count in brackets, for
        // example "Trips" and "(1)".
        assertEquals(2, lv.getAdapter().getCount());
        HindiGallaryPhotoList first = (HindiGallaryPhotoList) lv.getAdapter().getItem(0);
        assertEquals("Camera", first.getFile_bucketName());
        assertEquals(3, first.get_Folder_Size());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Trips", ((TextView) row.findViewById(R.id.title_list)).getText().toString());
        assertEquals("(1)", ((TextView) row.findViewById(R.id.title_list_size)).getText().toString());

        // Tapping bucket 1 shows the grid with that bucket's single photo. Back then returns to
        // the list instead of finishing the activity.
        lv.performItemClick(null, 1, 1);
        idle(100);
        GridView grid = a.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnr_gridview).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        a.onBackPressed();
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lnr_gridview).getVisibility());
        assertFalse(a.isFinishing());

        // A photo added while the screen is open only appears after pause and resume, when the
        // list reloads and the count becomes "(2)".
        HindiTestSupport.jpeg(trips, "t2.jpg", 64, 48);
        HindiTestSupport.registerMediaStore(camera, trips, own);
        controller.pause().resume();
        idle(100);
        row = lv.getAdapter().getView(1, null, lv);
        assertEquals("(2)", ((TextView) row.findViewById(R.id.title_list_size)).getText().toString());
    }

    @Test
    public void sameNamedBucketsStayApartAndMissingFirstBucketIsSkipped() throws Exception {
        // x/Camera shares its bucket name with Camera but lives in a different folder.
        File other = new File(root, "x/Camera");
        HindiTestSupport.jpeg(new File(root, "Album"), "gone.jpg", 64, 48);
        HindiTestSupport.jpeg(camera, "a0.jpg", 64, 48);
        HindiTestSupport.jpeg(other, "b0.jpg", 64, 48);
        HindiTestSupport.registerMediaStore(new File(root, "Album"), camera, other);
        // Album's only file is deleted after its row is registered, so that bucket's row points to
        // nothing.
        assertTrue(new File(root, "Album/gone.jpg").delete());
        // Adds a second row to each Camera folder with only _data set, so each is expected to
        // count two photos.
        for (File f : new File[] {camera, other}) {
            ContentValues row = new ContentValues();
            row.put("_data", HindiTestSupport.jpeg(f, "n.jpg", 64, 48).getAbsolutePath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        HindiGalleryPhotoListActivity a = Robolectric.buildActivity(HindiGalleryPhotoListActivity.class).setup().get();
        idle(100);
        ListView lv = a.findViewById(R.id.listview);
        // Two buckets are expected: the two same-named folders kept apart, and Album left out.
        assertEquals(2, lv.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(2, ((HindiGallaryPhotoList) lv.getAdapter().getItem(i)).get_Folder_Size());
        }
    }

    @Test
    public void noImagesDeleteAllAndBackDoNotCrash() {
        // With a null static grid adapter and an empty MediaStore, delete-all and back must not
        // throw, and back then finishes the activity.
        HindiGalleryPhotoListActivity.gridadapter = null;
        HindiTestSupport.registerMediaStore();
        HindiGalleryPhotoListActivity a = Robolectric.buildActivity(HindiGalleryPhotoListActivity.class).setup().get();
        idle(100);
        a.findViewById(R.id.imageViewDelete).performClick();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectingFliesIntoStripDeleteAndBinRemove() throws Exception {
        HindiGalleryPhotoListActivity a = gallery("birthday");
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        idle(100);
        GridView grid = a.findViewById(R.id.gridView);
        // Each tap adds a flying copy of the cell to flMoveArea.
        for (int i = 0; i < 3; i++) grid.getAdapter().getView(i, null, grid).performClick();
        ViewGroup flying = a.findViewById(R.id.flMoveArea);
        assertEquals(3, flying.getChildCount());
        // After 2000 ms of looper time the flying views must be gone, and the strip, list and
        // counter must all show three.
        idle(2000);
        assertEquals(0, flying.getChildCount());
        LinearLayout strip = a.findViewById(R.id.llHsList);
        TextView counter = a.findViewById(R.id.textViewselected);
        assertEquals(3, HindiExtend.Final_Selected_Image.size());
        assertEquals(3, strip.getChildCount());
        assertEquals("3", counter.getText().toString());

        String second = HindiExtend.Final_Selected_Image.get(1);
        // Removing strip item 1 drops that URI from the list; the 1000 ms idle lets the removal
        // finish before the strip is counted.
        strip.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        idle(1000);
        assertFalse(HindiExtend.Final_Selected_Image.contains(second));
        assertEquals(2, strip.getChildCount());
        assertEquals("2", counter.getText().toString());

        // Delete-all must empty the list, the strip and the counter at once.
        a.findViewById(R.id.imageViewDelete).performClick();
        assertTrue(HindiExtend.Final_Selected_Image.isEmpty());
        assertEquals(0, strip.getChildCount());
        assertEquals("0", counter.getText().toString());
    }

    @Test
    public void nextNeedsTwoAndAtMostFifteenUnlessCustom() throws Exception {
        HindiGalleryPhotoListActivity a = gallery("birthday");
        View next = a.findViewById(R.id.ivBtnNext);
        // One entry triggers the at-least-2 toast and no screen starts.
        HindiExtend.Final_Selected_Image.add("x0");
        next.performClick();
        assertEquals(a.getString(R.string.select_at_least_2_images), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Sixteen entries trigger the 15-image limit toast for a normal theme.
        for (int i = 1; i < 16; i++) HindiExtend.Final_Selected_Image.add("x" + i);
        next.performClick();
        assertEquals(a.getString(R.string.Cant_selecy_more_than_15_images), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Under the custom theme the same sixteen entries pass, using the imageViewNext button.
        HindiMyApplication.selectedThemeName = "custom";
        a.findViewById(R.id.imageViewNext).performClick();
        assertEquals(HindiImageArrangeActivity.class.getName(), next(a));

        HindiMyApplication.selectedThemeName = "birthday";
        // Trimming to two entries, x0 and x1, lets a normal theme pass through ivBtnNext.
        HindiExtend.Final_Selected_Image.subList(2, 16).clear();
        next.performClick();
        assertEquals(HindiImageArrangeActivity.class.getName(), next(a));
    }

    @Test
    public void selectedAdapterTogglesPaths() {
        // The test initialises the ImageLoader singleton and stores it in HindiExtend.imgLoader
        // before any cell is built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        HindiExtend.imgLoader = ImageLoader.getInstance();
        HindiAll_Gallery_SelectedAdapter adapter = new HindiAll_Gallery_SelectedAdapter(app,
                Arrays.asList(new HindiAll_Gallery_Selected("/p/a.jpg", 0), new HindiAll_Gallery_Selected("/p/b.jpg", 0)));
        ViewGroup cell = (ViewGroup) adapter.getView(1, null, new GridView(app));
        // Tapping the thumbnail adds that row's path and shows the selected marker; tapping the
        // select button removes it and hides the marker again.
        cell.findViewById(R.id.ivVideoThumb).performClick();
        assertEquals(Arrays.asList("/p/b.jpg"), HindiExtend.Final_Selected_Image);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.rev_selected).getVisibility());
        cell.findViewById(R.id.imgbtn_select).performClick();
        assertTrue(HindiExtend.Final_Selected_Image.isEmpty());
        assertEquals(View.GONE, cell.findViewById(R.id.rev_selected).getVisibility());
    }
}
