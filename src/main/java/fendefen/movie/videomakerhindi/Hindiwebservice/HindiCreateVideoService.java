/*
 * Turns the rendered frames into an mp4. It snapshots videoImages, copies the frames under
 * sequential five-digit names into a cache folder, builds an ffmpeg argument list and runs
 * FFmpeg.execute synchronously on the IntentService worker thread. The frame rate is TOTAL_FRAME
 * over the seconds per image, and -t cuts the output to frames times seconds over TOTAL_FRAME.
 * ffmpeg's progress lines are parsed for the frame number and reported as a percentage. The frame
 * folder is deleted whatever the result; on success the video is media-scanned and its path handed
 * to onProgressFinish.
 */
package fendefen.movie.videomakerhindi.Hindiwebservice;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.videolib.libffmpeg.FFmpeg;
import com.videolib.libffmpeg.FileUtils;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiOnProgressReceiver;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encodes the rendered frames (application.videoImages, in order) into a new .mp4 in the app
 * folder. TOTAL_FRAME frames last one image's seconds, so the video runs (images - 1) x seconds.
 * The chosen music, if any, is its sound, cut to that length. Progress and the finished file's
 * path go to the app's HindiOnProgressReceiver.
 */
public class HindiCreateVideoService extends IntentService {
    /**
     * Matches ffmpeg status text such as "frame=  120 fps=…", capturing the frame number.
     */
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");

    public HindiCreateVideoService() {
        super("HindiCreateVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HindiMyApplication application = HindiMyApplication.getInstance();
        // Copied so that changes made to videoImages while encoding do not affect this run.
        final ArrayList<String> frames = new ArrayList<>(application.videoImages);
        String fps = String.valueOf(HindiFinalMaskBitmap.TOTAL_FRAME / application.getSecond());
        // With, say, 30 frames per image and 2 seconds, fps is 15, and 90 frames give a duration
        // of 6.
        String duration = String.valueOf(frames.size() * application.getSecond() / HindiFinalMaskBitmap.TOTAL_FRAME);

        // ffmpeg reads an image sequence by number, so the frames are copied as 00000.jpg, 00001.jpg...
        File frameDir = new File(getCacheDir(), "video_frames");
        // Clears an earlier run's leftovers so stale higher-numbered files do not extend the
        // sequence.
        FileUtils.deleteFile(frameDir);
        frameDir.mkdirs();
        // The extension, dot included, comes from the first frame and is given to every copy.
        String extension = frames.get(0).substring(frames.get(0).lastIndexOf('.'));
        try {
            for (int i = 0; i < frames.size(); i++) {
                // Index 7 of a .jpg list becomes 00007.jpg, so ffmpeg reads the frames in list
                // order.
                copyFile(new File(frames.get(i)), new File(frameDir, String.format("%05d", i) + extension));
            }
        } catch (IOException e) {
            Log.e("HindiCreateVideoService", "frames not copied", e);
            // A copy failure ends the job with nothing encoded and no call to the receiver.
            return;
        }

        // The millisecond timestamp makes a new file name for each run.
        File video = new File(HindiMyApplication.folderPath, "Video_" + System.currentTimeMillis() + ".mp4");
        // -y lets ffmpeg overwrite, and -framerate sets the input rate of the numbered image
        // sequence.
        ArrayList<String> args = new ArrayList<>(Arrays.asList("-y", "-framerate", fps,
                "-i", new File(frameDir, "%05d" + extension).getPath()));
        HindiMusicData musicData = application.getMusicData();
        if (musicData != null) {
            // The music becomes a second input encoded as AAC; without music the video has no
            // sound.
            args.addAll(Arrays.asList("-i", musicData.track_data, "-c:a", "aac"));
        }
        // The scale filter rounds width and height down to even numbers for yuv420p, and -t trims
        // longer music to the video's length.
        args.addAll(Arrays.asList("-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-c:v", "libx264",
                "-pix_fmt", "yuv420p", "-r", fps, "-t", duration, video.getPath()));

        // Blocks until ffmpeg ends and reports whether it succeeded.
        boolean done = FFmpeg.execute(args, new FFmpeg.ExecuteResponseHandler() {
            @Override
            public void onProgress(String line) {
                Matcher matcher = FRAME.matcher(line);
                HindiOnProgressReceiver receiver = HindiMyApplication.getInstance().getOnProgressReceiver();
                if (matcher.find() && receiver != null) {
                    // Frame 45 of 90 frames reports 50.
                    receiver.onVideoProgressFrameUpdate(Integer.parseInt(matcher.group(1)) * 100f / frames.size());
                }
            }
        });
        // Runs before the result is checked, so the copies are removed on success and on failure.
        FileUtils.deleteFile(frameDir);
        if (!done) {
            Log.e("HindiCreateVideoService", "ffmpeg failed: " + args);
            return;
        }
        // Registers the new file with the media store so galleries can find it.
        MediaScannerConnection.scanFile(this, new String[]{video.getPath()}, null, null);
        HindiOnProgressReceiver receiver = application.getOnProgressReceiver();
        if (receiver != null) {
            receiver.onProgressFinish(video.getPath());
        }
    }

    /**
     * Copies one file through HindiSaveAssetsToInternal.copyFile, then closes both streams.
     */
    private void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        HindiSaveAssetsToInternal.copyFile(in, out);
        in.close();
        out.close();
    }
}
