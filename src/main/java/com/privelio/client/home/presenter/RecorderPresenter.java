/*
 * Uploads a recorded voice file and then files a voice order for it, and draws a list of voice
 * messages that play their audio with an animated icon when clicked. uploadVoice opens a progress
 * dialog and posts the file with xUtils. On a success code it chains into addVoiceOrder, whose
 * Volley callbacks dismiss that same dialog and hand the raw reply to the caller's listener.
 * showVoiceList resets the shared view lists and calls addVoiceToList once per item. Click
 * handlers look up volumeViews and playingViews by position, so rows must be added through
 * addVoiceToList in list order.
 */
package com.privelio.client.home.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.common.Presenter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.client.model.UploadFileResponse;
import com.privelio.client.model.VoiceOrderInfo;
import com.privelio.client.recorder.MediaPlayerManager;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecorderPresenter extends Presenter {

    /**
     * Built on the first upload and reused by later uploads, so its timeout is fixed when it is
     * first created.
     */
    private HttpUtils httpUtils;
    /**
     * Position of the item whose playing icon was last shown. It starts at 0, and again with each
     * new list, so the first click on another item also resets item 0's icons.
     */
    private int playingIndex = 0;

    //消息列表相关
    private LayoutInflater inflater;
    /**
     * Static volume icon of each row, indexed by row position; showVoiceList replaces it with a
     * new list.
     */
    private List<ImageView> volumeViews;
    /**
     * Animated playing icon of each row, at the same positions as volumeViews.
     */
    private List<ImageView> playingViews;

    //上传语音进度条
    private ProgressDialog progressDialog;

    public RecorderPresenter(Context context) {
        super(context);
    }

    /**
     * 提交一条语音订单
     */
    public void addVoiceOrder(final String voiceUrl, final String voiceMsg, final String parentId, final int time,
                              final Response.Listener<String> listener) {
        // Success dismisses the upload dialog and passes the reply string to listener without
        // parsing it. Failure dismisses the dialog and shows the error instead, so listener is not
        // called.
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/user/order/add-voice-order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        listener.onResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        showVolleyErrorMessage(volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // userId is read from stored user data at the moment the body is built, and time
                // is sent as its decimal string.
                Map<String, String> map = new ArrayMap<>();
                map.put("userId", UserManager.getId(context));
                map.put("voiceUrl", voiceUrl);
                map.put("voiceMsg", voiceMsg);
                map.put("parentId", parentId);
                map.put("time", String.valueOf(time));
                return map;
            }
        };
        // The request has a 30-second timeout and zero retries, so a slow server gives one error
        // callback instead of a repeated order post.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * 上传录音文件，成功后提交语音订单
     */
    public void uploadVoice(File file, final String parentId, final int time, final Response.Listener<String> listener) {
        // The dialog stays up across both requests; each callback that ends the chain, here or in
        // addVoiceOrder, dismisses it.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.doing));
        if (httpUtils == null) {
            // 300 * 1000 ms (300 seconds) is handed to the xUtils client, and it only takes effect
            // when the client is first built.
            httpUtils = new HttpUtils(300 * 1000);
        }
        RequestParams params = new RequestParams();
        // The recording is sent as the multipart body field voice.
        params.addBodyParameter("voice", file);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.example/NurseWebPhp/public/Api/user/common/upload-voice", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Code 0 means the file was stored; its returned URL becomes the order's
                        // voiceUrl, and the fixed text message is sent as voiceMsg.
                        UploadFileResponse response = UploadFileResponse.fromJson(responseInfo.result);
                        if (response.getCode() == 0) {
                            addVoiceOrder(response.getUrl(), "message", parentId, time, listener);
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.showShortToast(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showServerOrNetworkError();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 显示语音消息列表
     */
    public void showVoiceList(LinearLayout vll, List<VoiceOrderInfo> list) {
        // Fresh lists drop the views of any earlier list, but vll is not cleared here, so new rows
        // are appended after any existing children.
        volumeViews = new ArrayList<>();
        playingViews = new ArrayList<>();
        playingIndex = 0;
        // Counting from 0 keeps each row's tag equal to its slot in volumeViews and playingViews.
        int index = 0;
        for (VoiceOrderInfo info : list) {
            addVoiceToList(vll, info, index);
            index++;
        }
    }

    /**
     * 添加一条语音消息到窗口
     */
    public void addVoiceToList(final LinearLayout vll, final VoiceOrderInfo info, final int index) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // vll is passed only so the row gets layout params; the row is attached later by addView.
        View itemView = inflater.inflate(R.layout.view_voice_item, vll, false);
        FrameLayout fl = (FrameLayout) itemView.findViewById(R.id.fl_voice);
        final ImageView volumeView = (ImageView) itemView.findViewById(R.id.iv_voice_volume);
        final ImageView playingView = (ImageView) itemView.findViewById(R.id.iv_voice_volume_playing);
        TextView time = (TextView) itemView.findViewById(R.id.tv_voice_time);
        time.setText(info.getVoiceTime() + "\"");
        setVoiceWidth(fl, info.getVoiceTime());
        // The click handler casts this background to AnimationDrawable and starts it.
        playingView.setBackgroundResource(R.drawable.icon_voice_playing);
        // Info and position are stored on the clickable view so the handler reads them back from
        // the clicked view.
        fl.setTag(info);
        fl.setTag(R.id.tag_first, index);
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VoiceOrderInfo info = (VoiceOrderInfo) v.getTag();
                final int position = (int) v.getTag(R.id.tag_first);
                // For example, with row 2 last played and row 5 clicked, row 5 switches to its
                // animated icon and row 2 returns to its static one. Clicking the same row again
                // skips that reset.
                volumeViews.get(position).setVisibility(View.GONE);
                playingViews.get(position).setVisibility(View.VISIBLE);
                if (position != playingIndex) {
                    volumeViews.get(playingIndex).setVisibility(View.VISIBLE);
                    playingViews.get(playingIndex).setVisibility(View.GONE);
                }
                final AnimationDrawable animation =
                        (AnimationDrawable) playingViews.get(position).getBackground();
                animation.start();
                playingIndex = position;
                // When the clip ends, the animation captured for this click stops and that row
                // shows its static icon again.
                MediaPlayerManager.getInstance().play(info.getVoiceUrl(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animation.stop();
                        volumeViews.get(position).setVisibility(View.VISIBLE);
                        playingViews.get(position).setVisibility(View.GONE);
                    }
                });
            }
        });
        // Both lists get their entries here, before any click can run the handler that reads them
        // by position.
        volumeViews.add(volumeView);
        playingViews.add(playingView);
        vll.addView(itemView);
    }

    /**
     * Width grows 3 dp per second on a 50 dp base and stops growing at 60 seconds. For example, 10
     * s gives 80 dp and 60 s or more gives 230 dp, each converted to pixels; height is fixed at 32
     * dp.
     */
    private void setVoiceWidth(FrameLayout fl, int time) {
        int initLength = DimensionUtil.dp2px(context, 50);
        int unitLength = DimensionUtil.dp2px(context, 3);
        int length = initLength + unitLength * time;
        if (time >= 60) {
            length = initLength + 60 * unitLength;
        }
        int height = DimensionUtil.dp2px(context, 32);
        fl.setLayoutParams(new LinearLayout.LayoutParams(length, height));
    }
}
