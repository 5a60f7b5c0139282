package fendefen.movie.videomakerhindi;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Host part: Robolectric's LEGACY ImageDecoder shadow lacks SDK 35's nCreate(fd, length, ...), so
 * ContentResolver.loadThumbnail (MediaStore.Images.Thumbnails.getThumbnail) got a null decoder.
 * This reads the descriptor's bytes and hands them to the shadow's byte-array decoder.
 */
@Implements(value = ImageDecoder.class, minSdk = 34)
public class HindiShadowImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        byte[] data = new FileInputStream(fd).readAllBytes();
        return ShadowImageDecoder.nCreate(data, 0, data.length, preferAnimation, src);
    }
}
