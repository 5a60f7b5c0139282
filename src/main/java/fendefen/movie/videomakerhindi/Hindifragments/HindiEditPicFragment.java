/*
 * Inflates the fragment_edit_pic layout and nothing more; it reads no arguments and keeps no state
 * of its own.
 */
package fendefen.movie.videomakerhindi.Hindifragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fendefen.movie.videomakerhindi.R;

public class HindiEditPicFragment extends Fragment {

    public HindiEditPicFragment() {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_edit_pic, container, false);
    }
}
