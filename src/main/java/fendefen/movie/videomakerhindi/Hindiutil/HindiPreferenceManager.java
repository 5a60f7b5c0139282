package fendefen.movie.videomakerhindi.Hindiutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class HindiPreferenceManager {
    private static final String PREFS = "hindi_prefs";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String IMAGE_MODE = "image_mode";
    private static final String IS_MUSIC = "is_music";

    private static SharedPreferences prefs() {
        return HindiMyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The colour around a picture in its 640x640 frame; black until one is stored.
     */
    public static int getBackgroundColor() {
        return prefs().getInt(BACKGROUND_COLOR, Color.BLACK);
    }

    /**
     * The frame mode (0 on a coloured square, 1 as decoded); 1 until one is stored.
     */
    public static int getImageMode() {
        return prefs().getInt(IMAGE_MODE, 1);
    }

    /**
     * Records that the user picked a track.
     */
    public static void setisMusic(boolean isMusic) {
        prefs().edit().putBoolean(IS_MUSIC, isMusic).apply();
    }
}
