/*
 * Plain holder for a selected image: index, id, Uri string, crop index, two source flags and
 * position. Each getter returns its public field unchanged, so fields and getters always agree.
 */
package fendefen.movie.videomakerhindi.Hindimodel;

public class HindiImageSelect {
	public int indexId;
	public int imgId;
	public String imgUri;
	public int cropIndex;
	public boolean isFb;
	public boolean isDropBox;
	public int imgPos;

	public int getindexId() {
		return indexId;
	}

	public int getImgId() {
		return imgId;
	}

	public String getImgUri() {
		return imgUri;
	}

	public int getCropIndex() {
		return cropIndex;
	}

	public boolean getIsFb() {
		return isFb;
	}

	public boolean getIsDropBox() {
		return isDropBox;
	}

	public int getImgPos() {
		return imgPos;
	}
}
