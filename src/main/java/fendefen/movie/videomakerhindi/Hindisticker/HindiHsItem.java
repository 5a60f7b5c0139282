/*
 * Pairs one sticker image location with the flag that picks how the sticker grid loads it.
 */
package fendefen.movie.videomakerhindi.Hindisticker;

public class HindiHsItem {

    public String path;
    public boolean isAvailable;

    public HindiHsItem(String path, boolean isAvailable) {
        this.path = path;
        this.isAvailable = isAvailable;
    }
}
