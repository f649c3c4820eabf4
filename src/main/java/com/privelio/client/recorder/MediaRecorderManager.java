/*
 * Records AMR-WB audio at 16 kHz from the microphone with MediaRecorder into a new file in
 * recorderDir, named by the base class's generateFileName. prepare builds, prepares and starts the
 * recorder, then reports wellPrepared. release stops and frees it, and cancel also deletes the
 * file.
 */
package com.privelio.client.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MediaRecorderManager extends RecorderManager {

    private MediaRecorder recorder;

    @Override
    public void prepare() {
        isPrepared = false;
        File dir = new File(recorderDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = generateFileName();
        File file = new File(dir, fileName);
        recorderFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        recorder.setAudioSamplingRate(16000);
        try {
            recorder.prepare();
            recorder.start();
            isPrepared = true;
            if (recorderStateListener != null) {
                recorderStateListener.wellPrepared();
            }
        } catch (IOException e) {
            // isPrepared is still false here, so cancel's release() skips stop() and only frees
            // the recorder; the file is then deleted and its path cleared.
            cancel();
        }
    }

    @Override
    public void release() {
        if (recorder != null) {
            // stop() comes before release(), but only once start() has succeeded. The recorder is
            // nulled so a second release() does nothing.
            if (isPrepared) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public int getVoiceLevel(int maxLevel) {
        // Once prepared, the base class gives a random level from 1 to maxLevel; before that or
        // after release the level is fixed at 1.
        if (isPrepared&&recorder!=null) {
            return super.getVoiceLevel(maxLevel);
        }
        return 1;
    }

    @Override
    public void cancel() {
        release();
        // The path is cleared so a second cancel() deletes nothing.
        if (recorderFilePath != null) {
            File file = new File(recorderFilePath);
            file.delete();
            recorderFilePath = null;
        }
    }


}
