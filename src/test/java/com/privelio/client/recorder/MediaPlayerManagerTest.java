/*
 * Checks that MediaPlayerManager reports completion when the file it is asked to play cannot be
 * opened.
 */
package com.privelio.client.recorder;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerManagerTest {

    @Test
    public void aMissingFileEndsPlayback() {
        String path = "/sdcard/Recorder/missing.mp3";
        // Robolectric's MediaPlayer throws FileNotFoundException when this path is set as the data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        final AtomicInteger completions = new AtomicInteger();
        MediaPlayerManager.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completions.incrementAndGet();
            }
        });
        // The listener has run exactly once by the time play returns, with no looper step in
        // between.
        assertEquals(1, completions.get());
    }
}
