/*
 * Plain JUnit tests of AppConfigLoader.fetchAppConfig against a local BmobStandIn server; they
 * need no Robolectric runner. fetch sets bmob.url, hands the callback's result from the loader's
 * thread to the test through a queue, and records the server so @After can stop it. A complete
 * config gives a ten-entry map, while a missing key or an empty inner object gives an exception.
 */
package com.calmenex.kuan.musicman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmenex.kuan.musicman.callback.MapCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import bmob.BmobStandIn;

public class AppConfigLoaderTest {
    private HttpServer server;

    @After
    public void stopServer() {
        System.clearProperty("bmob.url");
        // Every test must call fetch first, because server is null until fetch sets it.
        server.stop(0);
    }

    /** The map, or the exception, that fetchAppConfig hands its callback. */
    private Object fetch(HttpServer started) throws Exception {
        // Kept in the field so that @After stops the last server started.
        server = started;
        System.setProperty("bmob.url", "http://127.0.0.1:" + server.getAddress().getPort());
        final BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        AppConfigLoader.fetchAppConfig(new MapCallback() {
            @Override
            public void onSuccess(HashMap map) {
                result.add(map);
            }

            @Override
            public void onError(Exception e) {
                result.add(e);
            }
        });
        // Waits up to 10 s and returns null on timeout. A cast or instanceof check on null then
        // fails the test.
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void givesAllTenValues() throws Exception {
        // The default config served by start() holds all ten keys.
        HashMap map = (HashMap) fetch(BmobStandIn.start());
        assertEquals(10, map.size());
        assertEquals("true", map.get("appIsRun"));
        assertEquals("1.0", map.get("Versions"));
        assertEquals("false", map.get("ad_switch"));
    }

    @Test
    public void missingKeyOrUnknownObjectGivesError() throws Exception {
        // A config with only two of the ten keys is reported through onError, not as a partial
        // map.
        assertTrue(fetch(BmobStandIn.start("{\"KuAn\":{\"VWcX666S\":{\"Versions\":\"1.0\",\"appIsRun\":\"true\"}}}"))
                instanceof Exception);
        // The first server is stopped here because fetch overwrites the field, and @After stops
        // only the last one.
        server.stop(0);
        // The outer name is present but the inner object is missing, which also gives an
        // exception.
        assertTrue(fetch(BmobStandIn.start("{\"KuAn\":{}}")) instanceof Exception);
    }
}
