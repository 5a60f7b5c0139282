package fendefen.movie.videomakerhindi.Hindimodel;

import android.net.Uri;

/**
 * One row of the bucket list: the bucket, its cover image and how many images it holds.
 */
public class HindiGallaryPhotoList {
    public String bucketId;
    public String bucketName;
    public int count;
    public int imgId;
    public Uri imgUri;
    public int folderSize;

    public HindiGallaryPhotoList(String bucketId, String bucketName, int count, int imgId, Uri imgUri, int folderSize) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.count = count;
        this.imgId = imgId;
        this.imgUri = imgUri;
        this.folderSize = folderSize;
    }

    public Uri getFile_imgUri() {
        return this.imgUri;
    }

    public String getFile_bucketName() {
        return this.bucketName;
    }

    public int get_Folder_Size() {
        return this.folderSize;
    }
}
