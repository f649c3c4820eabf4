// A stand-in for the mp3recorder library (com.czt.mp3recorder), which no registry serves; no MP3 encoder is here.
package com.czt.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes the PCM frames the recorder hands it and, with no encoder to run them through, writes them
 * as they are (16-bit little endian) to the file it was given: as each frame arrives (the host's
 * AudioRecord sends no periodic notifications), on each periodic notification, and on message 1,
 * after which it flushes and closes the file and quits.
 */
public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;

    private final FileOutputStream os;
    private final ConcurrentLinkedQueue<short[]> tasks = new ConcurrentLinkedQueue<>();
    private Handler handler;

    /**
     * bufferSize is ignored in this stub, while the library's thread sizes its MP3 output buffer
     * from it.
     */
    public DataEncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        os = new FileOutputStream(file);
    }

    /**
     * Blocks until the thread's looper is ready, so call it after start().
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // On stop this only writes the queued PCM, while the library's thread also
                    // flushes the encoder's last MP3 frames before closing the file.
                    if (msg.what == PROCESS_STOP) {
                        writeTasks();
                        try {
                            os.flush();
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        quit();
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Keeps a copy of the first readSize samples; the caller reuses its buffer.
     */
    public void addTask(short[] rawData, int readSize) {
        short[] data = new short[readSize];
        System.arraycopy(rawData, 0, data, 0, readSize);
        tasks.add(data);
        writeTasks();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        writeTasks();
    }

    private synchronized void writeTasks() {
        short[] data;
        while ((data = tasks.poll()) != null) {
            ByteBuffer bytes = ByteBuffer.allocate(data.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(data);
            try {
                os.write(bytes.array());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
