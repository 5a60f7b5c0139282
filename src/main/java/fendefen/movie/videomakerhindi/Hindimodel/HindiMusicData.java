package fendefen.movie.videomakerhindi.Hindimodel;

/**
 * One music track: its file path and its title. The title is shared by the whole process.
 */
public class HindiMusicData {
    public String track_data;
    public static String track_Title;
}
