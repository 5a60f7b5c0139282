/*
 * A started service that copies the bundled assets for the theme named in the "asset_name" extra
 * into app storage. The theme's images under theme_related_image/<theme> become numbered JPEG
 * files in an assets folder under the application's folder path. One music folder is then copied
 * into the library's temp audio directory: theme_music/<theme> for "birthday", newyearmusic for
 * any other theme. Each copied track replaces the static selectedHindiMusicData and is handed to
 * the application as the default music, so the last file copied wins. All copying runs
 * synchronously inside onStartCommand.
 */
package fendefen.movie.videomakerhindi.Hindiwebservice;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.videolib.libffmpeg.FileUtils;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HindiSaveAssetsToInternal extends Service {

    /**
     * Static and public, so other code can read the track chosen by the most recent music copy;
     * each copied music file replaces it.
     */
    public static HindiMusicData selectedHindiMusicData;
    private String assetPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Service1234_","onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service1234_", "onStartCommand");
        String selectedTheme = null;
        // A START_STICKY restart can deliver a null intent, which leaves selectedTheme null so
        // nothing is copied.
        if (intent != null) {
            selectedTheme = intent.getStringExtra("asset_name");
            Log.d("Service1234_selectedTheme", selectedTheme);
        }
        if (selectedTheme != null) {
            copyAssets(selectedTheme);
        }
        // Calling equals on the literal keeps this safe when selectedTheme is null.
        if ("birthday".equals(selectedTheme)){
            Log.d("Service1234_tag12345","     "+selectedTheme+"   ");
            copyMusicAssetsForBirthday(selectedTheme);
        }else if (selectedTheme != null) {
            Log.d("Service1234_tag12345","     "+selectedTheme+"   ");
            copyMusicAssets(selectedTheme);
        }

        // START_STICKY asks the system to recreate the service after it is killed; the null checks
        // above turn such a restart into a no-op.
        return START_STICKY;
    }
    /**
     * Synchronized on the service instance, so overlapping calls cannot interleave their
     * numbering. Output names depend only on the order of successful copies. For example, if the
     * second listed file fails, the third becomes asset02.jpg.
     */
    private synchronized void copyAssets(String themeName) {
        AssetManager assetManager = getResources().getAssets();
        String[] files;
        try {
            files = assetManager.list("theme_related_image/" + themeName);
            Log.d("Service1234_tag12345","tryyyy");
        } catch (IOException e) {
            Log.d("Service1234_tag12345", "Failed to get asset file list." + e);
            return;
        }
        String folderPath = HindiMyApplication.folderPath;
        // The leading slash in the child string still resolves to a child of folderPath, giving
        // <folderPath>/assets.
        File outputDirectory = new File(folderPath, "/assets");
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        int i = 0;

        for (String filename : files) {
            Log.d("Service1234_filename", filename);
            try {
                InputStream in = assetManager.open("theme_related_image/" + themeName + "/" + filename);

                OutputStream out = new FileOutputStream(
                        outputDirectory.getAbsolutePath() + "/" + String.format("asset%02d.jpg", (i + 1)));
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
                i++;
            } catch (IOException e) {
                Log.d("Service1234_IOException", String.valueOf(e));
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }

        }

    }


    /**
     * Copies in 1 KB chunks until read returns -1. Only the bytes actually read are written, so a
     * short final chunk leaves no stale data. Neither stream is closed here; callers close both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The source folder is fixed to newyearmusic; themeName only appears in the track title.
     */
    private void copyMusicAssets(String themeName) {
        AssetManager assetManager = getResources().getAssets();
        String[] files;
        try {
            files = assetManager.list("newyearmusic");
            Log.d("Service1234_tag12345","tryyyy" + "   "+files.length);

        } catch (IOException e) {
            Log.d("Service1234_tag12345", "Failed to get asset file list." + e);
            return;
        }
        int i = 0;

        for (String filename : files) {
            Log.d("Service1234_tag12345", "filename" + "  "+filename);
            try {
                InputStream in = assetManager.open("newyearmusic" + "/" + filename);
                String extension = getExtensionFromFilename(filename);
                Log.d("Service1234_tag12345", "extension" + "  "+extension);
                // Every file maps to the same temp_def name plus its own extension. A later file
                // with the same extension deletes and replaces the earlier copy.
                String savePath = makeRingtoneFilename("temp_def", extension);
                Log.d("Service1234_tag12345", "savePath" + "  "+savePath);
                Log.d("Service1234_savePath", savePath);
                selectedHindiMusicData = new HindiMusicData();
                selectedHindiMusicData.track_data = savePath;
                // For themeName "wedding" the title is "Default (wedding)".
                selectedHindiMusicData.track_Title = "Default" + " (" + themeName + ")";
                HindiMyApplication.default_Gujarati_musicData = selectedHindiMusicData;
                HindiMyApplication.getInstance().setMusicData(selectedHindiMusicData);
                OutputStream out = new FileOutputStream(savePath);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
                i++;
            } catch (IOException e) {
                Log.d("Service1234_IOException", String.valueOf(e));
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }
    /**
     * Same flow as copyMusicAssets, except that files come from theme_music/<themeName>.
     */
    private void copyMusicAssetsForBirthday(String themeName) {
        AssetManager assetManager = getResources().getAssets();
        String[] files;
        try {
            files = assetManager.list("theme_music/"+ themeName);
            Log.d("Service1234_tag12345","tryyyy" + "   "+files.length);

        } catch (IOException e) {
            Log.d("Service1234_tag12345", "Failed to get asset file list." + e);
            return;
        }
        int i = 0;

        for (String filename : files) {
            Log.d("Service1234_tag12345", "filename" + "  "+filename);
            try {
                InputStream in = assetManager.open("theme_music/"+themeName + "/" + filename);
                String extension = getExtensionFromFilename(filename);
                Log.d("Service1234_tag12345","extension" + "  "+extension);
                String savePath = makeRingtoneFilename("temp_def", extension);
                Log.d("Service1234_tag12345","savePath" + "  "+savePath);
                Log.d("Service1234_savePath", savePath);
                selectedHindiMusicData = new HindiMusicData();
                selectedHindiMusicData.track_data = savePath;
                selectedHindiMusicData.track_Title = "Default" + " (" + themeName + ")";
                HindiMyApplication.default_Gujarati_musicData = selectedHindiMusicData;
                HindiMyApplication.getInstance().setMusicData(selectedHindiMusicData);
                OutputStream out = new FileOutputStream(savePath);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
                i++;
            } catch (IOException e) {
                Log.d("Service1234_IOException", String.valueOf(e));
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the text from the last dot, dot included, for example ".mp3" from "song.mp3". The
     * name must contain a dot, because lastIndexOf returns -1 otherwise and substring would then
     * throw.
     */
    private String getExtensionFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        return filename.substring(dotPosition, filename.length());
    }

    // Returns the temp audio path for the file, deleting any earlier copy
    private String makeRingtoneFilename(CharSequence title, String extension) {

        // Ensures the temp audio directory exists before the file is created; its result is
        // ignored when the directory already exists.
        FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();

        // For title "temp_def" and extension ".mp3" this gives temp_def.mp3 inside the temp audio
        // directory.
        File audioFile = new File(FileUtils.TEMP_DIRECTORY_AUDIO, title + extension);

        if (audioFile.exists())
            FileUtils.deleteFile(audioFile);

        return audioFile.getAbsolutePath();
    }
}
