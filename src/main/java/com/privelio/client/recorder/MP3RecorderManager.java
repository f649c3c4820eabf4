/*
 * Runs one MP3Recorder per recording, writing to a new UUID-named .mp3 file in recorderDir.
 * prepare starts it at once and reports wellPrepared, release stops it, and cancel also deletes
 * the file.
 */
package com.privelio.client.recorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class MP3RecorderManager extends RecorderManager {

    private MP3Recorder recorder;

    @Override
    public void prepare() {
        isPrepared = false;
        File dir = new File(recorderDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = generateFileName();
        File file = new File(dir, fileName);
        // The path is stored before start() so cancel() can delete the file even if starting
        // fails.
        recorderFilePath = file.getAbsolutePath();
        recorder = new MP3Recorder(file);
        try {
            recorder.start();
            // If start() throws, isPrepared stays false and the listener is not told.
            isPrepared = true;
            if (recorderStateListener != null) {
                recorderStateListener.wellPrepared();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String generateFileName() {
        return UUID.randomUUID() + ".mp3";
    }

    @Override
    public void release() {
        if (recorder != null) {
            // stop() returns at once; the recorder's own thread finishes afterward and releases
            // the microphone.
            recorder.stop();
            recorder = null;
        }
    }

    @Override
    public void cancel() {
        release();
        if (recorderFilePath != null) {
            File file = new File(recorderFilePath);
            file.delete();
            recorderFilePath = null;
        }
    }

}
