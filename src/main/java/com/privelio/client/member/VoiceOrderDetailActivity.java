/*
 * Shows the replies of one voice order and lets the user record and send more. onCreate binds
 * views; initRecorder then reads voiceId and builds the presenter before loadVoiceInfo, which
 * needs both, fetches and draws the list. A finished recording is uploaded with voiceId as its
 * parent. On a success code it is appended to the list and counted in addedCount, which goes back
 * to the caller as the voiceCountPlus extra. Shared playback is paused while recording and in
 * onPause, resumed in onResume, and released in onDestroy.
 */
package com.privelio.client.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.home.presenter.RecorderPresenter;
import com.privelio.client.model.VoiceOrderDetailResponse;
import com.privelio.client.model.VoiceOrderInfo;
import com.privelio.client.recorder.MediaPlayerManager;
import com.privelio.client.recorder.RecorderButton;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.io.File;

import org.json.JSONObject;

public class VoiceOrderDetailActivity extends LeBaseActivity {

    @Bind(R.id.ll_voice_detail)
    LinearLayout llVoice;

    @Bind(R.id.btn_recorder)
    RecorderButton btnRecorder;

    private RecorderPresenter presenter;
    private String voiceId;
    /**
     * Number of replies sent successfully on this screen.
     */
    private int addedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_order_detail);
        // This must run before initRecorder, which uses btnRecorder.
        ButterKnife.bind(this);

        initToolBar(true);
        initRecorder();
        loadVoiceInfo();
    }

    private void initRecorder() {
        voiceId = getIntent().getStringExtra("voiceId");
        presenter = new RecorderPresenter(this);
        btnRecorder.setOnRecorderFinishedListener(new RecorderButton.OnRecorderFinishedListener() {
            @Override
            public void onStart() {
                // Stops any clip so it does not play while recording.
                MediaPlayerManager.getInstance().pause();
            }

            @Override
            public void onFinish(final int time, final String path) {
                // With a null path there is nothing to send, and the recording is dropped.
                if (path != null) {
                    File file = new File(path);
                    presenter.uploadVoice(file, voiceId, time, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            BaseResponse response = BaseResponse.fromJson(s);
                            if (response.getCode() == 0) {
                                // Playback paused in onStart resumes only on this success path.
                                MediaPlayerManager.getInstance().resume();
                                VoiceOrderInfo info = new VoiceOrderInfo();
                                // The new row plays the local file path, not the uploaded URL.
                                info.setVoiceUrl(path);
                                info.setVoiceTime(time);
                                // Using childCount as the index matches the presenter's list
                                // positions as long as every child of llVoice was added through
                                // the presenter.
                                presenter.addVoiceToList(llVoice, info, llVoice.getChildCount());
                                addedCount++;
                                // The result is set on every success, so it carries the current
                                // count however the screen is closed.
                                setResult(RESULT_OK, new Intent().putExtra("voiceCountPlus", addedCount));
                            } else {
                                ToastUtil.showShortToast(VoiceOrderDetailActivity.this, response.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载语音订单信息
     */
    private void loadVoiceInfo() {
        String url = GlobalUtil.addCommonParams(this,
                "http://api.example/NurseWebPhp/public/Api/user/order/voice-info") + "&voiceId=" + voiceId;
        LogUtil.d(this, "查询语音订单详情:" + url);
        showLoadingLayout();
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissLoadingLayout();
                dismissErrorLayout();
                VoiceOrderDetailResponse response = VoiceOrderDetailResponse.fromJson(jsonObject.toString());
                // Only code 0 draws the list; any other code just shows the server message.
                if (response.getCode() == 0) {
                    presenter.showVoiceList(llVoice, response.getVoiceOrderInfoList());
                } else {
                    ToastUtil.showShortToast(VoiceOrderDetailActivity.this, response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingLayout();
                // The retry click reruns the whole load, loading layout included.
                showErrorLayout(volleyError, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVoiceInfo();
                    }
                });
            }
        });
        // onDestroy cancels this request using the same tag string.
        request.setTag("VOICE_ORDER_INFO");
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back = false;
        if (item.getItemId() == android.R.id.home) {
            // This repeats the result already set after each successful upload; with no replies
            // sent, the result is left unset.
            if (addedCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("voiceCountPlus", addedCount);
                setResult(RESULT_OK, intent);
            }
            finish();
            back = true;
        } else {
            back = super.onOptionsItemSelected(item);
        }
        return back;
    }

    @Override
    protected void onResume() {
        MediaPlayerManager.getInstance().resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MediaPlayerManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MediaPlayerManager.getInstance().release();
        // A pending detail load is cancelled so its callback does not reach the views of a
        // destroyed screen.
        VolleyUtil.getQueue(this).cancelAll("VOICE_ORDER_INFO");
        super.onDestroy();
    }
}
