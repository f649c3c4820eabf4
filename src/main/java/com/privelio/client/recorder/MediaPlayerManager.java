/*
 * Shares one MediaPlayer through a lazily created singleton and plays one file at a time. play
 * resets and reuses the player or creates it, pause and resume toggle it through the paused flag,
 * and release frees it so the next play builds a new one.
 */
package com.privelio.client.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 捎带可以控制暂停恢复。
 * <p/>
 * reset + release
 */
public class MediaPlayerManager {

    private MediaPlayer player;
    private boolean paused;
    /**
     * Created on the first getInstance(); the synchronized block keeps two threads that race there
     * from each building one.
     */
    private static MediaPlayerManager instance;

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public void play(String filePath, MediaPlayer.OnCompletionListener completionListener) {
        if (player == null) {
            player = new MediaPlayer();
            //reset after error.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the OnCompletionListener, so the
                    // caller learns playback ended; reset() leaves the player idle for the next
                    // play().
                    player.reset();
                    return false;
                }
            });
        } else {
            // reset() returns an existing player to the idle state so setDataSource can be called
            // again.
            player.reset();
        }
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(completionListener);
            player.setDataSource(filePath);
            // prepare() is synchronous and blocks the caller until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // As after an error during playback, the caller sees the end of playback.
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        // Only resumes a player this class paused; a player stopped some other way is left alone.
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
