package fendefen.movie.videomakerhindi.Hinditablayout;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

/**
 * Process-wide static holders. tabPagerAdapter and viewPager are assigned in
 * HindiMusicSelaction.onCreate and hold the latest instance.
 */
public class HindiUniversalMusic {
    public static HindiMusicSelaction.TabPagerAdapter tabPagerAdapter;
    public static Bitmap Ringtone_Bitmap;
    public static ViewPager viewPager;

}
