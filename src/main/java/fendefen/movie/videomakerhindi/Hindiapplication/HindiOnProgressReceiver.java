/*
 * Callback interface with two float progress updates and a finishing call that carries a String
 * result.
 */
package fendefen.movie.videomakerhindi.Hindiapplication;

public interface HindiOnProgressReceiver {

  void onVideoProgressFrameUpdate(float progress);

  void onImageProgressFrameUpdate(float progress);

  void onProgressFinish(String result);
}
