package fendefen.movie.videomakerhindi.Hinditablayout;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

/**
 * Process-wide static holders. fadt and vobj are assigned in HindiMusicSelaction.onCreate and hold
 * the latest instance.
 */
public class HindiUniversalMusic {
    public static HindiMusicSelaction.TabPagerAdapter fadt;
    public static Bitmap Ringtone_Bitmap;
    public static ViewPager vobj;

}
