/*
 * Tests HttpHelper's get, getWithReferer and download against a loopback HttpServer started fresh
 * for each test. The server answers every path: "/song" gets 200 and everything else 404, with the
 * same two-line body that echoes the request's Referer. Results from get come through the shared
 * callback into a queue, while download is checked through the shadow DownloadManager's recorded
 * requests and the latest toast.
 */
package com.calmenex.kuan.musicman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.calmenex.kuan.musicman.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private String base;
    private final BlockingQueue<Object> result = new LinkedBlockingQueue<>();
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(String body) {
            result.add(body);
        }

        @Override
        public void onError(Exception e) {
            result.add(e);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers 200 with two lines, the second of which echoes the request's Referer; 404 elsewhere.
        server.createContext("/", exchange -> {
            // Exact path match, so "/missing" gets a 404.
            boolean found = exchange.getRequestURI().getPath().equals("/song");
            // getFirst returns null when no Referer was sent, so the body then reads
            // "referer=null".
            byte[] body = ("first\nreferer=" + exchange.getRequestHeaders().getFirst("Referer")).getBytes(StandardCharsets.UTF_8);
            // The fixed length tells the server exactly how many body bytes follow.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getGivesBodyOrError() throws Exception {
        HttpHelper.get(base + "/song", callback);
        // The expected text has no line break: get joins the body's lines, so
        // "first\nreferer=null" becomes "firstreferer=null".
        assertEquals("firstreferer=null", result.poll(10, TimeUnit.SECONDS));
        HttpHelper.get(base + "/missing", callback);
        // A 404 status is reported through onError even though the server sent a body.
        assertTrue(result.poll(10, TimeUnit.SECONDS) instanceof Exception);
    }

    @Test
    public void getWithRefererSendsReferer() throws Exception {
        HttpHelper.getWithReferer(base + "/song", "https://y.qq.com/", callback);
        // The given referer reaches the server unchanged as the Referer header.
        assertEquals("firstreferer=https://y.qq.com/", result.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void downloadEnqueuesOrToastsError() {
        // The request goes into DownloadManager's queue; the shadow only records it and does not
        // fetch anything from the server.
        HttpHelper.download(base + "/song.mp3", Environment.DIRECTORY_MUSIC, "song.mp3");
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(base + "/song.mp3", shadowOf(request).getUri().toString());
        // DIRECTORY_MUSIC is "Music", so the file lands in the public Music folder under the given
        // name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Music/song.mp3"));

        // DownloadManager.Request accepts only http and https URIs and throws
        // IllegalArgumentException otherwise, which download turns into a toast.
        HttpHelper.download("ftp://127.0.0.1/song.mp3", Environment.DIRECTORY_MUSIC, "song.mp3");
        // Idle first, because the toast may be posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("出错 code:" + ErrorCodes.DOWNLOAD_ERROR));
        // The count stays at 1, so the failed call enqueued nothing.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }
}
