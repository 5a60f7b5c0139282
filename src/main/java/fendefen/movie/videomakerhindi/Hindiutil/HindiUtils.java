/*
 * Process-wide static state and helpers. Its fields keep the current image selection, frame, text,
 * font, filter and audio choices, so every screen sees the same values until code changes them.
 * The helpers load fonts from assets, check connectivity, convert dp to pixels, report the screen
 * size, and prepare output folders and file names.
 */
package fendefen.movie.videomakerhindi.Hindiutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import fendefen.movie.videomakerhindi.HindiHomeActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiImageSelect;
import fendefen.movie.videomakerhindi.Hindimodel.HindiSelectBucketImage;
import fendefen.movie.videomakerhindi.Hindisticker.HindiStickerData;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class HindiUtils {
    /**
     * The value is copied from HindiHomeActivity.mContext once, when this class is initialized,
     * and does not follow later changes to that field.
     */
    public static Context mcontext = HindiHomeActivity.mContext;
    public static Bitmap bitmap = null;
    public static int noRepeat = 5;

    public static boolean isFromOnlineFrame = false;
    public static String onlineFramePath;
    /**
     * width is the target side length that HindiSaveImageAsync uses for every frame.
     */
    public static int width, height, framePostion = -1, selectedPos;

    public static ArrayList<HindiSelectBucketImage> imageUri = new ArrayList<>();
    public static ArrayList<HindiImageSelect> selectImageList = new ArrayList<>();
    public static HashMap<Integer, Set<String>> cropSelection = new HashMap<Integer, Set<String>>();
    public static ArrayList<HindiStickerData> clgstickerviewsList = new ArrayList<>();
    public static String selectedText = "";
    /**
     * Like filterIndex, pos and framePostion, this starts at -1, which no list index can equal.
     */
    public static int audioSelected = -1;
    public static ArrayList<String> imageArray = new ArrayList<>();
    public static int filterIndex = -1;
    public static String themeName = null;
    public static String frontCover = null;
    public static String backCover = null;
    public static String videoFor = null;
    /**
     * Nine names, "1s" through "9s".
     */
    public static String[] fontFromAsset = {"1s", "2s", "3s", "4s", "5s", "6s", "7s", "8s", "9s"};
    public static ArrayList<String> arrlink = new ArrayList<String>();
    public static int textFont = 0;
    public static int pos = -1;
    public static boolean isPermission = true;

    public static Typeface getTypeface(Context activity) {
        // Each call creates a new Typeface from the asset file; nothing is cached.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "helvetica_neue.ttf");
        return font;
    }

    public static Typeface getTypeface(Context activity, String fontname) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), fontname);
        return font;
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or connecting. It
     * returns false when there is no ConnectivityManager, when neither network is up, or when any
     * exception is thrown.
     */
    public static boolean isInternetConnected(Context mContext) {
        try {
            ConnectivityManager connect = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo resultMobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo resultWifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (resultMobile != null && resultMobile.isConnectedOrConnecting()) {
                    return true;
                } else if (resultWifi != null && resultWifi.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static int dpToPx(int dp) {
        // Uses the system density and truncates: 5 dp at density 1.5 gives 7.5, which becomes 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the app folder, making sure it and its tmp folder exist.
     */
    public static String getPath(Activity activity) {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_folder_name));
        // mkdirs creates the app folder and its tmp folder in one call. Its result is ignored, so
        // a folder that already exists causes no problem.
        new File(folder, "tmp").mkdirs();
        return folder.getAbsolutePath();
    }

    public static int getScreenWidth() {
        // Resources.getSystem() needs no context, so this can be called from anywhere.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Only picks a file name and records it; no file is written here. Position 0 first resets
     * selectedImages to hold just the theme image. The name is a long sum, not text joined
     * together: at time T, position 2 gives the file name (T + 2) + ".jpg".
     */
    public static File saveArray(int output_position) {
        if (output_position == 0) {
            HindiMyApplication.selectedImages.clear();
            HindiMyApplication.selectedImages.add(0, HindiMyApplication.themeImage);
        }
        File file = null;
        try {
            File folderMeowly = new File(HindiMyApplication.folderPath + "/edittmp");
            if (!folderMeowly.exists()) {
                // mkdir creates only the last folder level, so HindiMyApplication.folderPath must
                // already exist.
                folderMeowly.mkdir();
            }
            file = new File(folderMeowly, System.currentTimeMillis() + output_position + ".jpg");
            // The path is added to the list before any file exists at it.
            HindiMyApplication.selectedImages.add(file.getAbsolutePath());
            Log.d("Editqq1234_saveback", String.valueOf(file.getAbsolutePath()));
        } catch (Exception e) {
            Log.d("Editqq1234_Exception", String.valueOf(e));

            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
