/*
 * Plays a cached MP4 ad in a SurfaceView scaled to the screen width, loops it, and reports events
 * to a PlayCallback and to an IViewTransation overlay. inFlateInfo builds the player and surface.
 * surfaceCreated then sets the data source and calls prepareAsync. onPrepared either starts from
 * the beginning or seeks back to the saved position. The lifecycle methods and the listeners share
 * progress, clickState and the isSurfaceCreated and isMediaCommitPrepare flags. setPlayCallback
 * and inFlateInfo must both run before the surface appears, because the listeners and lifecycle
 * methods use playCallback, transation and mediaPlayer without null checks.
 */
package com.fendatro.advert.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.IMediaViewLyout;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.util.ScreenUtils;
import com.fendatro.sdk.log.Log;

import java.io.File;

public class WzAdvertStandardView extends RelativeLayout implements IMediaViewLyout<WzAdParams> {

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;

    /**
     * Position in milliseconds saved on pause; 0 makes onPrepared treat the next prepare as a
     * fresh start, so a pause at exactly 0 also restarts the start sequence.
     */
    private int progress = 0;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to tell whether the
     * player is still attached.
     */
    boolean isSurfaceCreated = false;
    /**
     * Keeps onPlayFinish to a single report even though the completion listener loops the video
     * forever.
     */
    boolean isFirstFinish = false;
    /**
     * True once prepareAsync has been issued for the current surface; surfaceDestroyed clears it
     * after resetting the player.
     */
    boolean isMediaCommitPrepare = false;

    private PlayCallback playCallback;
    private IViewTransation transation;

    private WzAdParams wzAdParams;

    /**
     * clicktopause, set by onPauseToPlayByTransation, stops onResume and onPrepared from
     * restarting playback on their own.
     */
    private ClickState clickState = ClickState.noclick;

    public enum ClickState {
        noclick, clicktopause, clicktoplay
    }

    public WzAdvertStandardView(Context context) {
        super(context);

    }

