/*
 * Lists the device's audio files for picking, in a vertical RecyclerView. newInstance stores the
 * host context and a third-of-screen cell width in static fields that every instance shares.
 * onCreateView then shows a progress dialog and starts a background task. That task calls getMusic
 * to query the media store, keeps only names whose extension contains mp3 or m4a, and builds the
 * adapter. Back on the main thread the dialog is dismissed and the adapter attached. newInstance
 * must run before onCreateView, because the layout manager is built from the static context.
 */
package fendefen.movie.videomakerhindi.Hinditablayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiRecyclerMusicAdapter;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicModel;
import fendefen.movie.videomakerhindi.R;

import java.util.ArrayList;

public class HindiFragmentMusic extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    static Context context;
    RecyclerView recyclerView;
    static int width;
    private LayoutInflater inflater;
    private HindiRecyclerMusicAdapter mAdapter;
    ImageView btnback;
    private boolean isMusicLoading = true;
    ProgressDialog pd = null;
    ImageLoader imgLoader = ImageLoader.getInstance();

    /**
     * Writes the static context and width, so the most recent call sets them for every instance.
     * For example, a 1080 px screen at density 3 gives 24 px of padding and a width of (1080 - 24)
     * / 3 = 352.
     */
    public static Fragment newInstance(int page, Context ctx) {
        Bundle args = new Bundle();
        context = ctx;
        args.putInt(ARG_PAGE, page);
        HindiFragmentMusic fragment = new HindiFragmentMusic();
        fragment.setArguments(args);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screen_width = displayMetrics.widthPixels;
        // Converts 8 dp to pixels with the context's display metrics.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        // Integer division truncates: a 720 px screen at density 2 gives (720 - 16) / 3 = 234, not
        // 234.67.
        width = (screen_width - padding) / 3;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("", "on attch");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.music_list2, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        btnback = (ImageView) v.findViewById(R.id.btnCreateBack);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The dialog is created and shown before the task starts, so onPostExecute can dismiss it;
        // onPostExecute still checks for null and isShowing before dismissing.
        pd = new ProgressDialog(getActivity(), R.style.AppDialogTheme);
        pd.setMessage(getResources().getString(R.string.Loading_Music) + "...");
        pd.show();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // This flag is set on the background thread and cleared on the main thread in
                // onPostExecute.
                isMusicLoading = true;
                // The user may have left the picker, detaching this fragment, before this runs.
                if (getActivity() == null) {
                    return null;
                }
                // The whole media-store query runs here, off the main thread.
                mAdapter = new HindiRecyclerMusicAdapter(getActivity(), getMusic());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                isMusicLoading = false;
                // If doInBackground returned early, mAdapter keeps its earlier value, which is
                // null on the first load.
                recyclerView.setAdapter(mAdapter);
            }
        }.execute();
        return v;

    }


    /**
     * Queries external audio sorted by the lowercased title, so the order ignores case. Each
     * column is read by its index in the projection: 0 is the display name, 1 the file path, 2 the
     * size and 3 the duration, all as strings. An empty cursor yields an empty list.
     */
    private ArrayList<HindiMusicModel> getMusic() {
        ArrayList<HindiMusicModel> list = new ArrayList<>();
        Cursor mCursor = getActivity().managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        android.provider.MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                        android.provider.MediaStore.Audio.AudioColumns.DATA,
                        android.provider.MediaStore.Audio.AudioColumns.SIZE,
                        android.provider.MediaStore.Audio.AudioColumns.DURATION
                }, null, null,
                "LOWER(" + android.provider.MediaStore.Audio.Media.TITLE + ") ASC");
        if (mCursor.moveToFirst()) {
            do {
                String displayName = mCursor.getString(0);
                String extension;
                extension = getFileExt(displayName);
                // The test uses contains, not equals: "song.mp3" gives "mp3" and matches, and so
                // does an extension such as "mp3x".
                if (extension.contains("mp3") || extension.contains("m4a"))
                    list.add(new HindiMusicModel(displayName, mCursor.getString(1), mCursor.getString(2), mCursor.getString(3)));

            } while (mCursor.moveToNext());
        }
        return list;
    }

    /**
     * Returns the text after the last dot, so "a.b.mp3" gives "mp3". Names of three characters or
     * fewer come back unchanged. With no dot, lastIndexOf gives -1 and substring(0) returns the
     * whole name, so "track" stays "track". Null input throws inside the try, is caught and null
     * is returned.
     */
    public static String getFileExt(String str) {
        try {
            if (str.length() > 3) {
                return str.substring(str.lastIndexOf(".") + 1, str.length());
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching, a weak-reference
     * memory cache, RGB_565 bitmaps at two bytes per pixel, and a 400 ms fade-in.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);

    }
}
