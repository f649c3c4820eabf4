/*
 * Runs a local JDK HttpServer on a free port that records the Content-Type and body of a request
 * to /comment and answers with a fixed JSON string. It then posts a multipart form with two fields
 * and a temp photo through OkHttpUtils. The callback is posted to the main looper, which
 * Robolectric keeps paused, so the test polls: it sleeps and idles the main looper until a
 * response arrives or 500 rounds pass. Finally it checks that the callback ran on the main thread
 * and that the body carries each part with its headers.
 */
package com.privelio.common.util.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privelio.common.util.okhttp.callback.StringCallback;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    /**
     * The fields below are written on the server's thread or in the callback and read by the test
     * thread after polling.
     */
    private HttpServer server;
    private String contentType;
    private String body;
    private String response;
    private Thread callbackThread;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsMultipartFormAndAnswersOnMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which the url later reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/comment", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream; the > 0 test also ends the loop on a
            // zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            byte[] answer = "{\"code\":0,\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads the whole
            // answer.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", "42");
        params.put("contents", "很好");

        OkHttpUtils.post()
                .addFile("image", "comment.jpg", photo)
                .params(params)
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/comment")
                .build()
                .connTimeOut(300000L)
                .writeTimeOut(300000L)
                .readTimeOut(300000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s) {
                        response = s;
                        callbackThread = Thread.currentThread();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Errors are stored as text too, so a failure ends the wait and shows up
                        // in the response assertion.
                        response = "error: " + e;
                        callbackThread = Thread.currentThread();
                    }
                });

        // At most 500 rounds of 10 ms each; every round idles the main looper so a callback posted
        // there can run.
        for (int i = 0; i < 500 && response == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("{\"code\":0,\"message\":\"\"}", response);
        // The callback must have run on the main looper's thread, not on OkHttp's worker thread.
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
        assertNotNull(contentType);
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        // Each plain field is written with a Content-Length header before its value; "42" gives a
        // length of 2.
        assertTrue(body, body.contains("name=\"nurseId\"\r\nContent-Length: 2\r\n\r\n42\r\n"));
        assertTrue(body, body.contains("name=\"contents\""));
        assertTrue(body, body.contains("很好"));
        // The file part carries the given filename and a Content-Type of image/jpeg, matching the
        // .jpg name.
        assertTrue(body, body.contains("name=\"image\"; filename=\"comment.jpg\"\r\nContent-Type: image/jpeg"));
        assertTrue(body, body.contains("JPEGDATA"));
    }
}
