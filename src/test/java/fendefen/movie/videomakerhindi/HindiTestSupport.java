package fendefen.movie.videomakerhindi;

import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import mediastore.MediaStoreStandIn;

/** The host's part that tests share: the media store stand-in and real picture files. */
public final class HindiTestSupport {
    private HindiTestSupport() {
    }

    /** Registers an empty media store for authority "media", then adds the folders' files. */
    public static void registerMediaStore(File... folders) {
        MediaStoreStandIn.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        for (File folder : folders) MediaStoreStandIn.addFolder(folder);
    }

    /** Writes a real JPEG of the given size (LEGACY graphics: blank pixels). */
    public static File jpeg(File folder, String name, int width, int height) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Forgets the storage root that FileProvider cached in an earlier test (each has its own). */
    public static void resetFileProvider() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }
}
