/*
 * Shows the theme images bundled in the assets folder "theme_image" in a one-column RecyclerView,
 * and offers static helpers that delete the contents of a folder under
 * HindiMyApplication.folderPath. onCreate starts ThemeTaskHindi. The task clears list on the UI
 * thread, builds HindiThemeModel entries in the background with "custom.png" moved to the front,
 * and hands list to HindiThemeAdapter in onPostExecute. deleteTempDirHindi starts one thread per
 * folder entry, and each thread calls the recursive deleteFileHindi.
 */
package fendefen.movie.videomakerhindi.Hindiactivities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import fendefen.movie.videomakerhindi.Hindiadapter.HindiThemeAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindimodel.HindiThemeModel;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HindiThemeActivity extends AppCompatActivity {

    private HindiThemeActivity mContext;
    private RecyclerView recyclerView;
    ArrayList<HindiThemeModel> list = new ArrayList<>();
    private String[] names;
    /**
     * Running total of bytes counted by deleteFileHindi across all calls. It is never reset here
     * and is updated from the threads started in deleteTempDirHindi, one at a time.
     */
    public static long mDeleteFileCount = 0;
    private ImageView image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mContext = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_theme);
        image_back=(ImageView) findViewById(R.id.ivBtnBack);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new ThemeTaskHindi().execute();
    }

    /**
     * Prefixes each asset entry with its folder, e.g. "theme_image" with entry "a.png" gives
     * "theme_image/a.png", so the paths can be opened from the asset root.
     */
    private String[] getNamesHindi(String path) {
        String[] names = null;
        try {
            names = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; i++) {
            names[i] = path + "/" + names[i];
        }
        return names;

    }

    private class ThemeTaskHindi extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            list.clear();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            names = getNamesHindi("theme_image");
            for (int i = 0; i < names.length; i++) {
                HindiThemeModel model = new HindiThemeModel();
                // Example: names [a, custom, b] produce list [custom (id 1), a (id 0), b (id 2)].
                // The custom entry goes first, and every id keeps the entry's asset index.
                if (names[i].equals("theme_image/custom.png")) {
                    model.setPath(names[i]);
                    model.setId(i);
                    list.add(0, model);
                } else {
                    model.setPath(names[i]);
                    model.setId(i);
                    list.add(model);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A span count of 1 gives a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            HindiThemeAdapter adapter = new HindiThemeAdapter(mContext, list);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * The path is relative to HindiMyApplication.folderPath. A missing folder does nothing, and
     * the method returns before the delete threads finish.
     */
    public static void deleteTempDirHindi(String path) {

        String dirPath = HindiMyApplication.folderPath + "/" + path;
        File f = new File(dirPath);
        if (f.exists()) {
            File[] list = f.listFiles();
            // Each top-level entry gets its own thread, but deleteFileHindi is static
            // synchronized, so the deletions run one at a time.
            for (final File file : list) {
                new Thread() {
                    public void run() {
                        deleteFileHindi(file);
                    }
                }.start();
            }
        }

    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * Returns only whether f itself was deleted, and returns false for null or a missing file.
     */
    public static synchronized boolean deleteFileHindi(File f) {
        boolean is_del = false;
        if (f != null) {
            if (f.exists()) {
                if (f.isDirectory()) {
                    File[] files = f.listFiles();
                    if (files != null && files.length > 0) {
                        for (File df : files) {
                            deleteFileHindi(df);
                        }
                    }

                    // Adds the length before deleting, because after deletion File.length returns
                    // 0.
                    mDeleteFileCount = mDeleteFileCount + f.length();
                    is_del = f.delete();
                } else {
                    mDeleteFileCount = mDeleteFileCount + f.length();
                    is_del = f.delete();
                }
            }

        }

        return is_del;
    }
}
