/*
 * Immutable record of one created video's name, Uri string and file path; it is Serializable so it
 * can travel in Intent extras or Bundles.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

import java.io.Serializable;

public class HindiCreatedGridviewItem implements Serializable{
    public final String video_name;
    public final String video_uri;
    public final String video_original_path;

    public HindiCreatedGridviewItem(String video_name, String video_uri, String video_original_path) {
        this.video_name=video_name;
        this.video_uri = video_uri;
        this.video_original_path=video_original_path;
    }
}
