/*
 * Lists the tracks bundled in the assets. For each of the two asset folders it walks the asset
 * tree depth first, copies every leaf file into files/default_music under its bare file name, and
 * records the copy's name, absolute path, byte length and metadata duration in a HindiMusicModel.
 * onCreateView builds the whole list at once and hands it to HindiRecyclerMusicAdapter in a
 * vertical RecyclerView. An IOException in one folder is logged, keeps the tracks already added
 * from it, and the next folder is still tried.
 */
package fendefen.movie.videomakerhindi.Hinditablayout;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiRecyclerMusicAdapter;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicModel;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiSaveAssetsToInternal;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The DEFAULT tab: the tracks bundled in the assets (newyearmusic/ and each theme_music/ folder),
 * copied to files so that they have a path, listed like the device tracks. A tap on a row hands the
 * track back through HindiMusicSelaction.callIntent_rahul.
 */
public class HindiFragementChristmasMusic extends Fragment {
    /**
     * Key under which newInstance stores the page number in the arguments bundle.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String[] MUSIC_FOLDERS = {"newyearmusic", "theme_music"};

    /**
     * Only stores the page in the arguments; the track list is built later, in onCreateView.
     */
    public static Fragment newInstance(int page, Context ctx) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        HindiFragementChristmasMusic fragment = new HindiFragementChristmasMusic();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.music_list2, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's row tap casts its context to HindiMusicSelaction, the hosting activity.
        recyclerView.setAdapter(new HindiRecyclerMusicAdapter(getActivity(), getDefaultMusic()));
        return v;
    }

    private ArrayList<HindiMusicModel> getDefaultMusic() {
        ArrayList<HindiMusicModel> list = new ArrayList<>();
        // mkdirs returns false when the folder already exists; the result is not checked, so a
        // second visit reuses it.
        File outputDirectory = new File(getActivity().getFilesDir(), "default_music");
        outputDirectory.mkdirs();
        // Each folder has its own try, so a failure inside newyearmusic still lets theme_music be
        // copied.
        for (String folder : MUSIC_FOLDERS) {
            try {
                addTracks(getActivity().getAssets(), folder, outputDirectory, list);
            } catch (IOException e) {
                Log.e("tag", "Failed to copy the tracks of " + folder, e);
            }
        }
        return list;
    }

    /**
     * Copies every file below the asset folder, sub folders included, and lists the copies.
     */
    private void addTracks(AssetManager assetManager, String assetPath, File outputDirectory,
                           ArrayList<HindiMusicModel> list) throws IOException {
        // AssetManager.list gives the names directly below assetPath, without the path prefix, so
        // the full asset path is rebuilt on the next line.
        for (String filename : assetManager.list(assetPath)) {
            String path = assetPath + "/" + filename;
            // An entry that lists children is a folder and is walked recursively; any other entry
            // is copied as a track.
            if (assetManager.list(path).length > 0) {
                addTracks(assetManager, path, outputDirectory, list);
                continue;
            }
            // Only the last path component is used, so sub folders are flattened into
            // default_music, and FileOutputStream replaces any earlier file of the same name.
            File out = new File(outputDirectory, new File(path).getName());
            InputStream in = assetManager.open(path);
            OutputStream os = new FileOutputStream(out);
            HindiSaveAssetsToInternal.copyFile(in, os);
            in.close();
            os.close();
            // The size is the byte length as decimal text, for example "345678"; the duration is
            // the retriever's text or null.
            list.add(new HindiMusicModel(out.getName(), out.getAbsolutePath(), String.valueOf(out.length()), getDuration(out)));
        }
    }

    /**
     * Returns METADATA_KEY_DURATION, in milliseconds as text, or null when the file has no such
     * key or setDataSource throws a RuntimeException on an unreadable file.
     */
    private String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on both paths; any exception it throws is swallowed so it cannot
            // replace the returned value.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
