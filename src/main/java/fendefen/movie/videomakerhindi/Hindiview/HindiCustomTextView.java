/*
 * Applies the typeface from HindiUtils.getTypeface in each of the three constructors, right after
 * the TextView is built.
 */
package fendefen.movie.videomakerhindi.Hindiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindiutil.HindiUtils;

/**
 * A TextView drawn in the app's font, helvetica_neue.ttf from the assets.
 */
public class HindiCustomTextView extends TextView {

    public HindiCustomTextView(Context context) {
        super(context);
        setTypeface(HindiUtils.getTypeface(context));
    }

    public HindiCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form is the one layout inflation calls, so XML-declared views get the
        // font too; setting it after super replaces any typeface from the XML attributes.
        setTypeface(HindiUtils.getTypeface(context));
    }

    public HindiCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(HindiUtils.getTypeface(context));
    }
}
