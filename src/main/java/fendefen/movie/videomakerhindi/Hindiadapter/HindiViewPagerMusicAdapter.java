/*
 * Supplies a fixed number of ViewPager pages, each a new `HindiMusicListFragment` built with the
 * stored context. Returning `POSITION_NONE` makes every page be destroyed and rebuilt on
 * `notifyDataSetChanged`. Pages have no titles.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fendefen.movie.videomakerhindi.Hindifragment.HindiMusicListFragment;

public class HindiViewPagerMusicAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    Context mContext;

    /**
     * This constructor leaves the count at 0 and the context null, so the pager shows no pages.
     */
    public HindiViewPagerMusicAdapter(FragmentManager fm) {
        super(fm);
    }

    public HindiViewPagerMusicAdapter(FragmentManager fm, int mNumbOfTabs, Context mContext) {
        super(fm);
        this.mContext = mContext;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when a page must be created, so every position gets the same kind of
        // fragment.
        HindiMusicListFragment tab2 = new HindiMusicListFragment(mContext);
        return tab2;
    }

    // Forces pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
