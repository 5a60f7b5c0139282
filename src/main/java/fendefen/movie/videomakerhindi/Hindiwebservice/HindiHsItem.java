/*
 * Pairs a path string with an availability flag, both public fields filled by the constructor.
 */
package fendefen.movie.videomakerhindi.Hindiwebservice;

public class HindiHsItem {
    public String path;
    public boolean isAvailable;

    public HindiHsItem(String path, boolean isAvail) {
        this.path = path;
        this.isAvailable = isAvail;
    }

}
