/*
 * Starts the app the way the launcher would: it resolves the package's launch intent, builds that
 * activity class from it, and points bmob.url at a local BmobStandIn server first. It then waits
 * for the thread the start spawned, follows at most one further activity the launcher started, and
 * draws the resulting window into a PNG under target. launch() is shared with MainActivityTest.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.calmenex.kuan.musicman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import bmob.BmobStandIn;

/**
 * The start run: does what the Android launcher does against the remote-config stand-in, then
 * saves a screenshot of the screen the user lands on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * The class is taken from the intent's component by reflection. Passing the intent to
     * buildActivity makes getIntent return it, and setup runs the activity through create, start
     * and resume. A component that is not an Activity fails in asSubclass.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity of the MAIN/LAUNCHER intent, and waits for its remote-config check to end. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A snapshot of the threads alive before the start, so that only threads created during
        // setup are waited on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Unnamed threads made with new Thread get default names starting with "Thread-". Each new
        // one is joined for up to 10 s, so the config fetch has ended before the looper runs. A
        // fetch on a thread with any other name would not be waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Thread-"))
                thread.join(10000);
        // Runs the runOnUiThread work the config callback posted, so any redirect to maintenance
        // has already happened when launch returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherStartsAndShowsItsScreen() throws Exception {
        // With no argument the server serves its default config, in which appIsRun is "true", as
        // AppConfigLoaderTest checks.
        HttpServer server = BmobStandIn.start();
        System.setProperty("bmob.url", "http://127.0.0.1:" + server.getAddress().getPort());
        Activity activity = launch();
        server.stop(0);
        // Follows only one hop, so that the screenshot shows the screen the user actually lands
        // on, such as maintenance when the app is switched off.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            activity = start(next);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes its size from the decor view's layout, which setup has already done.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target directory does not exist.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
