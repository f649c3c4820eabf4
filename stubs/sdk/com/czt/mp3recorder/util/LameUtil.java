// A stand-in for the mp3recorder library (com.czt.mp3recorder), which no registry serves; no MP3 encoder is here.
package com.czt.mp3recorder.util;

/**
 * There is no LAME encoder here, so setting it up does nothing; DataEncodeThread writes plain PCM.
 */
public class LameUtil {

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
    }
}
