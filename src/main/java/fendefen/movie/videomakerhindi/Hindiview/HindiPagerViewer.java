package fendefen.movie.videomakerhindi.Hindiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The gallery's strip of selected thumbnails. A thumbnail added to the strip is only measured on
 * the next layout, so a full scroll asked for now is done once that layout has run.
 */
public class HindiPagerViewer extends HorizontalScrollView {
    private boolean scrollPending = false;
    private int scrollDirection;

    public HindiPagerViewer(Context context) {
        super(context);
    }

    public HindiPagerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HindiPagerViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolls fully in direction (View.FOCUS_LEFT or View.FOCUS_RIGHT) after the next layout.
     */
    public void fullScrollOnLayout(int direction) {
        scrollDirection = direction;
        scrollPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            fullScroll(scrollDirection);
        }
    }
}
