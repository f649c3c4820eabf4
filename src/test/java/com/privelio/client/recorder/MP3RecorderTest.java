/*
 * Feeds MP3Recorder a constant loud signal through Robolectric's AudioRecord source and checks
 * that the volume it reports equals the sample amplitude.
 */
package com.privelio.client.recorder;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MP3RecorderTest {

    @After
    public void tearDown() {
        // The source is static, so it is cleared after each test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void loudSpeechGivesItsVolume() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // The 10 ms pause paces the reads like live capture, and an interrupt ends the
                    // read with no samples.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                // At most 160 samples per read, all set to 20000.
                int n = Math.min(sizeInShorts, 160);
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + n, (short) 20000);
                return n;
            }
        });
        MP3Recorder recorder = new MP3Recorder(new File(RuntimeEnvironment.getApplication().getCacheDir(), "loud.mp3"));
        recorder.start();
        // Polls for up to 100 × 10 ms, about 1 s, until the recording thread reports a non-zero
        // volume.
        for (int i = 0; i < 100 && recorder.getVolume() == 0; i++) {
            Thread.sleep(10);
        }
        recorder.stop();
        // Every sample is 20000, so the volume read after stop is 20000.
        assertEquals(20000, recorder.getVolume());
    }
}
