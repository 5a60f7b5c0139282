/*
 * Pairs a placed sticker view with its index in the shared sticker list, so code walking that list
 * can reach every placed view.
 */
package fendefen.movie.videomakerhindi.Hindisticker;

public class HindiStickerData {

    public HindiStickerTouchSingleFingerView singlefview;
    public int pos;

    public HindiStickerData() {
    }

    public HindiStickerData(HindiStickerTouchSingleFingerView singlefview, int pos) {
        this.singlefview = singlefview;
        this.pos = pos;
    }

}
