/*
 * Wraps one photo Uri for a grid; getFile_imgUri returns that same public field.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import android.net.Uri;

public class HindiGallaryPhotoGrid {
    public Uri imgUri;

    public HindiGallaryPhotoGrid(Uri file_uri) {
        this.imgUri = file_uri;
    }
    public Uri getFile_imgUri() {
        return this.imgUri;
    }
}
