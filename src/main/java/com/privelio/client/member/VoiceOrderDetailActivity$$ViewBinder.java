/*
 * Fills the detail screen's voice list layout and recorder button fields from source when
 * ButterKnife binds the activity, and clears both on unbind.
 */
package com.privelio.client.member;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class VoiceOrderDetailActivity$$ViewBinder<T extends com.privelio.client.member.VoiceOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_voice_detail, "field 'llVoice'");
    target.llVoice = finder.castView(view, R.id.ll_voice_detail, "field 'llVoice'");
    view = finder.findRequiredView(source, R.id.btn_recorder, "field 'btnRecorder'");
    target.btnRecorder = finder.castView(view, R.id.btn_recorder, "field 'btnRecorder'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views.
    target.llVoice = null;
    target.btnRecorder = null;
  }
}
