// A stand-in for the Android device host: Robolectric runs the app on the JVM here, with the API server
// stand-in (stubs/server) answering its requests. Not a test: surefire picks no class of this name.
package com.privelio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privelio.client.testsupport.Net;
import com.privelio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the API server stand-in, then lets Robolectric create the application and launch the
 * manifest's launcher activity as a device would, runs the main looper until the screen's requests
 * have answered, prints the texts the screen shows and writes a PNG of it to
 * {@code <build.dir>/app-host-screen.png} (build.dir defaults to target).
 */
public class AppHost {

    public static void main(String[] args) {
        // The device's position, as the location stand-in reads it (a fix in Shanghai unless set).
        setDefault("stub.location.city", "上海");
        setDefault("stub.location.latitude", "31.23");
        setDefault("stub.location.longitude", "121.47");
        StubServer.ensureStarted();
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Volley, Picasso and the server keep threads running: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /** The device: one run of the app inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {

        @Test
        public void run() throws IOException {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher;
            try {
                launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Net.settle();
            // Picasso fetches the pictures on its own threads and hands them to the main looper in
            // batches after a short delay on the device clock, which runs only as the looper is idled.
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
                sleep(500);
                Net.settle();
            }

            View decor = activity.getWindow().getDecorView();
            System.out.println("== " + launcher.getName() + " (" + app.getClass().getName() + ")");
            printTexts(decor);

            File out = new File(System.getProperty("build.dir", "target"), "app-host-screen.png");
            out.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== screen: " + out.getAbsolutePath());
        }

        private static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    System.out.println(text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
