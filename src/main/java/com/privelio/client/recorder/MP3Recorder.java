/*
 * Records 16 kHz mono 16-bit PCM from the microphone and passes it to a DataEncodeThread that
 * writes the output file. start() sizes the buffer and creates both the AudioRecord and the encode
 * thread. It then runs a high-priority read thread that loops while the volatile recording flag is
 * set, handing each block read to the encode thread and updating the volume. stop() only clears
 * the flag. The read thread then leaves its loop, stops and releases the AudioRecord, and sends
 * the encode thread message 1.
 */
package com.privelio.client.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.czt.mp3recorder.DataEncodeThread;
import com.czt.mp3recorder.PCMFormat;
import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.IOException;

/**
 * <p/>
 * 异步录制MP3
 */
public class MP3Recorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_COUNT = 1;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; //单声道
    private static final PCMFormat PCM_FORMAT = PCMFormat.PCM_16BIT;
    /**
     * Frames per position notification, and the unit the buffer size is rounded up to.
     */
    private static final int FRAME_SIZE = 160;
    private static final int BIT_RATE = 32;
    private static final int ENCODE_QUALITY = 7;
    /**
     * getMaxVolume returns this so callers can scale getVolume against a fixed ceiling; volume
     * itself is not clamped to it.
     */
    private static final int MAX_VOLUME = 2000;
    private static final int AUDIO_SOURCE_MIC = MediaRecorder.AudioSource.MIC;

    private AudioRecord audioRecord = null;
    private int bufferSize;
    private short[] buffer;
    /**
     * Root mean square of the last non-empty read, written by the read thread and read by
     * getVolume; it stays 0 until the first read.
     */
    private int volume;
    private volatile boolean recording = false;

    private DataEncodeThread encodeThread;
    private File outputFile;

    public MP3Recorder(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Returns without doing anything from a start() until the next stop().
     */
    public void start() throws IOException {
        if (recording) {
            return;
        }

        prepareRecorder();

        audioRecord.startRecording();
        // The flag is set before the read thread starts, so a second start() returns at once and a
        // stop() that comes before the thread runs still ends the loop.
        recording = true;
        new Thread() {
            public void run() {
                //设置线程权限
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (recording) {
                    // Non-positive results, such as AudioRecord error codes, are skipped, so the
                    // loop simply reads again while recording stays true.
                    int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
                    if (bufferReadResult > 0) {
                        // The same buffer is refilled on the next pass of the loop.
                        encodeThread.addTask(buffer, bufferReadResult);
                        calculateVolume(buffer, bufferReadResult);
                    }
                }
                // release and finalize audioRecord
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                // ask the encoding thread to stop (message code 1)
                Message msg = Message.obtain(encodeThread.getHandler(), 1);
                msg.sendToTarget();
            }

            /**
             * 计算声音的均方根值作为音量
             *
             * @param buffer buffer
             * @param readSize readSize
             */
            private void calculateVolume(short[] buffer, int readSize) {
                long sum = 0;
                for (int i = 0; i < readSize; i++) {
                    sum += buffer[i] * buffer[i];
                }
                if (readSize > 0) {
                    // sum / readSize is long division, so the mean square is truncated before the
                    // square root; for example samples 3 and 4 give sum 25, mean 12 and volume 3.
                    double amplitude = sum / readSize;
                    volume = (int) Math.sqrt(amplitude);
                }
            }

        }.start();
    }

    public int getVolume() {
        return volume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    private void prepareRecorder() throws IOException {
        // The minimum size in bytes is rounded up to a whole multiple of FRAME_SIZE frames; for
        // example, with 2 bytes per frame, 1300 bytes is 650 frames, rounded up to 800, so
        // bufferSize becomes 1600. A size that is already a multiple is kept as it is.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat());

        int bytesPerFrame = PCM_FORMAT.getBytesPerFrame();
        int frameSize = bufferSize / bytesPerFrame;
        if (frameSize % FRAME_SIZE != 0) {
            frameSize += (FRAME_SIZE - frameSize % FRAME_SIZE);
            bufferSize = frameSize * bytesPerFrame;
        }

        audioRecord = new AudioRecord(AUDIO_SOURCE_MIC, SAMPLE_RATE, CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat(), bufferSize);

        buffer = new short[bufferSize];

        //create lame object
        LameUtil.init(SAMPLE_RATE, CHANNEL_COUNT, SAMPLE_RATE, BIT_RATE, ENCODE_QUALITY);
        try {
            encodeThread = new DataEncodeThread(outputFile, bufferSize);
        } catch (IOException e) {
            // The microphone is let go when the output file cannot be opened.
            audioRecord.release();
            audioRecord = null;
            throw e;
        }
        encodeThread.start();
        // The encode thread gets position callbacks on its own handler every FRAME_SIZE frames,
        // that is every 10 ms at 16 kHz.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        audioRecord.setPositionNotificationPeriod(FRAME_SIZE);
    }
}
