/*
 * Tests MyImageView.setImageURL, which loads the image on another thread and delivers the result
 * to the view through the main looper. Each test starts a loopback server that serves a 3×2 PNG at
 * "/cover.png" and a 404 elsewhere. awaitResult pumps the looper until a bitmap or a new toast
 * appears. A 404 and a refused connection produce two different toasts.
 */
package com.calmenex.kuan.musicman.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyImageViewTest {
    private HttpServer server;
    private String base;
    private MyImageView view;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 image built with ImageIO lets the decoded bitmap's size be checked exactly.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/cover.png");
            // A length of -1 tells HttpServer that there is no body, so nothing is written for a
            // 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found)
                    out.write(image);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The view is built on the application context and never attached to a window, so it only
        // needs the looper to run to receive its result.
        view = new MyImageView(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the loading thread's message has arrived. */
    private void awaitResult() throws InterruptedException {
        // The loop ends once a drawable is set, once a toast beyond those counted here is shown,
        // or after 200 rounds of 50 ms, about 10 s. It never fails on its own; a timeout shows up
        // in the asserts that follow.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 200 && view.getDrawable() == null && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            // Each round idles the main looper so that a message already posted by the loading
            // thread is delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void setsBitmapFromUrl() throws Exception {
        view.setImageURL(base + "/cover.png");
        awaitResult();
        // The decoded bitmap keeps the source image's 3×2 size.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void serverErrorAndRefusedConnectionToast() throws Exception {
        view.setImageURL(base + "/missing.png");
        awaitResult();
        // A 404 reply gives the server-error toast.
        assertEquals("服务器发生错误", ShadowToast.getTextOfLatestToast());

        // With the server stopped the connection is refused, which gives the network-failure toast
        // instead of the server-error one.
        server.stop(0);
        view.setImageURL(base + "/cover.png");
        awaitResult();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
