package com.privelio.client.testsupport;

import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.privelio.common.util.VolleyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class NetSmokeTest {

    @Test
    public void volleyAndTlsReachTheStub() throws Exception {
        Net.start();
        final AtomicReference<String> answer = new AtomicReference<>();
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).add(new StringRequest(Request.Method.GET,
                "http://api.homecare.example/NurseWebPhp/public/Api/common/city-list?device=Android",
                answer::set, e -> answer.set("ERR " + e)));
        Net.settle();
        System.out.println("volley: " + answer.get());
        assertTrue(answer.get(), answer.get().contains("上海市"));
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://pay.example/NurseWebPhp/public/Api/wechat/wx-fee?device=Android").openConnection();
        String tls = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("tls: " + tls);
        assertTrue(tls, tls.contains("\"fee\""));
        Net.start();
    }
}
