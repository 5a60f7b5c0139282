/*
 * Holds one audio track's name, path, size and duration, all as strings.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

public class HindiMusicModel {
	public String duration;
	public String path;
	public String name;
	public String size;

	/**
	 * Arguments run name, path, size, duration, which differs from the field order above.
	 */
	public HindiMusicModel(String name, String path, String size, String duration) {
		this.name = name;
		this.path = path;
		this.size = size; 
		this.duration = duration;
	}
}
