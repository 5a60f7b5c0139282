package fendefen.movie.videomakerhindi;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;

import java.io.File;

/**
 * Values shared by the arrange screen and HindiSaveImageAsync.
 */
public class HindiUtils2 {
    /**
     * The screen width in pixels, set by the arrange screen; the square side of the tmp frames.
     */
    public static int width;
    /**
     * The application, a live context from the moment the app runs.
     */
    public static Context mcontext = HindiMyApplication.getInstance();

    /**
     * Returns the app folder, making sure it and its tmp folder exist.
     */
    public static String getPath(Activity activity) {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_folder_name));
        new File(folder, "tmp").mkdirs();
        return folder.getAbsolutePath();
    }
}
