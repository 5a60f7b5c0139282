/*
 * Hosts two tabs for choosing music, "DEVICE MUSIC" and "DEFAULT", in a ViewPager under a sliding
 * tab strip. onCreate builds the TabPagerAdapter and stores it and the pager in
 * HindiUniversalMusic's static fields, where other code can reach them. A choice ends the activity
 * through callIntent or callIntent_rahul, which hand the file, its name and two timing extras back
 * to the caller with RESULT_OK.
 */
package fendefen.movie.videomakerhindi.Hinditablayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import fendefen.movie.videomakerhindi.R;

public class HindiMusicSelaction extends FragmentActivity {
    CharSequence Titles[] = {"DEVICE MUSIC", "DEFAULT"};
    HindiSlidingTabLayout tabs;
    ViewPager viewPager;
    LinearLayout llayout;
    String imgpath;
    ImageView btnBack, btnNext;
    ImageLoader imageLoader;

    /**
     * No result is set on this path, so the caller receives RESULT_CANCELED.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Here SeekTime and Duration are put as int extras.
     */
    public void callIntent(String musicFile, int startPosition, int endPosition, String name) {
        Intent i = new Intent();
        i.putExtra("MusicFile", musicFile);
        i.putExtra("SeekTime", startPosition);
        i.putExtra("Duration", endPosition);
        i.putExtra("MusicName", name);
        setResult(RESULT_OK, i);
        finish();
    }

    public void callIntent_rahul(String musicFile, String Name) {
        Intent i = new Intent();
        i.putExtra("MusicFile", musicFile);
        // Here SeekTime and Duration are put as the String "00", not as ints as in callIntent, so
        // the extra's type depends on which method ended the activity.
        i.putExtra("SeekTime", "00");
        i.putExtra("Duration", "00");
        i.putExtra("MusicName", Name);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        imageLoader = ImageLoader.getInstance();
        tabs = (HindiSlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true
        // Both callbacks return white for every position, so the indicator and the dividers never
        // change color.
        tabs.setCustomTabColorizer(new HindiSlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });


        viewPager = (ViewPager) findViewById(R.id.pager);
        // Each run of onCreate replaces the static adapter and pager with this activity's
        // instances.
        HindiUniversalMusic.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(HindiUniversalMusic.tabPagerAdapter);

        HindiUniversalMusic.viewPager = viewPager;
        tabs.setViewPager(viewPager);

        btnBack = (ImageView) findViewById(R.id.btnCreateBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The page count is fixed at the length of Titles, which is two.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        Context context;
        final int PAGE_COUNT = Titles.length;

        public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the pager that every page changed, so on
            // notifyDataSetChanged it removes and re-instantiates each page.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Position 0 gives the device music list and 1 gives HindiFragementChristmasMusic. Any
            // other position returns null, which getCount's limit of two keeps from being asked
            // for.
            switch (position) {
                case 0:
                    fragment = HindiFragmentMusic.newInstance(position, HindiMusicSelaction.this);
                    break;
                case 1:
                    fragment = HindiFragementChristmasMusic.newInstance(position, HindiMusicSelaction.this);
                    break;

            }
            return fragment;
        }
    }
}
