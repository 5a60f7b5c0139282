/*
 * Stand-in for com.afollestad.easyvideoplayer (no registry serves it): the callbacks through which
 * EasyVideoPlayer reports playback and its control buttons to the screen that holds it.
 */
package com.afollestad.easyvideoplayer;

import android.net.Uri;
import android.widget.ImageButton;

public interface EasyVideoCallback {

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    /**
     * Playback reached the end; mBtnRestart is the play/pause button, which now restarts.
     */
    void onCompletion(EasyVideoPlayer player, ImageButton mBtnRestart, ImageButton mBtnNext, ImageButton mBtnPrevious);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);

    void onClickVideoFrame(EasyVideoPlayer player);

    void onCustomBackPressed();

    void onNextClick(ImageButton mBtnPrevious, ImageButton mBtnNext);

    void onPreviousClick(ImageButton mBtnNext, ImageButton mBtnPrevious);
}
