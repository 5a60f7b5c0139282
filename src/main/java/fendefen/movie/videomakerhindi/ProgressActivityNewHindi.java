package fendefen.movie.videomakerhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiFinalVideoActivity;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiOnProgressReceiver;

/**
 * Shows how far HindiCreateVideoService has got. When the video is done it opens the final video
 * screen with the file's path in EXTRA_TEXT and finishes.
 */
public class ProgressActivityNewHindi extends AppCompatActivity implements HindiOnProgressReceiver {
    private ProgressBar pbVideo;
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        pbVideo = (ProgressBar) findViewById(R.id.pbVideo);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        // The video service reports to the receiver the application holds.
        HindiMyApplication.getInstance().setOnProgressReceiver(this);
    }

    /**
     * Called on the service's thread with the percentage of frames encoded.
     */
    @Override
    public void onVideoProgressFrameUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbVideo.setProgress((int) progress);
                tvProgress.setText((int) progress + "%");
            }
        });
    }

    @Override
    public void onImageProgressFrameUpdate(float progress) {
    }

    @Override
    public void onProgressFinish(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HindiMyApplication.getInstance().setOnProgressReceiver(null);
                Intent intent = new Intent(ProgressActivityNewHindi.this, HindiFinalVideoActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, result);
                startActivity(intent);
                finish();
            }
        });
    }
}
