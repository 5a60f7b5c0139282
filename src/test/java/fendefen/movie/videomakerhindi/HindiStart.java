/*
 * Launches HindiHomeActivity after passing the public pictures and music folders to
 * HindiTestSupport.registerMediaStore, then walks its window's view tree and prints one "control:"
 * line for each visible label or described view.
 */
package fendefen.movie.videomakerhindi;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the launcher activity on the host and prints its controls' labels. */
@RunWith(RobolectricTestRunner.class)
public class HindiStart {
    @Test
    public void start() {
        HindiTestSupport.registerMediaStore(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        print(Robolectric.buildActivity(HindiHomeActivity.class).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // Depth-first walk. A shown TextView prints its text, and any other shown view prints its
        // content description if it has one. Children of a hidden parent are still visited, but
        // isShown makes them print nothing.
        if (view instanceof TextView && view.isShown()) System.out.println("control: " + ((TextView) view).getText());
        else if (view.isShown() && view.getContentDescription() != null) System.out.println("control: " + view.getContentDescription());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
