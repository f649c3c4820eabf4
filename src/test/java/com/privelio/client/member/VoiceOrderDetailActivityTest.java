/*
 * Robolectric tests of the voice order screen with a simulated microphone and media player. setUp
 * feeds AudioRecord a square wave paced in real time, records every source the player is asked to
 * play, and deletes earlier recordings so file counts start at zero. Helpers press the record
 * button with real MotionEvents, advance the main looper past the long-press timeout, and keep
 * idling it while recording runs. The tests cover a full record, upload, list and replay cycle, a
 * list reload in RecorderPresenter, a too-short press, a cancelled gesture and a logged-out user.
 */
package com.privelio.client.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.privelio.client.R;
import com.privelio.client.config.AppConfig;
import com.privelio.client.home.presenter.RecorderPresenter;
import com.privelio.client.model.VoiceOrderInfo;
import com.privelio.client.recorder.RecorderButton;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.LoginActivity;
import com.privelio.client.util.storage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tests mix real-time sleeps with looper idling, because the simulated microphone is paced by
 * Thread.sleep while the screen's callbacks run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceOrderDetailActivityTest {

    /** The microphone: a 440 Hz-ish tone at 16 kHz, read in 10 ms frames at the pace of real time. */
    private volatile boolean micOn = true;
    /**
     * Data sources handed to the media player, in order; the last entry is what played most
     * recently.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        Net.start();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter kept across reads, so the wave continues without a break from one
            // frame to the next.
            private int t;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Paces reads at one 10 ms frame per call, so 1.5 s of holding yields about
                    // 150 frames.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupted read returns zero samples.
                    return 0;
                }
                // With the mic off, reads still return on time but deliver no samples.
                if (!micOn) {
                    return 0;
                }
                // 160 samples is 10 ms at 16000 samples per second.
                int n = Math.min(sizeInShorts, 160);
                for (int i = 0; i < n; i++, t++) {
                    // 18 samples high and 18 low give a period of 36 samples, so 16000 / 36 is
                    // about 444 cycles per second.
                    audioData[offsetInShorts + i] = (short) (t % 36 < 18 ? 3000 : -3000);
                }
                return n;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                played.add(dataSource);
                // Every source reports a 2000 ms duration and no preparation delay, so playback
                // starts at once.
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        for (File file : recordings()) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        // The media info provider stays set; only the audio source is removed.
        ShadowAudioRecord.clearSource();
    }

    private static VoiceOrderDetailActivity open(String voiceId) {
        Intent intent = new Intent().putExtra("voiceId", voiceId);
        VoiceOrderDetailActivity activity = Robolectric.buildActivity(VoiceOrderDetailActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    private static void touch(View view, int action) {
        // Down time and event time are the same instant, at point (10, 10) in the view.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the record button long enough for a long press, holds it for holdMs of real time. */
    private void holdRecorder(RecorderButton button, long holdMs) throws InterruptedException {
        touch(button, MotionEvent.ACTION_DOWN);
        // Moves the looper clock past the long-press timeout so the button's long-press handling
        // runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        long end = System.currentTimeMillis() + holdMs;
        // Loops in real time, idling the main looper every 20 ms so work posted from the recording
        // side runs. A holdMs of 0 skips the loop.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File[] recordings() {
        File[] files = new File(AppConfig.FILE_PATH + "/Recorder").listFiles();
        // listFiles returns null when the folder does not exist yet, which counts as no
        // recordings.
        return files != null ? files : new File[0];
    }

    /** A first voice message of user 10002 (as placed from another device), posted to the server: its voice order id. */
    private static String placeVoiceOrder() throws Exception {
        // Posts a first voice message of 3 seconds for user 10002 and expects code 0.
        assertEquals(0, Net.call("user/order/add-voice-order",
                "userId=10002&voiceUrl=http%3A%2F%2Fapi.example%2Fuploads%2Ffirst.mp3&voiceMsg=message&parentId=0&time=3")
                .get("code").getAsInt());
        JsonArray voiceList = Net.call("user/order/mine-order-list?userId=10002&start=0&row=10", null)
                .getAsJsonArray("voice_list");
        // Takes the last voice_list entry as the newly added order.
        return voiceList.get(voiceList.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** The bytes the server answers. */
    private static byte[] download(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read reports the end of the stream.
            for (int r; (r = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, r);
            }
            return out.toByteArray();
        } finally {
            // Disconnects even when reading fails.
            connection.disconnect();
        }
    }

    @Test
    public void recordsUploadsListsAndPlaysVoices() throws Exception {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10002", "李先生", "13900000000", "123456");
        String voiceId = placeVoiceOrder();
        VoiceOrderDetailActivity activity = open(voiceId);
        LinearLayout voices = (LinearLayout) activity.findViewById(R.id.ll_voice_detail);
        assertEquals(1, voices.getChildCount());
        // The server-side message shows its 3-second length as 3".
        assertEquals("3\"", ((TextView) voices.getChildAt(0).findViewById(R.id.tv_voice_time)).getText().toString());

        RecorderButton button = (RecorderButton) activity.findViewById(R.id.btn_recorder);
        // Holds the button for 1.5 s of real time after the long press.
        holdRecorder(button, 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While recording, the dialog shows the recorder_remind2 prompt.
        assertEquals(activity.getString(R.string.recorder_remind2),
                ((TextView) dialog.findViewById(R.id.tv_recorder_label)).getText().toString());
        micOn = false;
        // Silences the mic and gives the reading thread time for a few empty reads before the
        // release.
        Thread.sleep(50);
        touch(button, MotionEvent.ACTION_UP);
        // Releasing the button brings up a ProgressDialog for the upload.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Polls for up to 100 rounds of 100 ms, about 10 seconds, settling the network each round
        // until the progress dialog closes.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(100);
            Net.settle();
        }

        assertFalse(progress.isShowing());
        assertFalse(dialog.isShowing());
        File[] files = recordings();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp3"));
        long length = files[0].length();
        // About 1.5 s of tone must give an MP3 file of more than 16000 bytes.
        assertTrue(length > 16000);
        // The latest toast is the failure message, so an upload error shows why the new row is
        // missing.
        assertEquals(ShadowToast.getTextOfLatestToast(), 2, voices.getChildCount());
        View item = voices.getChildAt(1);
        String time = ((TextView) item.findViewById(R.id.tv_voice_time)).getText().toString();
        // The new row shows its length as 1 or 2 seconds.
        assertTrue(time, time.matches("[12]\""));
        item.findViewById(R.id.fl_voice).performClick();
        // Before a reload, the new row plays the local file.
        assertEquals(DataSource.toDataSource(files[0].getAbsolutePath()), played.get(played.size() - 1));
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_voice_volume_playing).getVisibility());
        // 系统返回键也带回新增的条数
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Leaving by the back key returns RESULT_OK with a count of one voice added.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("voiceCountPlus", 0));

        // 再次打开：语音来自服务器（voice-info），播放的是上传后的地址
        VoiceOrderDetailActivity again = open(voiceId);
        LinearLayout listed = (LinearLayout) again.findViewById(R.id.ll_voice_detail);
        assertEquals(2, listed.getChildCount());
        // The reloaded row keeps the length shown before the upload.
        assertEquals(time, ((TextView) listed.getChildAt(1).findViewById(R.id.tv_voice_time)).getText().toString());
        View voice = listed.getChildAt(1).findViewById(R.id.fl_voice);
        voice.performClick();
        // The uploaded address comes from the VoiceOrderInfo stored as the tag on the voice view.
        String url = ((VoiceOrderInfo) voice.getTag()).getVoiceUrl();
        assertTrue(url, url.startsWith("http://api.example/uploads/voice/"));
        assertEquals(DataSource.toDataSource(url), played.get(played.size() - 1));
        // The server returns exactly as many bytes as the local recording holds.
        assertEquals(length, download((HttpURLConnection) new URL(url).openConnection()).length);
    }

    /**
     * A bare VoiceOrderInfo with a 3-second length, enough for showVoiceList to build a row.
     */
    private static VoiceOrderInfo voice(String url) {
        VoiceOrderInfo info = new VoiceOrderInfo();
        info.setVoiceUrl(url);
        info.setVoiceTime(3);
        return info;
    }

    @Test
    public void aShorterReloadedListPlaysAfterALaterItemPlayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One presenter, built on a plain Activity, is used for two lists in turn.
        RecorderPresenter presenter = new RecorderPresenter(activity);
        LinearLayout first = new LinearLayout(activity);
        presenter.showVoiceList(first, Arrays.asList(voice("http://api.example/a.mp3"), voice("http://api.example/b.mp3")));
        // Plays the second item of the two-item list.
        first.getChildAt(1).findViewById(R.id.fl_voice).performClick();

        LinearLayout reloaded = new LinearLayout(activity);
        presenter.showVoiceList(reloaded, Arrays.asList(voice("http://api.example/c.mp3")));
        reloaded.getChildAt(0).findViewById(R.id.fl_voice).performClick();
        // After that, the only item of a one-item list must still play and show its playing icon.
        assertEquals(View.VISIBLE, reloaded.getChildAt(0).findViewById(R.id.iv_voice_volume_playing).getVisibility());
    }

    @Test
    public void aTooShortPressIsRefusedAndItsFileDeleted() throws Exception {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10002", "李先生", "13900000000", "123456");
        VoiceOrderDetailActivity activity = open(placeVoiceOrder());
        LinearLayout voices = (LinearLayout) activity.findViewById(R.id.ll_voice_detail);
        RecorderButton button = (RecorderButton) activity.findViewById(R.id.btn_recorder);

        // 300 ms past the long press is too short for a message.
        holdRecorder(button, 300);
        touch(button, MotionEvent.ACTION_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A too-short release shows the recorder_remind4 prompt.
        assertEquals(activity.getString(R.string.recorder_remind4),
                ((TextView) dialog.findViewById(R.id.tv_recorder_label)).getText().toString());
        Net.settle();
        // Gives the prompt one second of looper time before checking that it closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertFalse(dialog.isShowing());
        assertEquals(0, recordings().length);
        // The too-short recording is deleted, and no row is added beside the one placed on the
        // server.
        assertEquals(1, voices.getChildCount());
    }

    @Test
    public void aCancelledGestureDiscardsTheRecording() throws Exception {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10002", "李先生", "13900000000", "123456");
        VoiceOrderDetailActivity activity = open(placeVoiceOrder());
        RecorderButton button = (RecorderButton) activity.findViewById(R.id.btn_recorder);

        holdRecorder(button, 1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        touch(button, MotionEvent.ACTION_CANCEL);
        // Real time for recording to stop before the looper runs what was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // A cancel closes the dialog and leaves no file.
        assertEquals(0, recordings().length);
    }

    @Test
    public void aLoggedOutUserIsSentToLogIn() throws Exception {
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
        VoiceOrderDetailActivity activity = open("0");
        RecorderButton button = (RecorderButton) activity.findViewById(R.id.btn_recorder);

        // Only the long press, with no holding time.
        holdRecorder(button, 0);
        touch(button, MotionEvent.ACTION_UP);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The logged-out user is sent to LoginActivity, and nothing is recorded.
        assertEquals(0, recordings().length);
    }
}
