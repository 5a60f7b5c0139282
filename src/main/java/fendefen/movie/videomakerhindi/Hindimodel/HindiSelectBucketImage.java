/*
 * Groups a bucket id with its image count and album images.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import java.util.ArrayList;

public class HindiSelectBucketImage {
    public String bucketid;
    public int count;
    public ArrayList<HindiAlbumImageSelect> imgUri;
}
