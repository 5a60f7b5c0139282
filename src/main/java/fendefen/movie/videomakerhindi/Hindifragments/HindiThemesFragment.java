/*
 * Lists every HindiTHEMES value in a horizontal RecyclerView through HindiEffectAdapter, and hands
 * the adapter the ResetTheme listener read from the "listener" Serializable argument. Arguments
 * must be set before onCreateView, since getArguments() is used without a check.
 */
package fendefen.movie.videomakerhindi.Hindifragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiEffectAdapter;
import fendefen.movie.videomakerhindi.Hindieffects.HindiTHEMES;
import fendefen.movie.videomakerhindi.R;

import java.util.Arrays;

public class HindiThemesFragment extends Fragment {

    private RecyclerView recycler_view;

    public HindiThemesFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_themes, container, false);

        HindiEffectAdapter.ResetTheme listener = (HindiEffectAdapter.ResetTheme) getArguments().getSerializable("listener");

        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_theme);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Arrays.asList wraps the array from values(), so items appear in the declaration order of
        // HindiTHEMES.
        HindiEffectAdapter adapter = new HindiEffectAdapter(getActivity(), Arrays.asList(HindiTHEMES.values()), listener);
        recycler_view.setAdapter(adapter);

        return v;
    }
}
