package fendefen.movie.videomakerhindi;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Host part: Robolectric lists an asset folder of the APK with the files of its sub folders too
 * (list("stickers") gives "shapes/a.png", not "shapes"), as aapt writes no directory entries.
 * This keeps each entry's first name only, as a device lists a folder.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class HindiShadowAssetList extends ShadowArscAssetManager14 {
    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) return null;
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : all) names.add(name.split("/")[0]);
        return names.toArray(new String[0]);
    }
}
