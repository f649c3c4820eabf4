/*
 * Press-and-hold button that drives a voice recording. A long press checks login and calls
 * recorderManager.prepare(). The manager's wellPrepared callback posts MSG_START_RECORDING, whose
 * handling sets recording, shows the dialog and starts timerTask, which posts a voice-level tick
 * every 200 ms. Finger moves switch between STATE_RECORDING and STATE_WANT_CANCEL depending on
 * whether the finger is outside the view. ACTION_UP then discards the recording, hands the file to
 * OnRecorderFinishedListener or cancels, before reset() clears the flags.
 */
package com.privelio.client.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privelio.client.R;
import com.privelio.client.util.storage.UserManager;
import com.privelio.client.ui.activity.LoginActivity;

import java.math.BigDecimal;

public class RecorderButton extends ImageButton implements
        RecorderManager.RecorderStateListener {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;

    private static final int MSG_START_RECORDING = 0x1000;
    private static final int MSG_DISMISS_DIALOG = 0x1002;
    private static final int MSG_UPDATE_VOICE_LEVEL = 0x10001;

    /**
     * True once prepare() has been reached in the current gesture, even before recording starts.
     */
    private boolean preparing;
    /**
     * Volatile because timerTask's thread reads it to decide when to stop.
     */
    private volatile boolean recording;

    private int state = STATE_NORMAL;
    /**
     * Counted only from ticks and set back to 0 after each gesture.
     */
    private float elapsedSeconds = 0;
    private RecorderDialogManager dialogManager;
    private RecorderManager recorderManager;
    private OnRecorderFinishedListener finishedListener;

    /**
     * Ticks every 200 ms while recording. Each tick, handled on the handler's thread, adds 0.2 s to
     * the elapsed time and refreshes the voice level. Time spent before MSG_START_RECORDING is
     * handled is not counted.
     */
    private Runnable timerTask = new Runnable() {
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(200);
                    handler.sendEmptyMessage(MSG_UPDATE_VOICE_LEVEL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so messages run on the thread that created the view,
     * where all dialog calls are made.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORDING:
                    recording = true;
                    dialogManager.recording();
                    new Thread(timerTask).start();
                    break;
                case MSG_UPDATE_VOICE_LEVEL:
                    // A tick that arrives after reset() does not count towards the next recording.
                    if (recording) {
                        elapsedSeconds += 0.2;
                    }
                    // getVoiceLevel(3) gives 1 to 3, which the dialog turns into drawables
                    // bg_recorder_voice1 to bg_recorder_voice3.
                    dialogManager.updateVoiceLevel(recorderManager.getVoiceLevel(3));
                    break;
                case MSG_DISMISS_DIALOG:
                    dialogManager.dismissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public RecorderButton(Context context) {
        this(context, null);
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecorderButton(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recorderManager = new MP3RecorderManager();
        dialogManager = new RecorderDialogManager(context);
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // onStart is reported before the login check, so it fires even when recording
                // never begins.
                if (finishedListener != null) {
                    finishedListener.onStart();
                }
                if (!UserManager.isLogin(getContext())) {  //进入录音前先检查是否登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                    // Without login prepare() is not called, so preparing stays false and the next
                    // ACTION_UP only resets.
                    return true;
                }
                prepare();
                return true;
            }

        });
        recorderManager.setRecorderStateListener(this);
    }

    public void prepare() {
        preparing = true;
        recorderManager.prepare();
    }

    @Override
    public void wellPrepared() {
        // With MP3RecorderManager this runs inside prepare(), on the caller's thread; the message
        // moves the start onto the handler.
        handler.sendEmptyMessage(MSG_START_RECORDING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the button image changes here; setState shows no dialog because recording
                // is still false.
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before recording has started leave the state unchanged.
                if (recording) {
                    if (isOutside(x, y)) {
                        setState(STATE_WANT_CANCEL);
                    } else {
                        setState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger was lifted before a long press reached prepare(), so there is nothing
                // to stop.
                if (!preparing) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Short recordings are discarded. This happens when the start message was never
                // handled, or when fewer than about five 0.2 s ticks were counted. The too-short
                // notice stays up for one second before the dialog is dismissed.
                if (!recording || elapsedSeconds < 1.0f) {
                    dialogManager.tooShort();
                    recorderManager.cancel();
                    handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
                    reset();
                } else if (state == STATE_RECORDING) {
                    dialogManager.dismissDialog();
                    // release() comes before getRecorderFilePath(), which still returns the path
                    // because only cancel() clears it.
                    recorderManager.release();
                    if (finishedListener != null) {
                        // new BigDecimal(float) keeps the float's exact binary value before
                        // rounding half up, so about 2.6 s (13 ticks) reports 3 and about 2.4 s
                        // (12 ticks) reports 2.
                        BigDecimal b = new BigDecimal(elapsedSeconds);
                        b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                        finishedListener.onFinish(b.intValue(), recorderManager.getRecorderFilePath());
                    }
                    reset();
                } else if (state == STATE_WANT_CANCEL) {
                    dialogManager.dismissDialog();
                    recorderManager.cancel();
                    reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, for example by a parent view, so a recording is
                // discarded as if the user had slid out.
                if (preparing) {
                    dialogManager.dismissDialog();
                    recorderManager.cancel();
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    /***
     *
     * 恢复标志位
     */
    private void reset() {
        // Clearing recording also ends timerTask's loop after its current sleep.
        recording = false;
        preparing = false;
        elapsedSeconds = 0;
        setState(STATE_NORMAL);
    }

    /**
     * 用户滑动出按钮区域
     *
     * @param x x
     * @param y y
     * @return boolean
     */
    private boolean isOutside(int x, int y) {
        // Coordinates are relative to the view, so anything beyond 0..width or 0..height means the
        // finger has left it; the edges themselves count as inside.
        if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
            return true;
        }
        return false;
    }

    /***
     * 切换按钮状态
     * @param state state
     */
    private void setState(int state) {
        // Repeated calls with the current state do nothing, so frequent ACTION_MOVE events don't
        // reload images or the dialog.
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_NORMAL:
                    setImageResource(R.drawable.home_bg_btn_recorder_normal);
                    break;
                case STATE_RECORDING:
                    setImageResource(R.drawable.home_bg_btn_recooder_recording);
                    // Coming back from the cancel zone restores the recording dialog; before
                    // recording starts no dialog is shown.
                    if (recording) {
                        dialogManager.recording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setImageResource(R.drawable.home_bg_btn_recorder_normal);
                    dialogManager.wantToCancel();
                    break;
            }
        }
    }

    /***
     * 录音完成后的回调
     */
    public interface OnRecorderFinishedListener {
        void onStart();

        /**
         * @param seconds  录音时长（秒）
         * @param filePath 录音文件路径
         */
        void onFinish(int seconds, String filePath);
    }

    public void setOnRecorderFinishedListener(OnRecorderFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Replaces the dialog manager built in the constructor; all later dialog calls go to the new
     * one.
     */
    public void setDialogManager(RecorderDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }
}
