/*
 * Immutable pair of an image file path and a selection flag, 0 for unselected and 1 for selected.
 */
package fendefen.movie.videomakerhindi.Hindiadapter;

public class HindiAll_Gallery_Selected {
    public final String image_path;
    public final int image_state;

    public HindiAll_Gallery_Selected(String image_path, int image_state) {
        this.image_path = image_path;
        this.image_state = image_state;
    }
}