    public WzAdvertStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WzAdvertStandardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inFlateInfo(WzAdParams info, IViewTransation viewTransation) {
        wzAdParams = info;
        transation = viewTransation;

        surfaceView = new SurfaceView(getContext());

        surfaceView.getHolder().addCallback(new SurfaceCallback());

        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mediaPlayer = new MediaPlayer();
        // Each completion rewinds and restarts, so the ad loops until the view is paused or
        // destroyed.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isFirstFinish) {
                    isFirstFinish = true;
                    playCallback.onPlayFinish();
                }
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                Log.i("onPrepared : videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
                // The height follows the video's aspect ratio at full screen width, e.g. 1280x720
                // gives a ratio of 1.777…; on a 1080-wide screen the height is 1080 / 1.777… =
                // 607.5, stored as 607.
                float ratio = videoWidth / (float) videoHeight;
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                float newHeight = screenWidth / ratio;

                RelativeLayout.LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
                Log.i("onPrepared : newHeight = " + newHeight);
                lp.height = (int) newHeight;
                surfaceView.setLayoutParams(lp);

                // A nonzero progress means the player was prepared again after the surface came
                // back, so it resumes at the saved position unless the user paused it.
                if (progress != 0) {
                    if (clickState != ClickState.clicktopause) {
                        // From API 26, SEEK_CLOSEST seeks to the exact frame; the plain seekTo may
                        // land on a nearby sync frame instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                            Log.i("fendatro", "onResume SEEK_CLOSEST , progress = " + progress);
                        } else {
                            mediaPlayer.seekTo(progress);
                            Log.i("fendatro", "onResume progress, progress = " + progress);
                        }

                        surfaceView.setBackgroundColor(Color.TRANSPARENT);
                        mediaPlayer.start();
                        transation.onResume();
                    }
                } else {
                    Log.i("fendatro", "start play");
                    // A fresh start reports in this order: onPlayPrepare, start, overlay onStart,
                    // then onPlayStart.
                    playCallback.onPlayPrepare();
                    mediaPlayer.start();

                    transation.onStart();
                    playCallback.onPlayStart();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //| @param what  the type of error that has occurred:
                //| {@link #MEDIA_ERROR_UNKNOWN}
                //| {@link #MEDIA_ERROR_SERVER_DIED}

                //| @param extra an extra code, specific to the error. Typically
                //| implementation dependent.
                //| {@link #MEDIA_ERROR_IO}
                //| {@link #MEDIA_ERROR_MALFORMED}

                Log.i("what = " + what + " extra = " + extra);
                playCallback.onPlayError(what, "mediaPlayer error code is +=" + what + "msg is " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and no loop restart is attempted.
                return true;
            }
        });

        // The surface fills the width and is centred vertically; onPrepared later replaces the
        // MATCH_PARENT height with the computed one.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(surfaceView, lp);

        // The overlay builds its own views over this layout; its voice toggle mutes or unmutes the
        // player by setting both channels to 0 or 1.
        transation.getView(getContext(), this, info, new IViewTransation.VoiceListener() {
            @Override
            public void onVoiceOpen(boolean open) {
                if (open) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0f, 0f);
                }
            }
        });


    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

        // If the surface is gone, nothing is started here; surfaceCreated prepares the player
        // again and onPrepared resumes from progress. A video the user paused stays paused.
        if (isSurfaceCreated) {
            if (isMediaCommitPrepare && clickState != ClickState.clicktopause) {
                Log.i("fendatro", "onResume ,back from install tips ");
                mediaPlayer.start();
                transation.onResume();
            }
        } else {
            Log.i("fendatro", "onResume ,back from home or other apps");
        }

    }

    /**
     * User-driven resume: clears the paused state and restarts from the position saved by
     * onPauseToPlayByTransation.
     */
    public void onResumeToPlayByTransation() {
        clickState = ClickState.clicktoplay;
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
            Log.i("fendatro", "onResume SEEK_CLOSEST");
        } else {
            mediaPlayer.seekTo(progress);
            Log.i("fendatro", "onResume progress");
        }
        mediaPlayer.start();
    }

    public void onPauseToPlayByTransation() {
        // Records the position and marks the pause as the user's, so later onResume and onPrepared
        // calls leave the video paused.
        clickState = ClickState.clicktopause;
        progress = mediaPlayer.getCurrentPosition();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                Log.i("fendatro", "onPause play");
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onPause() {

        // Before a prepare has been committed there is no position worth saving and nothing
        // playing.
        if (isMediaCommitPrepare) {

            progress = mediaPlayer.getCurrentPosition();
            Log.i("fendatro", "onPause progress = " + progress);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    Log.i("fendatro", "onPause play");
                    mediaPlayer.pause();
                    transation.onPause();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // reset then release frees the native player; mediaPlayer is not set to null, so no other
        // method may use it after this.
        if (mediaPlayer != null) {
            Log.i("fendatro", "onDestroy");
            mediaPlayer.reset();
            mediaPlayer.release();

        }

        transation.onDestroy();
    }


    @Override
    public void onClick(String requestId, String adClickId) {
        playCallback.onPlayClick(requestId, adClickId);
    }

    public void playClose() {
        playCallback.onPlayClose();
    }

    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i("fendatro", "surfaceCreated");

            isSurfaceCreated = true;

            mediaPlayer.setDisplay(holder);
            if (progress != 0) {
                Log.i("fendatro", "progress != 0");
            }
            // reset returns the player to the idle state, which setDataSource requires, whether or
            // not the player was used before.
            mediaPlayer.reset();

            try {
                // The file is looked up in the app files directory by the ad's video hash, e.g. a
                // hash value h gives <filesDir>/h.mp4.
                String videoPath = ContextHolder.getContext().getFilesDir() + File.separator + wzAdParams.getVideoHash() + ".mp4";

                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();

                // Set only if setDataSource and prepareAsync did not throw. On an exception,
                // playback never starts and onPlayError fires.
                isMediaCommitPrepare = true;
            } catch (Exception e) {
                e.printStackTrace();
                playCallback.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, "mediaPlayer setDataSource error, msg is " + e);
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i("fendatro", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i("fendatro", "surfaceDestroyed");

            isSurfaceCreated = false;

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                isMediaCommitPrepare = false;
            }
        }
    }

    /**
     * Receiver for playback events; the view calls these methods on the main thread from
     * MediaPlayer and click callbacks.
     */
    public interface PlayCallback {
        void onPlayClick(String requestId, String adClickId);

        void onPlayClose();

        void onPlayPrepare();

        void onPlayStart();

        void onPlayFinish();

        void onPlayError(int code, String msg);
    }
}
