/*
 * Tests the sticker screen opened with two 300x200 JPEGs written into edittmp under a name prefix,
 * the shapes sticker folder, and edittmp as the output. open() builds the activity and runs the
 * main looper until both pager pages have a width, since the tests compare sizes. Tapping grid
 * item 0 puts a HindiStickerTouchSingleFingerView as the last child of the current page. A tab
 * switch or Apply writes the page as displayed over its numbered file, and assertSaved compares
 * that file's bounds with the page's size. The last test drives the sticker view's touch handling
 * directly.
 */
package fendefen.movie.videomakerhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindisticker.HindiStickerListActivity;
import fendefen.movie.videomakerhindi.Hindisticker.HindiStickerTouchSingleFingerView;

/** The sticker screen as the preview's sticker tool opens it: two pictures from edittmp. */
@RunWith(RobolectricTestRunner.class)
public class HindiStickerTest {
    /**
     * Folder the pictures are written to and that the saved pages are read back from.
     */
    private File out;
    private String name;
    private ActivityController<HindiStickerListActivity> c;
    private HindiStickerListActivity a;

    @Before
    public void open() throws Exception {
        open("frame123_");
    }

    private void open(String name) throws Exception {
        this.name = name;
        out = new File(HindiMyApplication.folderPath, "edittmp");
        ArrayList<String> pics = new ArrayList<>();
        // Files are named prefix + 0000 + 1 or 2, for example frame123_00001.jpg; assertSaved
        // finds them by the same pattern from a 1-based tab number.
        for (int i = 1; i <= 2; i++) pics.add(HindiTestSupport.jpeg(out, name + "0000" + i + ".jpg", 300, 200).getPath());
        Intent it = new Intent(HindiMyApplication.getInstance(), HindiStickerListActivity.class)
                .putExtra("folderName", "shapes").putExtra("imguri1", pics).putExtra("output", out.getPath());
        c = Robolectric.buildActivity(HindiStickerListActivity.class, it).setup();
        a = c.get();
        // Up to 100 rounds of 50 ms real sleep and 50 ms of looper time, stopping once both pages
        // have been laid out with a width.
        for (int n = 0; n < 100 && (page(0).getWidth() == 0 || page(1).getWidth() == 0); n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private ViewGroup page(int i) {
        // Each page is found by its tag, sticker0 or sticker1, inside the pager, and then narrowed
        // to its linear_image container.
        return (ViewGroup) a.findViewById(R.id.viewpager_sticker).findViewWithTag("sticker" + i).findViewById(R.id.linear_image);
    }

    private void tapSticker() {
        GridView gv = a.findViewById(R.id.gridView1);
        // Clicks grid position 0, then idles so any view work it posted is run.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hasSticker(ViewGroup page) {
        return page.getChildAt(page.getChildCount() - 1) instanceof HindiStickerTouchSingleFingerView;
    }

    // The saved file is the page as shown (picture and stickers), not the 300x200 picture given.
    private void assertSaved(int tab, ViewGroup page) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(out, name + "0000" + tab + ".jpg").getPath(), o);
        // The page is not 300 wide, so matching sizes show the file was redrawn from the page
        // rather than left as the input picture.
        assertTrue(page.getWidth() != 300);
        assertEquals(page.getWidth() + "x" + page.getHeight(), o.outWidth + "x" + o.outHeight);
    }

    @Test
    public void tappedStickerIsOnThePageAndApplySavesIt() {
        ViewGroup p = page(0);
        String size = p.getWidth() + "x" + p.getHeight();
        tapSticker();
        assertTrue(hasSticker(p));
        assertFalse(hasSticker(page(1)));
        // The first sticker on a page covers the page, which stays the size of its picture.
        View sticker = p.getChildAt(p.getChildCount() - 1);
        assertEquals(size, sticker.getWidth() + "x" + sticker.getHeight());
        assertEquals(size, p.getWidth() + "x" + p.getHeight());
        a.findViewById(R.id.btnApply).performClick();
        assertSaved(1, page(0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabSwitchSavesThePageLeftAndStickersGoOnTheNewPage() {
        ((TabLayout) a.findViewById(R.id.htab_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(1, page(0));
        tapSticker();
        assertTrue(hasSticker(page(1)));
        assertFalse(hasSticker(page(0)));
        a.findViewById(R.id.btnApply).performClick();
        assertSaved(2, page(1));
    }

    // Pages of the plain frames (no frame picked): a pause keeps the sticker, Apply rewrites the page's file.
    @Test
    public void pauseKeepsStickerAndApplyRewritesThePagesOwnFile() throws Exception {
        open("frame_");
        tapSticker();
        // A pause and resume must not finish the activity or drop the sticker.
        c.pause().resume();
        assertFalse(a.isFinishing());
        assertTrue(hasSticker(page(0)));
        a.findViewById(R.id.btnApply).performClick();
        assertSaved(1, page(0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    private static boolean touch(View v, int action, float x, float y) {
        // Builds an event at time 0 and passes it straight to onTouchEvent, returning whether the
        // view took it.
        return v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // A 300 px page: the sticker starts 100 px across at the centre, its handle on (200,200).
    @Test
    public void oneFingerDragsTheStickerAndItsHandleScalesIt() {
        HindiStickerTouchSingleFingerView v = new HindiStickerTouchSingleFingerView(a);
        v.setDrawable(new BitmapDrawable(a.getResources(), Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        v.layout(0, 0, 300, 300);
        // Before scaling, (60,60) lies outside the 100 px sticker centred at 150, so the touch is
        // refused.
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 60, 60));
        touch(v, MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging the handle from (200,200) to (250,250) enlarges the sticker until (60,60) falls
        // inside it.
        touch(v, MotionEvent.ACTION_MOVE, 250, 250);
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 60, 60));
        // Dragging from (60,60) to (20,60) moves the sticker 40 px left, so (15,150) is inside it
        // and (240,150) is outside.
        touch(v, MotionEvent.ACTION_MOVE, 20, 60);
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 15, 150));
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 240, 150));
    }
}
