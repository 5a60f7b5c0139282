/*
 * Robolectric tests for the photo-arranging screen and the frame screen that follows it. Each test
 * seeds three small JPEGs of different shapes into the MediaStore and copies their content URIs
 * into the static HindiExtend.Final_Selected_Image list. It then drives HindiImageArrangeActivity
 * or HindiFrameActivity with clicks and touch events, and checks the files written under
 * PhotoVideoMaker and the static image lists in HindiMyApplication. That state is static, so setUp
 * refills it before every test. AsyncTasks run inline, and work on other threads is awaited by
 * polling. The last test checks HindiBitmapCompression's sampling, EXIF rotation and centre-crop
 * rules directly.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.escrow.editorpack.ImageEditorActivity;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFrameActivity;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiCheeseDynamicAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindidynamicgrid.HindiDynamicGridView;
import fendefen.movie.videomakerhindi.Hindimodel.HindiExtend;
import fendefen.movie.videomakerhindi.Hindiutil.HindiBitmapCompression;
import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HindiArrangeTest {
    private final File pics = new File(Environment.getExternalStorageDirectory(), "DCIM/t");
    /**
     * Root folder where the screens under test write their tmp, edittmp and pic_edit files, which
     * the tests read back.
     */
    private final File app = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker");
    /**
     * Content URIs of the three photos in _data order, so a.jpg, b.jpg and c.jpg sit at index 0, 1
     * and 2, and expected orders can be written by index.
     */
    private final List<String> uris = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Makes AsyncTask background work run synchronously on the calling thread, so it has
        // finished before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A landscape 40x20, a portrait 20x40 and a square 30x30 photo; later size checks rely on
        // the first two keeping their shapes.
        HindiTestSupport.jpeg(pics, "a.jpg", 40, 20);
        HindiTestSupport.jpeg(pics, "b.jpg", 20, 40);
        HindiTestSupport.jpeg(pics, "c.jpg", 30, 30);
        HindiTestSupport.registerMediaStore(pics);
        // Sorting by _data ASC puts the paths in a, b, c order, and column 0 is read as the row id
        // appended to the collection URI.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "_data ASC")) {
            while (c.moveToNext()) uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + c.getLong(0));
        }
        // The selection and image lists are static, so a previous test's paths would leak in
        // unless they are reset here.
        HindiExtend.Final_Selected_Image.clear();
        HindiExtend.Final_Selected_Image.addAll(uris);
        HindiMyApplication.selectedThemeName = "birthday";
        HindiMyApplication.selectedImages.clear();
        HindiMyApplication.selectedImages_early.clear();
    }

    private static void idle(int ms) {
        // Advances the main looper clock by ms, running every posted or delayed task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles until the activity has started another (image loading runs on its own threads). */
    private static Intent awaitStarted(Activity a) throws InterruptedException {
        // Up to 1000 rounds of 20 ms looper time plus 10 ms of real sleep. The sleep lets worker
        // threads progress, and peek leaves the intent queued so the final get can consume it; if
        // nothing starts in time the result is null.
        for (int n = 0; n < 1000 && shadowOf(a).peekNextStartedActivity() == null; n++) {
            idle(20);
            Thread.sleep(10);
        }
        return shadowOf(a).getNextStartedActivity();
    }

    private static String size(File f) {
        // Decodes only the bounds, so no pixels are loaded, and returns the size as text, for
        // example "40x20".
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return o.outWidth + "x" + o.outHeight;
    }

    private static void touch(View v, int action, View at) {
        // Builds a one-pointer event at the centre of child at, in its parent's coordinates, since
        // getLeft and getTop are relative to the parent.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    private HindiImageArrangeActivity arrange() {
        // setup runs create, start and resume; the 100 ms idle then lets posted work such as the
        // tmp frame writes complete.
        HindiImageArrangeActivity a = Robolectric.buildActivity(HindiImageArrangeActivity.class).setup().get();
        idle(100);
        return a;
    }

    @Test
    public void longPressDragSwapsCellsAndList() {
        HindiImageArrangeActivity a = arrange();
        HindiDynamicGridView grid = a.findViewById(R.id.dynamic_grid);
        // opening in square mode wrote the centre-cropped tmp frames
        assertEquals(HindiUtils.width + "x" + HindiUtils.width, size(new File(app, "tmp/frame_00003.jpg")));
        // Holding the down event for 1000 ms of looper time is what triggers the long press that
        // puts the grid into edit mode.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        idle(1000);
        assertTrue(grid.isEditMode());
        // Moving onto cell 1 and lifting there swaps cells 0 and 1, so a-b-c becomes b-a-c in both
        // the shared list and the adapter, and the lift leaves edit mode.
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
        List<String> swapped = Arrays.asList(uris.get(1), uris.get(0), uris.get(2));
        assertEquals(swapped, HindiExtend.Final_Selected_Image);
        HindiCheeseDynamicAdapter ad = (HindiCheeseDynamicAdapter) grid.getAdapter();
        assertEquals(swapped, Arrays.asList(ad.getItem(0), ad.getItem(1), ad.getItem(2)));
        assertFalse(grid.isEditMode());
    }

    @Test
    public void editRotatesPictureIntoItsSlot() throws Exception {
        HindiImageArrangeActivity a = arrange();
        HindiDynamicGridView grid = a.findViewById(R.id.dynamic_grid);
        // The edit button of cell 0 starts the editor for a result, passing that cell's URI as
        // "imguri".
        grid.getChildAt(0).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(uris.get(0), edit.getStringExtra("imguri"));
        // The editor is built from the very intent the arrange screen sent, so the "output" path
        // it saves to is the one the test reads back.
        ImageEditorActivity e = Robolectric.buildActivity(ImageEditorActivity.class, edit).setup().get();
        e.findViewById(R.id.editor_rotate).performClick();
        e.findViewById(R.id.editor_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        File out = new File(edit.getStringExtra("output"));
        assertEquals(new File(app, "pic_edit"), out.getParentFile());
        // a.jpg is 40x20, so one rotation must give 20x40.
        assertEquals("20x40", size(out));

        // After RESULT_OK, slot 0 must name a MediaStore row whose _data is the edited file, and
        // the adapter must show the same URI.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
        String slot = HindiExtend.Final_Selected_Image.get(0);
        try (Cursor c = a.getContentResolver().query(Uri.parse(slot), new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(out.getPath(), c.getString(0));
        }
        assertEquals(slot, ((HindiCheeseDynamicAdapter) grid.getAdapter()).getItem(0));
    }

    @Test
    public void nextWritesOneFramePerPhotoInOrderAndOpensFrames() throws Exception {
        HindiImageArrangeActivity a = arrange();
        // Next writes one edittmp frame per photo, numbered from 00001 in arrange order, and keeps
        // each photo's shape rather than the square tmp size.
        a.findViewById(R.id.ivBtnNext).performClick();
        Intent next = awaitStarted(a);
        assertEquals(HindiFrameActivity.class.getName(), next.getComponent().getClassName());
        File dir = new File(app, "edittmp");
        assertEquals(Arrays.asList(new File(dir, "frame_00001.jpg").getPath(), new File(dir, "frame_00002.jpg").getPath(),
                new File(dir, "frame_00003.jpg").getPath()), HindiMyApplication.selectedImages_early);
        assertEquals("40x20", size(new File(dir, "frame_00001.jpg")));
        assertEquals("20x40", size(new File(dir, "frame_00002.jpg")));
        // back from the frame screen, Next again lists each frame once
        a.findViewById(R.id.ivBtnNext).performClick();
        awaitStarted(a);
        assertEquals(3, HindiMyApplication.selectedImages_early.size());
    }

    @Test
    public void photoWithoutFileIsSkippedByTmpFramesNextAndFrames() throws Exception {
        // Id 999 has no MediaStore row, so the list now has four entries, and the second of them
        // has no file.
        HindiExtend.Final_Selected_Image.add(1, MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/999");
        HindiImageArrangeActivity a = arrange();
        // The test expects frame_00004, the fourth entry's number, to exist even though entry 2 is
        // unusable.
        assertTrue(new File(app, "tmp/frame_00004.jpg").exists());
        a.findViewById(R.id.ivBtnNext).performClick();
        assertEquals(HindiFrameActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertEquals(3, HindiMyApplication.selectedImages_early.size());
        // The frame screen reads selectedImages_early, so choosing frame 1 must also yield exactly
        // three framed images.
        HindiFrameActivity f = Robolectric.buildActivity(HindiFrameActivity.class).setup().get();
        idle(100);
        ((RecyclerView) f.findViewById(R.id.recycler_frame)).getChildAt(1).findViewById(R.id.image_effect).performClick();
        assertEquals(3, HindiMyApplication.selectedImages.size());
    }

    @Test
    public void customThemeOriginalModeWritesSquaresAndOpensPreview() throws Exception {
        // The custom theme offers an options popup; picking its original entry makes Next skip the
        // frame screen and go straight to preview.
        HindiMyApplication.selectedThemeName = "custom";
        HindiImageArrangeActivity a = arrange();
        a.findViewById(R.id.btn_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_original).performClick();
        a.findViewById(R.id.ivBtnNext).performClick();
        Intent next = awaitStarted(a);
        assertEquals(HindiPreviewActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(3, HindiMyApplication.selectedImages.size());
        assertEquals("640x640", size(new File(app, "edittmp/frame123_00002.jpg")));
    }

    @Test
    public void nextNeedsTwoPhotos() {
        // Leaves one photo. The toast, the absent next activity and the missing edittmp folder
        // show the count check runs before any frame is written.
        HindiExtend.Final_Selected_Image.subList(1, 3).clear();
        HindiImageArrangeActivity a = arrange();
        a.findViewById(R.id.ivBtnNext).performClick();
        idle(500);
        assertEquals("Select at least 2 images ..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(app, "edittmp").exists());
    }

    @Test
    public void frameWritesFramedCopiesAndNextOpensPreview() throws Exception {
        File dir = new File(app, "edittmp");
        // Seeds three 64x48 frames directly into selectedImages_early, so the frame screen is
        // tested without the arrange step.
        for (int i = 1; i <= 3; i++) {
            HindiMyApplication.selectedImages_early.add(HindiTestSupport.jpeg(dir, "frame_0000" + i + ".jpg", 64, 48).getPath());
        }
        HindiFrameActivity f = Robolectric.buildActivity(HindiFrameActivity.class).setup().get();
        idle(100);
        f.findViewById(R.id.ivBtnNext).performClick();
        // Next with no frame chosen opens preview and copies the early list into selectedImages
        // unchanged.
        assertEquals(HindiPreviewActivityNew.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HindiMyApplication.selectedImages_early, HindiMyApplication.selectedImages);

        RecyclerView frames = f.findViewById(R.id.recycler_frame);
        // Choosing adapter item 1 writes framed copies named frame123_ with the same numbers, and
        // selectedImages switches to those paths.
        assertEquals(2, frames.getAdapter().getItemCount());
        frames.getChildAt(1).findViewById(R.id.image_effect).performClick();
        assertEquals(Arrays.asList(new File(dir, "frame123_00001.jpg").getPath(), new File(dir, "frame123_00002.jpg").getPath(),
                new File(dir, "frame123_00003.jpg").getPath()), HindiMyApplication.selectedImages);
        assertTrue(new File(dir, "frame123_00003.jpg").length() > 0);
        f.findViewById(R.id.ivBtnNext).performClick();
        assertEquals(HindiPreviewActivityNew.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        // Comparing against dir plus "/" works because File joins its parent and child with the
        // same separator.
        assertEquals(dir + "/frame123_00001.jpg", HindiMyApplication.selectedImages.get(0));
    }

    @Test
    public void bitmapRules() throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // For a 4000x3000 source the test expects a factor of 2 for a 1000x1000 target, and 1 when
        // the requested width is the full 4000.
        o.outWidth = 4000;
        o.outHeight = 3000;
        assertEquals(2, HindiBitmapCompression.calculateInSampleSize(o, 1000, 1000));
        assertEquals(1, HindiBitmapCompression.calculateInSampleSize(o, 4000, 100));

        File f = HindiTestSupport.jpeg(pics, "r.jpg", 40, 20);
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        // With no orientation tag the very same Bitmap instance must come back.
        assertSame(b, HindiBitmapCompression.adjustImageOrientation(f, b));
        ExifInterface exif = new ExifInterface(f.getPath());
        // Writing ROTATE_90 into the file's EXIF data must turn the 40x20 bitmap into a 20x40 one.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        Bitmap r = HindiBitmapCompression.adjustImageOrientation(f, b);
        assertEquals(20, r.getWidth());
        assertEquals(40, r.getHeight());

        // A centre crop of the 40x20 bitmap must give exactly the requested 30x30.
        Bitmap c = HindiBitmapCompression.scaleCenterCrop(b, 30, 30);
        assertEquals(30, c.getWidth());
        assertEquals(30, c.getHeight());
    }
}
