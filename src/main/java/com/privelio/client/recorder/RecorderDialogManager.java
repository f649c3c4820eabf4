/*
 * Holds one dialog, inflated once in the constructor, that shows recording feedback. recording()
 * shows it with the voice-level image. wantToCancel() and tooShort() switch it to an icon and
 * message, updateVoiceLevel() swaps the level image, and dismissDialog() hides it. Every method
 * except recording() acts only while the dialog is showing, so before recording() or after
 * dismissal they do nothing.
 */
package com.privelio.client.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelio.client.R;

public class RecorderDialogManager {

    private ImageView iconView;
    private ImageView voiceView;
    private TextView labelView;
    private Dialog dialog;
    private Context context;
    private LayoutInflater inflater;

    public RecorderDialogManager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent and then set as the dialog's whole content.
        View view = inflater.inflate(R.layout.dialog_recorder, null);
        iconView = (ImageView) view.findViewById(R.id.iv_recorder);
        voiceView = (ImageView) view.findViewById(R.id.iv_recorder_voice);
        labelView = (TextView) view.findViewById(R.id.tv_recorder_label);
        dialog = new Dialog(context, R.style.RecorderDialogTheme);
        dialog.setContentView(view);
    }

    /***
     * 录音状态
     */
    public void recording() {
        if (dialog != null) {
            // The voice-level view is what shows in this state; the icon image set below stays
            // hidden until a later switch makes it visible.
            iconView.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.recorder);
            labelView.setText(R.string.recorder_remind2);
            dialog.show();
        }
    }

    /***
     * 取消录音状态
     */
    public void wantToCancel() {
        // Does nothing unless recording() has shown the dialog first.
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.cancel);
            labelView.setText(R.string.recorder_remind3);
        }
    }

    /**
     * 时间太短
     */
    public void tooShort() {
        // Does nothing unless the dialog is showing, as when a press ends before recording() was
        // ever called.
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.voice_to_short);
            labelView.setText(R.string.recorder_remind4);
        }
    }

    /***
     * 隐藏
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /***
     * 更新声音级别
     *
     * @param level level
     */
    public void updateVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // isShown() is false while wantToCancel or tooShort has hidden the voice view, so the
            // level image is not changed then.
            if (voiceView.isShown()) {
                // The level picks a drawable by name, for example level 2 gives bg_recorder_voice2
                // in the com.privelio.client package; getIdentifier returns 0 when no such
                // drawable exists.
                int id = context.getResources().getIdentifier("bg_recorder_voice" + level, "drawable", "com.privelio.client");
                voiceView.setImageResource(id);
            }
        }
    }

}
