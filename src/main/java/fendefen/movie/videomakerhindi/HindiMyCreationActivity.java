/*
 * Lists the finished videos of the app folder and opens a tapped one in the final video screen.
 * onCreate scans HindiMyApplication.folderPath for .mp4 names, sorts the files newest first, wraps
 * each one in a HindiCreatedGridviewItem and hands the list to HindiFinalVideoAdapter. callIntent
 * starts HindiFinalVideoActivity with the chosen path, its position and the whole path list as
 * extras.
 */
package fendefen.movie.videomakerhindi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFinalVideoActivity;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiFinalVideoAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiCreatedGridviewItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My creations: the .mp4 files of the app folder, newest first. The adapter and the empty-state
 * image are static so the adapter and the final video screen can reach them.
 */
public class HindiMyCreationActivity extends AppCompatActivity {
    public static HindiFinalVideoAdapter mAdapter;
    public static ImageView nullimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        nullimg = (ImageView) findViewById(R.id.nullimg);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<HindiCreatedGridviewItem> items = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, while an empty
        // folder gives an empty array; the null check below covers the first case.
        File[] files = new File(HindiMyApplication.folderPath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so a name ending in .MP4 is left out.
                return name.endsWith(".mp4");
            }
        });
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are reversed so that larger timestamps come first: a file
                    // modified at 2000 sorts before one modified at 1000. Long.compare also avoids
                    // the overflow that casting a difference of two longs to int could cause.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Each item gets the file name, a file URI string and the absolute path, in the
                // order the HindiCreatedGridviewItem constructor takes them.
                items.add(new HindiCreatedGridviewItem(file.getName(), Uri.fromFile(file).toString(), file.getAbsolutePath()));
            }
        }
        // This runs after the scan, so a null listing and an empty folder both show the
        // empty-state image.
        nullimg.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Each onCreate replaces the static adapter, so code that reads mAdapter sees the list of
        // the latest screen.
        mAdapter = new HindiFinalVideoAdapter(this, items);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens a video with the list it belongs to, so previous/next can walk it.
     */
    public void callIntent(String path, int position, ArrayList<String> paths, HindiCreatedGridviewItem item) {
        Intent intent = new Intent(this, HindiFinalVideoActivity.class);
        intent.putExtra("videourl", path);
        intent.putExtra("pos", position);
        intent.putStringArrayListExtra("videoArray", paths);
        startActivity(intent);
    }
}
