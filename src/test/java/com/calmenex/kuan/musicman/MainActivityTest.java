/*
 * Tests MainActivity's remote-config switch and its options menu. Each test serves a full config
 * with a chosen appIsRun value and launches through LaunchTest.launch, which returns only after
 * the fetch has finished and the main looper has run its posted work. The tests then check whether
 * the activity is finishing and which activity it started. After each test the property is cleared
 * and the server stopped.
 */
package com.calmenex.kuan.musicman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import bmob.BmobStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        System.clearProperty("bmob.url");
        if (server != null)
            server.stop(0);
    }

    private Activity launchWithAppIsRun(String appIsRun) throws Exception {
        // All ten config keys are supplied, because AppConfigLoaderTest shows that a missing key
        // gives onError, and then the app stays open whatever appIsRun says. Only appIsRun changes
        // between tests.
        server = BmobStandIn.start("{\"KuAn\":{\"VWcX666S\":{\"Versions\":\"1.0\",\"ad_content\":\"\",\"ad_pf\":\"\","
                + "\"ad_switch\":\"false\",\"ad_title\":\"\",\"ad_url\":\"\",\"appIsRun\":\"" + appIsRun + "\","
                + "\"notice\":\"\",\"upDateContent\":\"\",\"upDateUrl\":\"\"}}}");
        System.setProperty("bmob.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return LaunchTest.launch();
    }

    @Test
    public void menuOpensSettingsAndAbout() throws Exception {
        Activity activity = launchWithAppIsRun("true");
        ShadowActivity shadow = shadowOf(activity);
        // The menu is filled and selected by hand. MainActivity opens Settings only for item id 1
        // and About for any other id.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        assertEquals("设置", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        // With appIsRun "true" the launch started nothing, so the first intent read here is the
        // one from the Settings item.
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("关于", menu.getItem(1).getTitle());
        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSwitchedOffOpensMaintenance() throws Exception {
        Activity activity = launchWithAppIsRun("false");
        // finish was called inside the posted runnable, which launch already ran by idling the
        // looper.
        assertTrue(activity.isFinishing());
        assertEquals(MaintenanceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSwitchedOnStays() throws Exception {
        Activity activity = launchWithAppIsRun("true");
        assertFalse(activity.isFinishing());
        // No intent was started, so the config check left the user on the launcher screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
