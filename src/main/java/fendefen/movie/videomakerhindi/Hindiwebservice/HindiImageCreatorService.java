/*
 * Renders the transition frames for the selected pictures. onStartCommand resolves the theme,
 * snapshots the selected images, increments the shared run counter and clears videoImages under
 * the lock, then queues createFrames on a single worker thread. createFrames sizes every frame
 * from the first picture, fits each picture onto a black bitmap of that size, and for each pair
 * draws the current picture, clips to the effect's mask for step i and draws the next picture over
 * it. Before writing and before publishing each frame it checks isCurrent, so a newer start or
 * HindiMyApplication.isBreak ends the run without marking it complete.
 */
package fendefen.movie.videomakerhindi.Hindiwebservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiOnProgressReceiver;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap.EFFECT;
import fendefen.movie.videomakerhindi.Hindieffects.HindiTHEMES;
import fendefen.movie.videomakerhindi.Hindiutil.HindiBitmapCompression;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders the transition frames of the selected pictures: TOTAL_FRAME frames per neighbouring
 * pair, picture k with picture k + 1 drawn through the mask of effect k (modulo the theme's
 * list). Each frame is written as a JPEG into the app folder's tmp and its path added to the
 * application's videoImages as soon as it is written. A new start drops the running one.
 */
public class HindiImageCreatorService extends Service {

    /**
     * False from a start until all (pictures - 1) * TOTAL_FRAME frames exist.
     */
    public static volatile boolean isImageComplate = false;

    /**
     * Longest side of the frames.
     */
    private static final int MAX_SIZE = 720;

    /**
     * Guards the run increment, the flag reset and every change to videoImages together, so a
     * stale run cannot add a path after a newer start cleared the list.
     */
    private static final Object lock = new Object();
    // one worker, so a new run begins only after the one it replaces has stopped
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Incremented by each start; a worker keeps going only while its own number is still the
     * latest.
     */
    private static volatile int run = 0;

    private HindiMyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = HindiMyApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or missing extra falls back to the application's current theme.
        String theme = intent == null ? null : intent.getStringExtra("selected_theme");
        if (theme == null) {
            theme = application.getCurrentTheme();
        }
        // HindiTHEMES.valueOf throws IllegalArgumentException for a name that is not one of its
        // constants.
        final ArrayList<EFFECT> effects = HindiTHEMES.valueOf(theme).getTheme();
        // Copied so that later selection changes do not affect the queued run.
        final ArrayList<String> images = new ArrayList<>(application.getSelectedImages());
        final int myRun;
        synchronized (lock) {
            myRun = ++run;
            // Reset before the work is queued, so readers see false as soon as the start returns.
            isImageComplate = false;
            application.videoImages.clear();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (createFrames(myRun, images, effects)) {
                    // Only a run that reached the end sets the flag; a replaced or broken run
                    // leaves it false.
                    isImageComplate = true;
                }
                // stopSelf with this startId stops the service only if no later start has arrived.
                stopSelf(startId);
            }
        });
        // The service is not recreated after being killed while running.
        return START_NOT_STICKY;
    }

    /**
     * Returns false when the run was replaced or broken off.
     */
    private boolean createFrames(int myRun, ArrayList<String> images, ArrayList<EFFECT> effects) {
        File dir = new File(HindiMyApplication.folderPath, "tmp");
        dir.mkdirs();
        // For example 4 pictures and a TOTAL_FRAME of 30 give 90 frames; one or no picture gives
        // 0, which ends at once with no frames.
        int total = (images.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME;
        if (total <= 0) return true;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the first picture's bounds are read, so all frames share its aspect ratio.
        BitmapFactory.decodeFile(images.get(0), bounds);
        // A 4000x3000 picture gives a scale of 0.18, hence 720x540; the inner max keeps an
        // unreadable picture, whose bounds are not positive, from dividing by zero and leads to a
        // 2x2 frame.
        float scale = Math.min(1f, MAX_SIZE / (float) Math.max(1, Math.max(bounds.outWidth, bounds.outHeight)));
        // even sizes for the video encoder
        int w = Math.max(2, Math.round(bounds.outWidth * scale) / 2 * 2);
        // A 1000x735 picture scales by 0.72 to 720x529.2, rounded to 529 and then down to even,
        // 528.
        int h = Math.max(2, Math.round(bounds.outHeight * scale) / 2 * 2);

        // One frame bitmap is reused for every output frame; drawing current over it covers all of
        // it each time.
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Each picture is decoded once, one step ahead, and becomes current in the next pair.
        Bitmap next = fit(images.get(0), w, h);
        int count = 0;
        for (int k = 0; k < images.size() - 1; k++) {
            Bitmap current = next;
            next = fit(images.get(k + 1), w, h);
            // With 3 effects, pair 4 uses effect 1.
            EFFECT effect = effects.get(k % effects.size());
            for (int i = 0; i < HindiFinalMaskBitmap.TOTAL_FRAME; i++) {
                canvas.drawBitmap(current, 0, 0, null);
                canvas.save();
                // The clip lives only between save and restore, so the next frame's full draw of
                // current is not clipped.
                canvas.clipPath(effect.getMask(w, h, i));
                canvas.drawBitmap(next, 0, 0, null);
                canvas.restore();

                // count is incremented first, so names start at img_00001.jpg.
                File file = new File(dir, String.format(Locale.US, "img_%05d.jpg", ++count));
                // Checked before writing so a replaced run does not overwrite files of the same
                // name that the new run writes into the same tmp folder.
                if (!isCurrent(myRun)) return false;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                synchronized (lock) {
                    // Checked again under the lock, since a new start may have cleared the list
                    // while this frame was being written.
                    if (!isCurrent(myRun)) return false;
                    application.videoImages.add(file.getAbsolutePath());
                }
                HindiOnProgressReceiver receiver = application.getOnProgressReceiver();
                if (receiver != null) {
                    // Frame 45 of 90 reports 50.
                    receiver.onImageProgressFrameUpdate(count * 100f / total);
                }
            }
            // current is not needed again once its pair is done.
            current.recycle();
        }
        next.recycle();
        frame.recycle();
        return true;
    }

    /**
     * A newer start or the application's isBreak flag makes the run stale.
     */
    private static boolean isCurrent(int myRun) {
        return myRun == run && !HindiMyApplication.isBreak;
    }

    /**
     * The picture scaled to fit inside w x h, centred on black.
     */
    private static Bitmap fit(String path, int w, int h) {
        // Two-pass decode: bounds first, to choose a sample size, then the pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // For 4000x3000 into 720x540 this is 4, giving 1000x750; 8 would give 500 wide, below 720.
        opts.inSampleSize = HindiBitmapCompression.calculateInSampleSize(opts, w, h);
        opts.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(path, opts);

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        // An unreadable picture leaves a plain black frame.
        if (picture != null) {
            // A portrait 750x1000 into 720x540 scales by 0.54 to 405x540, centred with 157.5 px of
            // black on each side.
            float s = Math.min(w / (float) picture.getWidth(), h / (float) picture.getHeight());
            float pw = picture.getWidth() * s, ph = picture.getHeight() * s;
            RectF dst = new RectF((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
            // Filtering smooths the scaled pixels.
            canvas.drawBitmap(picture, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
            picture.recycle();
        }
        return out;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service only works through starts.
        return null;
    }
}
