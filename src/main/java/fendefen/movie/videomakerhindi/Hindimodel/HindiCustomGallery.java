/*
 * One gallery entry: an SD card path plus whether it is selected.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

public class HindiCustomGallery {
    public String sdcardPath;
    public boolean isSeleted=false;
}
