/*
 * Helpers for Robolectric tests that talk to the StubServer: one starts it, one makes a direct
 * HTTP call to its API, and one runs the main looper until the app's network work is done. settle
 * combines two signals, pending main-looper tasks and Volley's set of in-flight requests. It
 * returns only once both have stayed quiet for QUIET_MS.
 */
package com.privelio.client.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privelio.common.util.VolleyUtil;
import com.privelio.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * Network for tests: the API server stand-in (stubs/server) and a wait until the app's requests
 * have answered on the main looper.
 */
public final class Net {

    private static final long TIMEOUT_MS = 15000;
    /**
     * How long the looper and Volley must both stay quiet before settle returns.
     */
    private static final long QUIET_MS = 300;
    private static final String API = "http://api.example/NurseWebPhp/public/Api/";

    private Net() {
    }

    /** Starts the API server stand-in (once per JVM). */
    public static void start() {
        StubServer.ensureStarted();
    }

    /** One request straight to the server (a POST when form is given), as test set-up or check: its JSON answer. */
    public static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        if (form != null) {
            // Enabling output makes HttpURLConnection send a POST, while a null form leaves the
            // call a GET.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token, which must parse
            // as a JSON object.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper until Volley has no request in flight and the looper has had nothing to
     * run for a while (OkHttp and xUtils stand-ins post their answers to the main looper too).
     * Gives up after about 15 s.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // Any queued task counts as activity and restarts the quiet period.
            if (!looper.isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            looper.idle();
            // A request still open in Volley also restarts it, and settle returns only when none
            // is open and 300 ms have passed.
            if (!inFlight().isEmpty()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller before giving up.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Set<?> inFlight() {
        try {
            RequestQueue queue = VolleyUtil.getQueue(RuntimeEnvironment.getApplication());
            // RequestQueue keeps its open requests in the private field mCurrentRequests, which is
            // read here by reflection.
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> requests = (Set<?>) field.get(queue);
            // The set is copied under its own lock, since network threads may change it while it
            // is being read.
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
