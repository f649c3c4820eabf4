/*
 * Base for recorder back ends. It holds the output directory, the current file path, the prepared
 * flag and the listener that subclasses notify once recording has started. prepare, release and
 * cancel are left to the subclasses.
 */
package com.privelio.client.recorder;

import com.privelio.client.config.AppConfig;

import java.util.Random;
import java.util.UUID;

public abstract class RecorderManager {

    /**
     * 录音存放目录
     */
    protected String recorderDir = AppConfig.FILE_PATH + "/Recorder";

    /**
     * 当前录音文件路径
     */
    protected String recorderFilePath;

    /**
     * 是否准备好
     */
    protected boolean isPrepared;

    protected RecorderStateListener recorderStateListener;

    /**
     * 准备录制
     */
    public abstract void prepare();

    /**
     * 立刻释放资源
     */
    public abstract void release();

    /**
     * 释放并且删除录音文件
     */
    public abstract void cancel();

    /**
     * 录音文件名称
     */
    protected String generateFileName() {
        // Subclasses that don't override this get a random UUID name with an .amr extension.
        return UUID.randomUUID() + ".amr";
    }

    public String getRecorderFilePath() {
        return recorderFilePath;
    }

    /***
     * 获取音量等级
     *
     * @param maxLevel 最大等级
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            // The level is random, not measured: for maxLevel 3 it is 1, 2 or 3, and maxLevel must
            // be positive because Random.nextInt rejects zero or less. Before prepare succeeds the
            // level is fixed at 1.
            return new Random().nextInt(maxLevel) + 1;
        }
        return 1;
    }

    /**
     * 录音状态变化监听
     *
     */
    public interface RecorderStateListener {
        void wellPrepared();
    }

    /**
     * set
     *
     * @param recorderStateListener recorderStateListener
     */
    public void setRecorderStateListener(RecorderStateListener recorderStateListener) {
        this.recorderStateListener = recorderStateListener;
    }
}
