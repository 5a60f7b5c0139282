/*
 * Plain holder for one photo's id, Uri, count, bucket id and bucket name.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import android.net.Uri;

public class HindiGalleryPhoto {
	public int imgId;
	public int count;
	public Uri imgUri;
	public String bucketId;
	public String bucketName;

}
