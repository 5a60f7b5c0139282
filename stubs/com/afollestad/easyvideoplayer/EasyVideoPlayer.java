/*
 * Stand-in for com.afollestad.easyvideoplayer (no registry serves it): a view that plays its source
 * through android.media.MediaPlayer on a SurfaceView, with a control bar (previous, play/pause -
 * restart once playback has ended -, next) that reports through EasyVideoCallback.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;

public class EasyVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * While true, showControls() and taps on the video leave the control bar hidden.
     */
    public static boolean mControlsDisabled = true;

    private EasyVideoCallback mCallback;
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private final LinearLayout mControls;
    private final ImageButton mBtnPrevious;
    private final ImageButton mBtnPlayPause;
    private final ImageButton mBtnNext;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mCompleted;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        surface.setOnClickListener(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The control bar holds only previous, play/pause and next buttons, so onRetry, onSubmit
        // and onCustomBackPressed are never called from this class, while the library's player
        // also offers a seek bar, time labels and retry and submit actions that report through
        // those callbacks.
        mControls = new LinearLayout(context);
        mControls.setGravity(Gravity.CENTER);
        mControls.setBackgroundColor(0x80000000);
        mControls.setVisibility(GONE);
        mBtnPrevious = addButton(android.R.drawable.ic_media_previous);
        mBtnPlayPause = addButton(android.R.drawable.ic_media_play);
        mBtnNext = addButton(android.R.drawable.ic_media_next);
        addView(mControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ImageButton addButton(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        mControls.addView(button);
        return button;
    }

    public void setCallback(EasyVideoCallback callback) {
        mCallback = callback;
    }

    /**
     * Prepares the source. The first source waits for start(); a source that replaces another
     * plays as soon as it is ready.
     */
    public void setSource(Uri source) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
        } else {
            mPlayer.reset();
            mStartWhenPrepared = true;
        }
        mPrepared = false;
        mCompleted = false;
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        try {
            mPlayer.setDataSource(getContext(), source);
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mCallback.onPreparing(this);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mCallback.onError(this, e);
        }
    }

    public void start() {
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mPlayer.start();
        mCompleted = false;
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        mCallback.onStarted(this);
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
            mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            mCallback.onPaused(this);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void enableControls(boolean enable) {
        mControlsDisabled = !enable;
        if (!enable) {
            mControls.setVisibility(GONE);
        }
    }

    public void showControls() {
        if (!mControlsDisabled) {
            mControls.setVisibility(VISIBLE);
        }
    }

    public void gonePrevious() {
        mBtnPrevious.setVisibility(GONE);
    }

    public void goneNext() {
        mBtnNext.setVisibility(GONE);
    }

    public void ShowNext() {
        mBtnNext.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPlayPause) {
            if (isPlaying()) {
                pause();
            } else {
                if (mCompleted) {
                    seekTo(0);
                }
                start();
            }
        } else if (v == mBtnNext) {
            mCallback.onNextClick(mBtnPrevious, mBtnNext);
        } else if (v == mBtnPrevious) {
            mCallback.onPreviousClick(mBtnNext, mBtnPrevious);
        } else {
            // A tap on the video shows or hides the control bar.
            if (mControls.getVisibility() == VISIBLE) {
                mControls.setVisibility(GONE);
            } else {
                showControls();
            }
            mCallback.onClickVideoFrame(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mCallback.onPrepared(this);
        if (mStartWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCompleted = true;
        mBtnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        mCallback.onCompletion(this, mBtnPlayPause, mBtnNext, mBtnPrevious);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mCallback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mCallback.onBuffering(percent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
