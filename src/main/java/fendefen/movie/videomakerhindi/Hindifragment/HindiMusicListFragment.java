/*
 * Queries the external audio table once each time the view is created and hands the open cursor to
 * HindiMusicListAdapter. onDestroyView closes that cursor, so the adapter can read rows only while
 * the view exists. The context comes from the constructor when one was given, and otherwise from
 * the host activity at view creation. This covers the no-argument constructor that the framework
 * uses when it recreates the fragment.
 */
package fendefen.movie.videomakerhindi.Hindifragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiMusicListAdapter;
import fendefen.movie.videomakerhindi.R;

/**
 * Lists the device's audio files from the media store, sorted by title. HindiMusicListAdapter
 * reads TITLE, DURATION, SIZE and DATA by name and the name as column 2.
 */
@SuppressLint("ValidFragment")
public class HindiMusicListFragment extends Fragment {
    /**
     * The adapter reads index 2 directly, so reordering these columns changes what it shows as the
     * name.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
    };
    private Context mContext;
    private Cursor cursor;

    public HindiMusicListFragment() {
    }

    public HindiMusicListFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the one-argument constructor sets mContext; after a recreation only the no-argument
        // constructor runs, so the activity is used.
        if (mContext == null) {
            mContext = getActivity();
        }
        View v = inflater.inflate(R.layout.music_list2, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A null selection and null arguments return every audio row. query may also return null;
        // then no adapter is set and the list stays empty.
        cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            recyclerView.setAdapter(new HindiMusicListAdapter(mContext, cursor));
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The query runs again each time the view is created, so closing the cursor here pairs
        // each cursor with one view.
        if (cursor != null) {
            cursor.close();
        }
    }
}
