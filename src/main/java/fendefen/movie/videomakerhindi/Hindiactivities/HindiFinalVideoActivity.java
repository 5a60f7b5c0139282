/*
 * Plays one created video in an EasyVideoPlayer and lets the user share it, delete it, or step
 * through a list of videos. onCreate turns the intent's "videourl" path into a content Uri, along
 * with "pos" and "videoArray", or uses the EXTRA_TEXT path when "videourl" is absent. The fields
 * url and pos are shared state: next and previous rewrite them, and share and delete read them.
 * After the first layout the player's portrait size is recorded so onConfigurationChanged can
 * restore it when landscape ends. Delete and back both finish by starting HindiMyCreationActivity
 * with CLEAR_TOP and closing this screen.
 */
package fendefen.movie.videomakerhindi.Hindiactivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;

import fendefen.movie.videomakerhindi.HindiMyCreationActivity;
import fendefen.movie.videomakerhindi.Hindimodel.HindiCreatedGridviewItem;
import fendefen.movie.videomakerhindi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements EasyVideoCallback so the player reports its lifecycle and its restart, next, previous
 * and back buttons to this activity.
 */
public class HindiFinalVideoActivity extends AppCompatActivity implements EasyVideoCallback {
    HindiCreatedGridviewItem mItems;
    /**
     * Player size in pixels, measured once in initHindi after the first layout; both stay 0 until
     * then and are used to restore the portrait layout.
     */
    private int initialHeight;
    private int initialWidth;
    private ImageView btn_back, btn_share, btn_delete;
    private ImageView btnRestart1, btnPrevious1, btnNext1, after_complete_background;
    private RelativeLayout toolbar_relative;
    private FrameLayout frame_after_complete;
    private EasyVideoPlayer player;
    /**
     * Set only when the intent carries "videourl"; in the EXTRA_TEXT case it stays null and both
     * the next and previous buttons are hidden.
     */
    private ArrayList<String> videoList;
    Uri url;
    ProgressDialog pd = null;
    Handler handler = new Handler();
    /**
     * Index into videoList of the video now loaded; it is 0 when a single file was opened through
     * EXTRA_TEXT.
     */
    private int pos;
    /**
     * Playback position in milliseconds, saved in onPause and sought to in onResume.
     */
    private int stopPosition;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Keeps the display on while this screen is visible so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_final_video);
        player = (EasyVideoPlayer) findViewById(R.id.player);
        assert player != null;
        player.setCallback(this);
        frame_after_complete = (FrameLayout) findViewById(R.id.frame_after_complete);
        after_complete_background = (ImageView) findViewById(R.id.after_complete_background);
        btnRestart1 = (ImageView) findViewById(R.id.btnRestart);
        btnPrevious1 = (ImageView) findViewById(R.id.btnPrevious);
        btnNext1 = (ImageView) findViewById(R.id.btnNext);
        Intent i = getIntent();
        if (i.hasExtra("videourl")) {
            // A FileProvider content Uri rather than a file Uri, so the share intent can grant
            // other apps read access to it.
            url = FileProvider.getUriForFile(getApplicationContext(), "fendefen.movie.videomakerhindi.provider", new File(i.getStringExtra("videourl")));
            pos = getIntent().getIntExtra("pos", 0);
            Log.d("arrayvideo122_real", String.valueOf(pos));
            videoList = i.getStringArrayListExtra("videoArray");
        } else {
            url = FileProvider.getUriForFile(getApplicationContext(), "fendefen.movie.videomakerhindi.provider", new File(i.getStringExtra(Intent.EXTRA_TEXT)));
            pos = 0;
        }
        player.setSource(url);

        toolbar_relative = (RelativeLayout) findViewById(R.id.layoutToolbar);
        btn_share = (ImageView) findViewById(R.id.ivBtnSave);
        btn_share.setOnClickListener(onclickShareHindi);
        btn_delete = (ImageView) findViewById(R.id.imgDeleteVideo);
        btn_delete.setOnClickListener(onclickDeleteHindi);
        btn_back = (ImageView) findViewById(R.id.ivBtnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Example with 3 videos: pos 0 hides previous, pos 2 hides next, and pos 1 keeps both.
        // With a single-item list pos 0 takes only the first branch, and onNextClick later hides
        // next.
        if (pos == 0) {
            player.gonePrevious();
        } else if (pos == videoList.size() - 1) {
            player.goneNext();
        }
        // A single file opened through EXTRA_TEXT has no list to step through, so both arrows are
        // hidden.
        if (!i.hasExtra("videourl")) {
            player.goneNext();
            player.gonePrevious();
        }

        // getWidth and getHeight return 0 before layout, so the size is read on the first global
        // layout. The listener then removes itself, so later full-screen layouts cannot overwrite
        // the portrait size.
        ViewTreeObserver observer = player.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initHindi();
                player.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    View.OnClickListener onclickShareHindi = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.e("", "==== share ====");

            // Pauses playback before the chooser covers the screen.
            if (player != null && player.isPlaying()) {
                player.pause();
            }

            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            try {
                shareIntent.putExtra(Intent.EXTRA_STREAM, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            shareIntent.setType("video/*");
            // Without this grant the receiving app could not open the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
        }
    };

    View.OnClickListener onclickDeleteHindi = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (player != null && player.isPlaying())
            {
                player.pause();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(HindiFinalVideoActivity.this, R.style.AppDialogTheme1);
            builder.setMessage(R.string.delete);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Chooses the path the same way onCreate did, the list entry at pos or
                            // the EXTRA_TEXT path, so the file for the current video is deleted.
                            File videoFile = new File(getIntent().hasExtra("videourl") ? videoList.get(pos) : getIntent().getStringExtra(Intent.EXTRA_TEXT));
                            if (videoFile.exists()) {

                                try {
                                    // Deletes the file first, then removes the MediaStore row
                                    // whose DATA column equals its path, so media listings stop
                                    // showing it.
                                    videoFile.delete();
                                    final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                                            new String[]{videoFile.getPath()});

                                    // Tells the creation screen's static adapter that item pos was
                                    // removed. Any exception in this block is swallowed, and the
                                    // progress dialog and navigation below still run.
                                    HindiMyCreationActivity.mAdapter.notifyItemRemoved(pos);
                                    HindiMyCreationActivity.mAdapter.notifyDataSetChanged();


                                } catch (Exception e) {

                                }
                            }

                            // Shown even when the file did not exist, then closed by runnable
                            // after the delay.
                            pd = new ProgressDialog(HindiFinalVideoActivity.this);
                            pd.setMessage(getResources().getString(R.string.deleting_video));
                            pd.setCancelable(false);
                            pd.show();


                            dialog.dismiss();

                            // After 2000 ms runnable closes the progress dialog and leaves this
                            // screen.
                            handler.postDelayed(runnable, 2000);


                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

            Dialog alertDialog = builder.create();
            alertDialog.show();
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Drops any other pending posts of this runnable before navigating away.
            handler.removeCallbacks(runnable);
            Intent in = new Intent(HindiFinalVideoActivity.this, HindiMyCreationActivity.class);
            // CLEAR_TOP brings an existing HindiMyCreationActivity in the task to the front and
            // clears the activities above it.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        }
    };

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        // Controls become usable only once the source is prepared.
        player.enableControls(true);
        player.showControls();
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player, ImageButton mBtnRestart, ImageButton mBtnNext, ImageButton mBtnPrevious) {
        // Resets the player's static mControlsDisabled flag and shows the restart icon with the
        // controls, so the user can replay or move on after the video ends.
        this.player = player;
        EasyVideoPlayer.mControlsDisabled = false;
        mBtnRestart.setImageResource(R.drawable.ic_restart_svg);
        player.showControls();
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
    }

    @Override
    public void onClickVideoFrame(EasyVideoPlayer player) {
        Log.d("onclick123", "onClickVideoFrame");
    }

    @Override
    public void onCustomBackPressed() {
        onBackPressed();
    }

    @Override
    public void onNextClick(ImageButton mBtnPrevious, ImageButton mBtnNext) {
        Log.d("arrayvideo122_NextPOS", String.valueOf(pos));
        if (videoList.size() != 1) {
            pos = pos + 1;
            Log.d("arrayvideo122_NextPOS", String.valueOf(pos));
            // Loads a new source only while pos is still inside the list.
            if (pos < videoList.size()) {
                Log.d("arrayvideo122_NextPOS", "inside if:pos:" + pos);
                // url follows the shown video, so share and delete act on it.
                url = FileProvider.getUriForFile(getApplicationContext(), "fendefen.movie.videomakerhindi.provider", new File(videoList.get(pos)));
                player.setSource(url);
            }
            mBtnPrevious.setVisibility(View.VISIBLE);
            if (pos == videoList.size() - 1) {
                Log.d("arrayvideo122_NextPOS", "inside if:pos:" + pos);
                player.goneNext();
            }
        } else {
            mBtnNext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPreviousClick(ImageButton mBtnNext, ImageButton mBtnPrevious) {
        if (pos != 0) {
            pos = pos - 1;
            Log.d("arrayvideo122_PreviousPOS", String.valueOf(pos));
            if (pos >= 0) {
                url = FileProvider.getUriForFile(getApplicationContext(), "fendefen.movie.videomakerhindi.provider", new File(videoList.get(pos)));
                player.setSource(url);
            }
            // This direct visibility change happens only when the intent had no "videourl"; in
            // list mode ShowNext below restores next.
            if (!getIntent().hasExtra("videourl"))
                mBtnNext.setVisibility(View.VISIBLE);
            if (pos == 0) {
                player.gonePrevious();
            }
            if (pos != videoList.size() - 1) {
                player.ShowNext();
            }

        } else {
            mBtnPrevious.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_relative.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            player.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar_relative.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(initialWidth, initialHeight);
            lp.gravity = Gravity.CENTER;
            player.setLayoutParams(lp);
        }
    }

    /**
     * Records the player's laid-out size. It is called once from the global layout listener set in
     * onCreate.
     */
    protected void initHindi() {
        initialHeight = player.getHeight();
        initialWidth = player.getWidth();
        Log.d("Player111_width", String.valueOf(initialWidth));
        Log.d("Player111_height", String.valueOf(initialHeight));
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates the screen to portrait. A second back press leaves the
        // screen.
        if (_getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            // The player is released only when it is playing at that moment.
            if (player != null && player.isPlaying()) {
                player.pause();
                player.release();
            }
            Intent in = new Intent(HindiFinalVideoActivity.this, HindiMyCreationActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(in);
        }
    }

    private int _getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void onPause() {
        // Saves the position before pausing, so returning to the screen resumes where playback
        // stopped.
        super.onPause();
        if (player != null) {
            stopPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    @Override
    public void onResume() {
        // Also runs on first start, when stopPosition is 0, so playback begins from the start.
        super.onResume();
        if (player != null) {
            player.seekTo(stopPosition);
            player.start();
        }
    }
}
