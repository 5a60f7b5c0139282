/*
 * Builds one bold, centred TextView per page title of a ViewPager's adapter inside an inner
 * LinearLayout and keeps tabs and pager in step both ways. A tab tap sets the pager's current
 * item, and the pager's onPageSelected calls selectTab, which recolours every tab, marks one
 * selected and scrolls to it. TabStrip reads the selected flags and the colorizer only while
 * drawing, so both selectTab and setCustomTabColorizer invalidate it. distributeEvenly is read
 * only while setViewPager builds the tabs, so it must be set first.
 */
package fendefen.movie.videomakerhindi.Hinditablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page title of a ViewPager's adapter. Tapping a tab selects its page; the
 * selected tab gets the colorizer's indicator colour in its text and in a bar below it.
 */
public class HindiSlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies colours by tab position; with none set, the indicator is white and no dividers are
     * drawn.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private boolean distributeEvenly;

    public HindiSlidingTabLayout(Context context) {
        this(context, null);
    }

    public HindiSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width when the tabs are narrower, so weighted
        // tabs can fill that width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives every tab the same width, filling the strip; set before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Repaints the bar and dividers at once; the tab text colours only change on the next
        // selectTab.
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removes old tabs, so a repeated call rebuilds the strip from the current adapter.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp of side padding in pixels; at density 3 this is 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, 0, padding, 0);
            // Final copy of the loop index so each click listener keeps its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HindiSlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            if (distributeEvenly) {
                // Width 0 with weight 1 shares the strip equally; otherwise each tab wraps its
                // text and the strip may scroll.
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            } else {
                tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Matches the pager's page at hook-up time, since onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private int indicatorColor(int position) {
        return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : Color.WHITE;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // Every tab starts from its own indicator colour; for 0xFFFF0000 an unselected tab
            // gets 0x80FF0000, the same red at alpha 128.
            int color = indicatorColor(i);
            tab.setSelected(i == position);
            // Tabs not selected show the indicator colour at half strength.
            tab.setTextColor(i == position ? color : (color & 0x00FFFFFF) | 0x80000000);
        }
        // getChildAt gives null for a position without a tab, for example when the adapter is
        // empty, and the scroll is skipped.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Puts the selected tab's left edge at the view's left, as far as the scroll range
            // allows.
            smoothScrollTo(selected.getLeft(), 0);
        }
        tabStrip.invalidate();
    }

    /**
     * Holds the tabs; draws the bar under the selected tab and the dividers between tabs.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        /**
         * Converts dp to pixels: the bar is 3 dp high and a divider 1 dp wide.
         */
        private final float density = getResources().getDisplayMetrics().density;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout is created with will-not-draw set, so onDraw would never run without
            // clearing it.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (tab.isSelected()) {
                    paint.setColor(indicatorColor(i));
                    // Bar across the selected tab's width at the bottom; with height 144 and
                    // density 3 it spans y 135 to 144.
                    canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
                }
                // A divider sits at the left edge of every tab but the first, from a quarter to
                // three quarters of the height, and only with a colorizer.
                if (i > 0 && tabColorizer != null) {
                    paint.setColor(tabColorizer.getDividerColor(i));
                    canvas.drawRect(tab.getLeft(), height / 4f, tab.getLeft() + density, height * 3 / 4f, paint);
                }
            }
        }
    }
}
