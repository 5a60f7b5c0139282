package fendefen.movie.videomakerhindi.Hindisticker;

/**
 * The tag set on each sticker view: its index in HindiUtils.clgstickerviewsList and a text.
 */
public class HindiStickerTagView {

    public int index;
    public String text;

    public HindiStickerTagView(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
