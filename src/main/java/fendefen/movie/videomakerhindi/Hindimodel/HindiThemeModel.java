package fendefen.movie.videomakerhindi.Hindimodel;

/**
 * One theme of the theme list: its image's asset path and its index in the asset listing.
 */
public class HindiThemeModel {
    private String path;
    private int id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
