// A stand-in for the mp3recorder library (com.czt.mp3recorder), which no registry serves; no MP3 encoder is here.
package com.czt.mp3recorder;

import android.media.AudioFormat;

/**
 * A PCM sample format: its AudioFormat encoding and the bytes one mono frame takes.
 */
public enum PCMFormat {
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;
    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
