package com.calmenex.kuan.musicman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuOpensSettingsAndAbout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);

        assertEquals("设置", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("关于", menu.getItem(1).getTitle());
        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
