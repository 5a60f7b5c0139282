/*
 * Holds the state of one video in progress. Part of it lives in static fields that any class can
 * reach, and part in fields of the single Application object that getInstance returns. onCreate
 * records that object and creates the app folder on external storage, which sets folderPath.
 * instance is set nowhere else, so getInstance returns null before the Application's onCreate
 * runs. The getters for the picture lists return the static lists themselves, so a change made
 * through either route is seen through both.
 */
package fendefen.movie.videomakerhindi.Hindiapplication;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import fendefen.movie.videomakerhindi.Hindieffects.HindiTHEMES;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's state for one video: the chosen pictures, the rendered frames, the seconds per
 * picture, the theme and the music.
 */
public class HindiMyApplication extends Application {
    private static HindiMyApplication instance;

    /**
     * This is the absolute path of the app folder, and it stays null until onCreate has run.
     */
    public static String folderPath;
    public static ArrayList<String> selectedImages = new ArrayList<>();
    public static ArrayList<String> selectedImages_early = new ArrayList<>();
    public static boolean isBreak = false;
    public static String selectedThemeName;
    /**
     * The default is RANDOM_THEME, the same as the default of currentTheme below.
     */
    public static HindiTHEMES selectedTheme = HindiTHEMES.RANDOM_THEME;
    public static HindiMusicData default_Gujarati_musicData;
    public static HindiMusicData pickedMusicData;
    public static boolean isFromSdCardAudio = false;
    public static int track_duration;
    public static Intent assetService;
    public static String themeImage;

    /**
     * The reference is final: the list can be cleared and refilled but never replaced.
     */
    public final ArrayList<String> videoImages = new ArrayList<>();
    public boolean isEditModeEnable = false;
    /**
     * These are the seconds each picture stays on screen; the value is 2.0 until setSecond changes
     * it.
     */
    private float second = 2.0f;
    private HindiMusicData musicData;
    private String currentTheme = HindiTHEMES.RANDOM_THEME.toString();
    private HindiOnProgressReceiver onProgressReceiver;

    public static HindiMyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // mkdirs returns false both when the folder already exists and when it can't be made. The
        // result is ignored, so folderPath is set either way.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder_name));
        folder.mkdirs();
        folderPath = folder.getAbsolutePath();
    }

    public ArrayList<String> getSelectedImages() {
        // This returns the shared static list, not a copy.
        return selectedImages;
    }

    public ArrayList<String> getSelectedImages_early() {
        return selectedImages_early;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public HindiMusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(HindiMusicData musicData) {
        this.musicData = musicData;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
    }

    public HindiOnProgressReceiver getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(HindiOnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }
}
