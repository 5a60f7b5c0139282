/*
 * Process-wide static state for image selection: chosen image paths, their positions, counters and
 * a shared ImageLoader that starts null. Every field is static, so all readers share one copy.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HindiExtend extends Application {
    public static int Temp_Position;
    public static int count;
    public static ArrayList<String> Final_Selected_Image = new ArrayList();
    public static ArrayList<String> Final_POS = new ArrayList();

    public static int Gallery_size;
    public static boolean updateOnGrid = false;
    public static String Temp_URL;
    public static ImageLoader imgLoader = null;
}
