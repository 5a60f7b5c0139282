/*
 * Holds one album image's size, Uri, id and position.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import android.net.Uri;

public class HindiAlbumImageSelect {

    public int width;
    public int height;
    public Uri imgUri;
    public Integer imgId;
    public int imgPos;

    public HindiAlbumImageSelect() {
        // -1 marks a position not yet assigned.
        imgPos = -1;
    }
}
