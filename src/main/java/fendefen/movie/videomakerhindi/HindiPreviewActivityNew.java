/*
 * Drives the slideshow preview screen. On creation it copies the selected images, starts the
 * frame-generation service and shows the theme panel. A self-rescheduling LockRunnable on the UI
 * handler then steps the shared frame index i through application.videoImages while a looping
 * MediaPlayer follows along. The seek bar's secondary progress tracks how many frames exist so
 * far. Theme, duration, music, edit and sticker actions either swap fragments in
 * fragment_container or start activities whose results restart frame generation. Creating the
 * video waits, polling every 100 ms, until the frame count equals (images - 1) * TOTAL_FRAME, then
 * starts the video service and the progress screen.
 */
package fendefen.movie.videomakerhindi;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.escrow.editorpack.ImageEditorActivity;

import fendefen.movie.videomakerhindi.Hindiactivities.HindiSongEditActivity;
import fendefen.movie.videomakerhindi.Hindiadapter.HindiEffectAdapter;
import fendefen.movie.videomakerhindi.Hindiapplication.HindiMyApplication;
import fendefen.movie.videomakerhindi.Hindieffects.HindiFinalMaskBitmap;
import fendefen.movie.videomakerhindi.Hindifragments.HindiDurationFragment;
import fendefen.movie.videomakerhindi.Hindifragments.HindiEditPicFragment;
import fendefen.movie.videomakerhindi.Hindifragments.HindiMusicFragment;
import fendefen.movie.videomakerhindi.Hindifragments.HindiThemesFragment;
import fendefen.movie.videomakerhindi.Hindimodel.HindiMusicData;
import fendefen.movie.videomakerhindi.Hindisticker.HindiStickerListActivity;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiCreateVideoService;
import fendefen.movie.videomakerhindi.Hindiwebservice.HindiImageCreatorService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HindiPreviewActivityNew extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * screen launched from here uses its own value so its result can be routed.
     */
    public static final int REQUEST_PICK_AUDIO = 101;

    public static final int RESULT_FROM_STICKER = 104;

    private HindiMyApplication application;

    private FragmentManager manager;

    private LinearLayout flLoader;
    private ImageView ivPreview;
    private SeekBar seekBar;
    private TextView tvEndTime;
    private TextView tvTime;
    private ImageView ivPlayPause;

    private RequestManager glide;
    private MediaPlayer mPlayer;

    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here
     * (the playback loop and the polling runnables) runs on the UI thread and may touch views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * The single playback loop instance; it is also the token passed to removeCallbacks, so
     * removing it cancels any pending tick.
     */
    private LockRunnable lockRunnable = new LockRunnable();

    /**
     * Length of one image-to-image transition, read from the application; it converts frame
     * indexes to clock time and sets the loop's tick delay.
     */
    private float seconds;

    private ImageView btn_theme;
    private ImageView btn_music,
            btn_duration,
            btn_create_video,
            btn_edit,
            btn_sticker;
    ImageView ivBtnBack;


    LayoutInflater inflater;
    LinearLayout linearLayout;
    private ArrayList<String> arrayList;

    /**
     * Index of the next frame to show. The playback loop, the seek bar callback,
     * seekMediaPlayerHindi and LockRunnable.stop all read or reset it.
     */
    int i = 0;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so seek bar changes made by
     * code are told apart from user drags.
     */
    boolean isFromTouch = false;

    /**
     * Assigned only in openDialogvideoHindi, so it stays null until the music dialog is first
     * opened; the theme paths check for null for that reason.
     */
    FrameLayout fragment_container;

    ProgressDialog dialog_video;

    Context mContext;
    /**
     * Running total of bytes removed by deleteFile. It is static, so it accumulates across every
     * instance and every deletion thread.
     */
    public static long mDeleteFileCount = 0L;

    FragmentTransaction transaction;


    private final int REQUEST_PICK_IMAGES = 102;

    private final int REQUEST_PICK_EDIT = 103;
    String[] StickerFolder;

    /**
     * Private copy of the selected image paths, handed to the editor and sticker screens; it is
     * filled once in onCreate.
     */
    private ArrayList<String> editArray = new ArrayList<String>();


    /**
     * False means the next setThemeHindi call reloads the music before playing; setThemeHindi sets
     * it to true, and choosing default music clears it again.
     */
    public boolean ispausefirsttime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = HindiMyApplication.getInstance();
        // The frame list is emptied and isBreak cleared before the image creator service starts,
        // so generation begins from zero frames.
        application.videoImages.clear();
        HindiMyApplication.isBreak = false;

        editArray.clear();

        // Copies path by path, so later changes to editArray do not alter the application's
        // selection list.
        for (int i = 0; i < application.getSelectedImages().size(); i++) {
            editArray.add(application.getSelectedImages().get(i));
            Log.d("array54321_1111", application.getSelectedImages().get(i));
        }
        Log.d("Editqq1234_size", String.valueOf(editArray.size()));


        Intent intent = new Intent(getApplicationContext(), HindiImageCreatorService.class);
        startService(intent);

        // Keeps the screen on while frames are generated and previewed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_preview_new);
        mContext = this;
        // Views must be bound before initHindi, which sizes the seek bar and writes the end-time
        // label.
        bindViewHindi();
        initHindi();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // A new transaction is begun on every click, even when the chosen case commits nothing.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        switch (v.getId()) {

            case R.id.ivBtnBack:

                onBackPressed();
                break;
            case R.id.ivBtnNext:
                Log.d("oopp123_arrayList", String.valueOf(arrayList.size() * HindiFinalMaskBitmap.TOTAL_FRAME));
                Log.d("oopp123_videoImages", String.valueOf(application.videoImages.size()));
                // The video is ready only when the frame count equals one block of TOTAL_FRAME per
                // transition; with 5 images that is 4 * TOTAL_FRAME. The playback loop is removed
                // before the services take over.
                if ((((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME)) == application.videoImages.size()) {
                    deleteTempDir("edittmp");
                    handler.removeCallbacks(lockRunnable);
                    Intent intent_ = new Intent(this, HindiCreateVideoService.class);
                    startService(intent_);

                    Intent intent1 = new Intent(mContext, ProgressActivityNewHindi.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, this preview
                    // included, so Back from the progress screen cannot return here.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                } else {
                    // frames are still being generated; wait for them before creating the video
                    lockRunnable.pause();
                    dialog_video = new ProgressDialog(this, R.style.AppDialogTheme1);
                    dialog_video.setIndeterminate(true);
                    dialog_video.setCancelable(false);
                    dialog_video.setMessage(getResources().getString(R.string.video_is_preparing));
                    dialog_video.show();
                    handler.postDelayed(run_next, 100);
                }


                break;
            case R.id.image_preview:
                // Tapping the preview toggles playback: while paused it resumes through
                // setThemeHindi, which may reload music first; otherwise it pauses.
                if (lockRunnable.isPause()) {
                    Log.d("pause call from ", "case image_preview if");

                    setThemeHindi();

                } else {
                    lockRunnable.pause();
                    Log.d("pause call from ", "case image_preview else");

                }

                break;
            case R.id.btn_theme:
                if (fragment_container != null) {
                    fragment_container.setVisibility(View.VISIBLE);
                }

                btn_music.setImageResource(R.drawable.music_unpresed);
                btn_duration.setImageResource(R.drawable.duration_unpresed);
                btn_theme.setImageResource(R.drawable.frame_presed);
                btn_sticker.setImageResource(R.drawable.sticker_unpresed);
                btn_edit.setImageResource(R.drawable.edit_unpresed);


                HindiThemesFragment theme_fragment = new HindiThemesFragment();
                Bundle bundle = new Bundle();

                // The fragment receives the reset callback inside its arguments bundle, so
                // choosing a theme calls back into listener here.
                bundle.putSerializable("listener", listener);
                theme_fragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, theme_fragment, "THEME");
                transaction.commit();
                break;
            case R.id.btn_music:
                // Playback is paused before the music dialog opens, so the preview does not keep
                // advancing behind it.
                if (!lockRunnable.isPause())
                {lockRunnable.pause();}


                btn_music.setImageResource(R.drawable.music_presed);
                btn_duration.setImageResource(R.drawable.duration_unpresed);
                btn_theme.setImageResource(R.drawable.frame_unpresed);
                btn_sticker.setImageResource(R.drawable.sticker_unpresed);
                btn_edit.setImageResource(R.drawable.edit_unpresed);

                openDialogvideoHindi();


                break;
            case R.id.btn_edit:

                Log.d("Editqq1234_size11", String.valueOf(editArray.size()));


                btn_music.setImageResource(R.drawable.music_unpresed);
                btn_duration.setImageResource(R.drawable.duration_unpresed);
                btn_theme.setImageResource(R.drawable.frame_unpresed);
                btn_sticker.setImageResource(R.drawable.sticker_unpresed);
                btn_edit.setImageResource(R.drawable.edit_presed);


                // The edit panel fragment is shown while the external editor runs; onPause swaps
                // in the same fragment type.
                HindiEditPicFragment pic_fragment = new HindiEditPicFragment();

                transaction.replace(R.id.fragment_container, pic_fragment, "PIC");
                transaction.commit();
                lockRunnable.pause();

                // The output folder edittmp sits under the app folder on external storage and is
                // created on demand; deleteTempDir("edittmp") empties it later.
                String folderPath1 = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
                File file = new File(folderPath1, "/edittmp");
                if (!file.exists()) {
                    file.mkdirs();
                }


                intent = new Intent(mContext, ImageEditorActivity.class);
                // The editor gets the first image as the starting picture plus the whole list; its
                // result comes back under REQUEST_PICK_EDIT.
                intent.putExtra("imguri", editArray.get(0));
                intent.putExtra("imguri1", editArray);
                intent.putExtra("isViewpage", true);
                intent.putExtra("output", file.getAbsolutePath());
                startActivityForResult(intent, REQUEST_PICK_EDIT);


                Log.d("Editqq1234_", editArray.get(0));
                break;
            case R.id.btn_duration:

                btn_music.setImageResource(R.drawable.music_unpresed);
                btn_duration.setImageResource(R.drawable.duration_presed);
                btn_theme.setImageResource(R.drawable.frame_unpresed);
                btn_sticker.setImageResource(R.drawable.sticker_unpresed);
                btn_edit.setImageResource(R.drawable.edit_unpresed);

                lockRunnable.pause();

                HindiDurationFragment durationFragment = new HindiDurationFragment();
                Bundle bundle1 = new Bundle();

                bundle1.putSerializable("duration_listener", duration_listener);
                durationFragment.setArguments(bundle1);

                transaction.replace(R.id.fragment_container, durationFragment, "DURATION");
                transaction.commit();
                break;
            case R.id.btn_sticker:
                btn_music.setImageResource(R.drawable.music_unpresed);
                btn_duration.setImageResource(R.drawable.duration_unpresed);
                btn_theme.setImageResource(R.drawable.frame_unpresed);
                btn_sticker.setImageResource(R.drawable.sticker_presed);
                btn_edit.setImageResource(R.drawable.edit_unpresed);

                HindiEditPicFragment pic_fragment1 = new HindiEditPicFragment();

                transaction.replace(R.id.fragment_container, pic_fragment1, "PIC");
                transaction.commit();

                // Unlike the edit case, this output folder is built from
                // HindiMyApplication.folderPath.
                File file1 = new File(HindiMyApplication.folderPath, "/edittmp");
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                try {
                    // The first entry listed under the stickers asset folder is passed as the
                    // folder to open.
                    StickerFolder = getAssets().list("stickers");
                } catch (IOException e) {
                }
                Intent it;
                it = new Intent(this, HindiStickerListActivity.class);
                it.putExtra("folderName", StickerFolder[0]);
                it.putExtra("imguri1", editArray);
                it.putExtra("output", file1.getAbsolutePath());
                startActivityForResult(it, RESULT_FROM_STICKER);
                break;
        }
    }


    /**
     * Called by the themes fragment after a new theme is chosen. It recomputes the seek bar range
     * from the image count and regenerates every frame through resetHindi.
     */
    HindiEffectAdapter.ResetTheme listener = new HindiEffectAdapter.ResetTheme() {
        @Override
        public void reset_theme() {

            seekBar.setMax((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME);
            resetHindi();
        }
    };

    /**
     * Applies a new per-transition duration. The end label is recomputed, for example 5 images at
     * 3 seconds gives (5 - 1) * 3 = 12 s, shown as 00:12. stop then play rewinds to frame 0 and
     * restarts the loop with the new tick delay.
     */
    HindiDurationFragment.DurationChange duration_listener = new HindiDurationFragment.DurationChange() {
        @Override
        public void onChange() {
            Log.d("duration1234_", "onChange");
            Log.d("duration1234_seconds", String.valueOf(application.getSecond()));
            seconds = application.getSecond();
            int totalTime = (int) ((arrayList.size() - 1) * application.getSecond());
            tvEndTime.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
            lockRunnable.stop();
            lockRunnable.play();
        }
    };

    /**
     * Handles the default-music choice. It installs the default track, shows the music fragment
     * wired to this same listener, and marks the music as not from the SD card. Clearing
     * ispausefirsttime makes setThemeHindi reload the player before playing from frame 0.
     */
    HindiMusicFragment.defaultMusicSelected lisetner_music = new HindiMusicFragment.defaultMusicSelected() {
        @Override
        public void onSelect() {
            HindiPreviewActivityNew.this.lockRunnable.pause();
            HindiPreviewActivityNew.this.fragment_container.setVisibility(View.INVISIBLE);
            application.setMusicData(HindiMyApplication.default_Gujarati_musicData);
            HindiMusicFragment musicFragment = new HindiMusicFragment();
            Bundle bundle_music = new Bundle();
            bundle_music.putSerializable("listener_music", lisetner_music);
            musicFragment.setArguments(bundle_music);
            manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, musicFragment, "MUSIC");
            transaction.commit();
            HindiMyApplication.isFromSdCardAudio = false;
            ispausefirsttime = false;
            i = 0;
            HindiPreviewActivityNew.this.setThemeHindi();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HindiMusicFragment musicFragment;
        Intent intent;

        Log.d("firstMusic111_onActivityResult", "onActivityResult");
        Log.d("firstMusic111_resultCode", String.valueOf(resultCode));
        Log.d("firstMusic111_RESULT_OK", String.valueOf(Activity.RESULT_OK));

        Log.d("firstMusic111_requestCode", String.valueOf(requestCode));
        Log.d("firstMusic111_PICK_AUDIO", String.valueOf(REQUEST_PICK_AUDIO));
        // The edit-mode flag is cleared before the result code is checked, so it is reset even
        // when the launched screen was cancelled.
        application.isEditModeEnable=false;

        // Cancelled or failed results stop here, leaving playback and the frames unchanged.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_PICK_AUDIO:
                musicFragment = new HindiMusicFragment();
                Bundle bundle_music = new Bundle();
                bundle_music.putSerializable("listener_music", lisetner_music);

                musicFragment.setArguments(bundle_music);
                manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, musicFragment, "MUSIC");
                transaction.commit();
                // With the SD card flag set, later setThemeHindi calls play without reloading the
                // music, so the player is reloaded directly here.
                HindiMyApplication.isFromSdCardAudio = true;
                i = 0;
                reinitMusicHindi();

                break;

            case REQUEST_PICK_EDIT:
                // Frames are regenerated only when the creator service reports it has finished;
                // the list is then cleared and the service restarted. Both i and the seek bar go
                // back to 0 in one assignment.
                if (HindiImageCreatorService.isImageComplate) {
                    application.videoImages.clear();
                    HindiMyApplication.isBreak = false;
                    intent = new Intent(getApplicationContext(), HindiImageCreatorService.class);
                    startService(intent);
                    seekBar.setProgress(i = 0);
                }
                break;
            case RESULT_FROM_STICKER:

                if (HindiImageCreatorService.isImageComplate) {
                    application.videoImages.clear();
                    HindiMyApplication.isBreak = false;
                    intent = new Intent(getApplicationContext(), HindiImageCreatorService.class);
                    startService(intent);
                    seekBar.setProgress(i = 0);
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Only Yes discards the temporary folders, the
        // selections and the frames, then returns to the arrange screen.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteTempDir("edittmp");
                        deleteTempDir("tmp");
                        HindiMyApplication.selectedImages_early.clear();
                        HindiMyApplication.selectedImages.clear();
                        application.videoImages.clear();
                        // isBreak is set to true here, while every path that starts the creator
                        // service sets it to false.
                        HindiMyApplication.isBreak = true;
                        Intent i = new Intent(HindiPreviewActivityNew.this, HindiImageArrangeActivity.class);
                        // CLEAR_TOP reuses an arrange screen already in the stack, and NO_HISTORY
                        // keeps the new one from staying in history once left.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(i);
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.are_you_sure) + getResources().getString(R.string.your_video_is_not_ready_yet))
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener).show();
    }

    private void bindViewHindi() {
        flLoader = (LinearLayout) findViewById(R.id.flLoader);
        ivPreview = (ImageView) findViewById(R.id.image_preview);
        seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);

        btn_theme = (ImageView) findViewById(R.id.btn_theme);
        btn_music = (ImageView) findViewById(R.id.btn_music);
        btn_duration = (ImageView) findViewById(R.id.btn_duration);
        btn_create_video = (ImageView) findViewById(R.id.ivBtnNext);
        btn_edit = (ImageView) findViewById(R.id.btn_edit);
        btn_sticker = (ImageView) findViewById(R.id.btn_sticker);
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);


        // A "custom" theme exposes the duration and sticker buttons, while other themes hide them.
        // The edit button is GONE in both branches.
        if (HindiMyApplication.selectedThemeName.equals("custom")) {
            btn_theme.setVisibility(View.VISIBLE);
            btn_music.setVisibility(View.VISIBLE);
            btn_duration.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
            btn_sticker.setVisibility(View.VISIBLE);

        } else {
            btn_theme.setVisibility(View.VISIBLE);
            btn_music.setVisibility(View.VISIBLE);
            btn_duration.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
            btn_sticker.setVisibility(View.GONE);
        }

        btn_theme.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_music.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        btn_create_video.setOnClickListener(this);
        btn_duration.setOnClickListener(this);
        btn_sticker.setOnClickListener(this);
        ivBtnBack.setOnClickListener(this);
        // This activity is the single click and seek listener, so onClick tells the buttons apart
        // by view id.
        seekBar.setOnSeekBarChangeListener(this);

    }

    private void initHindi() {

        // seconds is read before arrayList is bound; both come from the shared application
        // instance.
        seconds = application.getSecond();
        inflater = LayoutInflater.from(this);
        glide = Glide.with(this);
        application = HindiMyApplication.getInstance();
        // The seek bar range, time labels and readiness checks all use this list's size, so
        // changes to the selection show up in them.
        arrayList = application.getSelectedImages();

        // The range counts one block of TOTAL_FRAME frames per transition between neighbouring
        // images, so n images give (n - 1) * TOTAL_FRAME steps; one image gives 0.
        seekBar.setMax((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME);
        Log.d("seconds123", String.valueOf(seconds));
        // The end time is transitions times seconds each: 5 images at 2.5 s give (int) 10.0 = 10,
        // shown as 00:10.
        int totalTime = (int) ((arrayList.size() - 1) * seconds);

        tvEndTime.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
        // Stores the whole length in milliseconds: a totalTime of 75 gives 75 * 1000 = 75000.
        HindiMyApplication.track_duration = totalTime * 1000;

        // The first selected image is shown as a still until generated frames start playing.
        glide.load(application.getSelectedImages().get(0)).into(ivPreview);

        Log.d("ararsize123_arrayList", String.valueOf(arrayList.size()));


        // The theme panel is shown at start with the reset listener, as a click on the theme
        // button would show it.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        HindiThemesFragment theme_fragment = new HindiThemesFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable("listener", listener);
        theme_fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, theme_fragment, "THEME");

        transaction.commit();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // i follows every progress change, including those made by code. Only a drag in progress
        // redraws the frame and moves the music.
        i = progress;
        if (!isFromTouch) return;

        // the user may not seek past the frames generated so far
        seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
        displayImageHindi();
        seekMediaPlayerHindi();
    }

    /**
     * Moves the music to match frame i. The frame is turned into transitions, then seconds, then
     * milliseconds, and wrapped by the track length. For example, i = 2 * TOTAL_FRAME at 3 s per
     * transition gives 6000 ms, and on a 4000 ms track it seeks to 2000 ms.
     */
    private void seekMediaPlayerHindi() {
        if (mPlayer != null) {
            try {
                int second = (int) (i / (float) HindiFinalMaskBitmap.TOTAL_FRAME * seconds * 1000);
                second %= mPlayer.getDuration();

                mPlayer.seekTo(second);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isFromTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isFromTouch = false;
    }

    /**
     * Draws frame i and advances it; this is one tick of the playback loop. It is synchronized on
     * the activity, so ticks and seeks do not run it at the same time.
     */
    private synchronized void displayImageHindi() {
        try {
            // Reaching the end rewinds to 0 and stops; stop also resets the seek bar and reloads
            // the music.
            if (i >= seekBar.getMax()) {
                i = 0;
                lockRunnable.stop();
                return;
            }
            // The loader is hidden once a frame past the first has been reached, and the music
            // starts with it; playMusic refuses to start while the loader is visible.
            if (i > 0 && flLoader.getVisibility() == View.VISIBLE) {
                flLoader.setVisibility(View.GONE);
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            }
            // The secondary bar marks how many frames exist. When playback catches up with
            // generation, the tick returns without drawing and i stays put. This also guards the
            // modulo below: with no frames the secondary value is 0 and the method always returns
            // first.
            seekBar.setSecondaryProgress(application.videoImages.size());
            if (seekBar.getProgress() >= seekBar.getSecondaryProgress()) return;

            // i is wrapped into the frame list, so it never indexes past the frames generated so
            // far.
            String imageData = application.videoImages.get(i %= application.videoImages.size());
            glide.load(imageData)
                    .asBitmap()
                    .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            ivPreview.setImageBitmap(resource);
                        }
                    });

            i++;
            if (!isFromTouch)
                seekBar.setProgress(i);

        } catch (Exception e) {
            glide = Glide.with(this);
        }

        // Current time is frames over TOTAL_FRAME times seconds: with i = 3 * TOTAL_FRAME and 2 s
        // per transition, 3 * 2 = 6, shown as 00:06.
        int currentTime = (int) (i / (float) HindiFinalMaskBitmap.TOTAL_FRAME * seconds);
        int mm = currentTime / 60;
        int ss = currentTime % 60;
        tvTime.setText(String.format("%02d:%02d", mm, ss));
        int totalTime = (int) ((arrayList.size() - 1) * seconds);
        tvEndTime.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
    }

    /**
     * Throws away all frames and waits for new ones. The frame list is cleared, the loop is
     * cancelled and rewound, and Glide's caches are dropped. The loader and a modal progress
     * dialog are then shown, and run_theme1 starts polling.
     */
    public void resetHindi() {

        HindiMyApplication.isBreak = false;
        // isBreak is cleared and the list emptied so the frame count restarts from zero;
        // run_theme1 waits for it to reach the full count.
        application.videoImages.clear();
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();
        Glide.get(this).clearMemory();
        // Glide's disk cache must be cleared off the main thread, so it runs on a new thread; the
        // memory cache above is cleared on the UI thread.
        new Thread() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        }.start();
        glide = Glide.with(this);
        flLoader.setVisibility(View.VISIBLE);

        dialog_video = new ProgressDialog(this, R.style.AppDialogTheme1);
        dialog_video.setIndeterminate(true);
        dialog_video.setCancelable(false);
        dialog_video.setMessage(getResources().getString(R.string.video_is_preparing));
        dialog_video.show();
    handler.postDelayed(run_theme1, 100);
    }

    public boolean isfirsttimetheme = true;

    // polls until all frames of the new theme are generated, then starts playback
    protected Runnable run_theme1 = new Runnable() {
        @Override
        public void run() {
            Log.d("PreviewActivitiynew", "Totalframe:" + (((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME) + "appvideoimagesize:" + application.videoImages.size() + "Totalframe/2:" + (((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME)) / 2));
            // Same completion test as the create button: the frame count must equal (images - 1) *
            // TOTAL_FRAME exactly, otherwise it polls again after 100 ms.
            if ((((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME)) == application.videoImages.size()) {
                if (dialog_video != null) {
                    dialog_video.dismiss();

                }

                // play is called here and again inside setThemeHindi. play removes any pending
                // tick before posting, so one loop runs.
                lockRunnable.play();

                setThemeHindi();


            } else {

                handler.postDelayed(run_theme1, 100);

            }
        }
    };

    /**
     * Resumes playback. For music not from the SD card, the player is reloaded on the first call
     * after ispausefirsttime was cleared. That work is handed to a new thread that posts it back
     * to the UI thread, so it runs after the current event. SD card music plays at once with the
     * existing player.
     */
    public void setThemeHindi() {
        if (!HindiMyApplication.isFromSdCardAudio) {
            new Thread() {
                @Override
                public void run() {
                    HindiPreviewActivityNew.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!ispausefirsttime) {
                                reinitMusicHindi();
                            }
                            ispausefirsttime=true;

                            lockRunnable.play();

                            Log.d("play call from ", "setTheme if  run ");

                        }
                    });
                }
            }.start();


        } else

        {
            lockRunnable.play();
            Log.d("play call from ", "setTheme else");
        }
    }

    /**
     * Replaces the player with a fresh one for the current music. LockRunnable.stop relies on this
     * after it stops the old player.
     */
    private void reinitMusicHindi() {
        HindiMusicData musicData;
        musicData = application.getMusicData();

        Log.d("firstMusic111_musicData", String.valueOf(musicData));


        if (musicData != null) {
            // The player loops so that seeks past the end can be wrapped. When no music is chosen
            // nothing happens and mPlayer keeps its old value. The old player is released first;
            // create returns null when the track cannot be opened.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(musicData.track_data));
            if (mPlayer != null) {
                mPlayer.setLooping(true);

                try {
                    mPlayer.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts the music only after the loader is hidden; while frames are still loading the music
     * stays silent, even when play is called.
     */
    private void playMusic() {
        Log.d("firstMusic111_getVisibility", String.valueOf(flLoader.getVisibility()));
        if (flLoader.getVisibility() != View.VISIBLE) {
            Log.d("firstMusic111_mPlayer", String.valueOf(mPlayer));
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.start();
            }

        }
    }

    /**
     * Pauses only a player that is playing.
     */
    private void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * A second confirmation. Going back deletes the temporary folders and clears the selections
     * and frames, as onBackPressed does. It also cancels notification 1001 and calls the default
     * Back directly, so this dialog is not shown again.
     */
    private void onBackDialog() {
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure ? \nYour video is not prepared yet!")
                .setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTempDir("edittmp");
                        deleteTempDir("tmp");
                        HindiMyApplication.selectedImages_early.clear();
                        HindiMyApplication.selectedImages.clear();
                        application.videoImages.clear();
                        HindiMyApplication.isBreak = true;
                        final NotificationManager notificationManager =
                                (NotificationManager)
                                        getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(1001);
                        HindiPreviewActivityNew.super.onBackPressed();
                    }
                })
                .setNegativeButton("Stay here", null)
                .create()
                .show();
    }

    /**
     * Removes path recursively by running the rm command in a separate process. Nothing happens
     * when the path does not exist. The call returns without waiting for the process, and a
     * failure to launch it is ignored.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }
        }
    }


    /**
     * Empties a folder under the app folder on external storage but keeps the folder itself.
     * listFiles returns null when the folder is missing or is not a directory, and then nothing
     * happens. Each child is deleted on its own thread, so the method returns before deletion
     * finishes.
     */
    public void deleteTempDir(String dirname) {
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + dirname;
        final File f = new File(folderPath);
        final File[] list = f.listFiles();
        if (list == null) {
            return;
        }

        for (final File child : list) {
            new Thread() {
                @Override
                public void run() {
                    deleteFile(child);
                }
            }.start();
        }
    }

    /**
     * Deletes depth-first: children are removed before their directory, because a directory must
     * be empty to be deleted. Each entry's length is added to mDeleteFileCount just before it is
     * deleted. The result is that of the top entry only, and a null or missing file gives false.
     */
    public static boolean deleteFile(File mFile) {
        boolean idDelete = false;
        if (mFile != null) {
            if (mFile.exists()) {
                if (mFile.isDirectory()) {
                    File[] children = mFile.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            deleteFile(child);
                        }
                    }
                    mDeleteFileCount += mFile.length();
                    idDelete = mFile.delete();
                } else {
                    mDeleteFileCount += mFile.length();
                    idDelete = mFile.delete();
                }
            }
        }
        return idDelete;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playing playback, which also rewinds to frame 0 and reloads the
        // music. Pending ticks are cancelled either way.
        if (!lockRunnable.isPause) {
            lockRunnable.stop();
        }
        handler.removeCallbacks(lockRunnable);

        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The bottom panel is swapped for the edit-picture fragment while the activity is paused.
        HindiEditPicFragment pic_fragment1 = new HindiEditPicFragment();

        transaction.replace(R.id.fragment_container, pic_fragment1, "PIC");
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and set to null, so later null checks skip it.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The playback loop. Each run draws one frame and, while not paused, posts itself again. play,
     * pause and stop switch the loop, the music and the play icon together.
     */
    class LockRunnable implements Runnable {

        /**
         * Starts paused, so no frame advances until play is called.
         */
        boolean isPause = true;
        ArrayList<String> appList = new ArrayList<>();

        public LockRunnable() {
        }

        /**
         * Replaces the list's contents with the argument's elements; the list object itself is
         * kept.
         */
        void setAppList(ArrayList<String> appList) {
            this.appList.clear();
            this.appList.addAll(appList);
        }

        @Override
        public void run() {

            displayImageHindi();

            if (!isPause) {
                // The tick delay is 50 ms times the per-transition seconds, rounded: 2.5 s gives
                // 125 ms. isPause is read after the frame is drawn, so a tick already queued when
                // pause is called still draws one more frame.
                handler.postDelayed(lockRunnable, Math.round(50 * application.getSecond()));
            }
        }

        public boolean isPause() {
            return isPause;
        }

        public void play() {
            isPause = false;
            playMusic();
            // The loop is started only after isPause is cleared, because run reschedules itself
            // only while the flag is false. A tick still queued is dropped first, so only one loop
            // runs. The play icon then fades out.
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, Math.round(50 * application.getSecond()));

            // Fades the play icon from opaque to clear over 500 ms, then hides it.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ivPlayPause.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivPlayPause.setVisibility(View.INVISIBLE);
                }
            });
            ivPlayPause.startAnimation(animation);
        }

        /**
         * Only sets the flag and pauses the music. The loop ends at its next tick, and the play
         * icon fades in and stays visible.
         */
        public void pause() {

            isPause = true;
            pauseMusic();
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            ivPlayPause.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ivPlayPause.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }

        /**
         * Pauses, rewinds to frame 0 and stops the player. A stopped player cannot restart without
         * preparing, so it is rebuilt through reinitMusicHindi. The seek bar is then reset.
         */
        public void stop() {
            pause();
            i = 0;
            if (mPlayer != null) {
                mPlayer.stop();
            }
            reinitMusicHindi();
            seekBar.setProgress(i);
        }
    }

    /**
     * Shows the two music choices in a borderless dialog with a transparent background. Default
     * music goes through lisetner_music. Custom music opens the song editor, and its result comes
     * back as REQUEST_PICK_AUDIO.
     */
    void openDialogvideoHindi() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing these window flags lets the dialog take focus and keyboard input.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.musicdialognew);

        // The fragment container is looked up here, so later code that reads it works once this
        // dialog has been opened.
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        ImageView defaultmusic = (ImageView) dialog.findViewById(R.id.defaultmusic);
        ImageView add_musicbc = (ImageView) dialog.findViewById(R.id.add_musicbc);


        // Default music is not offered for the "custom" theme.
        if (HindiMyApplication.selectedThemeName.equals("custom")) {
            defaultmusic.setVisibility(View.GONE);
        }
        defaultmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lockRunnable.pause();
                dialog.dismiss();
                // The container is hidden before onSelect runs, and onSelect hides it again and
                // then shows the music fragment inside it.
                fragment_container.setVisibility(View.INVISIBLE);
                lisetner_music.onSelect();


            }
        });

        add_musicbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                lockRunnable.pause();
                dialog.dismiss();
                // The container stays visible for custom music; the music fragment is put into it
                // when the song editor returns RESULT_OK.
                fragment_container.setVisibility(View.VISIBLE);
                Intent intent = new Intent(HindiPreviewActivityNew.this, HindiSongEditActivity.class);
                startActivityForResult(intent, REQUEST_PICK_AUDIO);

            }
        });

        dialog.show();


    }

    // polls until all frames are generated, then starts the video creation
    Runnable run_next = new Runnable() {
        @Override
        public void run() {
            Log.d("videoprogress_videoImages", String.valueOf(application.videoImages.size()));
            Log.d("videoprogress_arrayList", String.valueOf((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME));

            // Starts video creation only once every frame exists, as the create button does. It
            // dismisses the waiting dialog and empties edittmp. It stops the preview loop, then
            // starts the video service and the progress screen.
            if ((((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME)) == application.videoImages.size()) {
                if (dialog_video != null) {
                    dialog_video.dismiss();

                }
                deleteTempDir("edittmp");

                handler.removeCallbacks(lockRunnable);
                Intent intent = new Intent(HindiPreviewActivityNew.this, HindiCreateVideoService.class);
                startService(intent);

                Intent intent1 = new Intent(mContext, ProgressActivityNewHindi.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);

            } else {

                // Not ready yet: it checks again in 100 ms while the non-cancelable dialog stays
                // up.
                handler.postDelayed(run_next, 100);

            }
        }
    };

    /**
     * Polls every 100 ms until all frames exist. It then dismisses the waiting dialog, shows the
     * container, highlights the theme button and commits a themes fragment with the reset listener
     * through the shared transaction field.
     */
    Runnable run_theme = new Runnable() {
        @Override
        public void run() {
            if ((((arrayList.size() - 1) * HindiFinalMaskBitmap.TOTAL_FRAME)) == application.videoImages.size()) {
                if (dialog_video != null) {
                    dialog_video.dismiss();
                }

                if (fragment_container != null) {
                    fragment_container.setVisibility(View.VISIBLE);
                }

                btn_music.setImageResource(R.drawable.music_unpresed);
                btn_duration.setImageResource(R.drawable.duration_unpresed);
                btn_theme.setImageResource(R.drawable.frame_presed);
                btn_sticker.setImageResource(R.drawable.sticker_unpresed);
                btn_edit.setImageResource(R.drawable.edit_unpresed);


                HindiThemesFragment theme_fragment = new HindiThemesFragment();
                Bundle bundle = new Bundle();

                bundle.putSerializable("listener", listener);
                theme_fragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, theme_fragment, "THEME");
                transaction.commit();

            } else {

                handler.postDelayed(run_theme, 100);

            }
        }
    };

}
