/*
 * Tests SettingActivity against the "Set" preferences file. It checks the defaults shown while the
 * file is empty, stored values shown after a new activity reads them, checkboxes and input dialogs
 * writing back, and label colours chosen from the theme keys. Robolectric gives every test a fresh
 * application, so each test starts with an empty file. Values are written straight into the file
 * and then read by a newly set-up activity, because the activity reads them only when it is
 * created.
 */
package com.calmenex.kuan.musicman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * getSharedPreferences returns the same in-process instance for a name, so writes made here
     * are seen by the activity, and writes made by the activity are seen here, without any reload.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Set", Context.MODE_PRIVATE);
    }

    private String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row click opens an input dialog. The text goes into its save_ed field and the positive
     * button confirms it, and the idle then runs any work posted by the click before the test
     * asserts.
     */
    private void enter(SettingActivity activity, int rowId, String typed) {
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_ed)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDefaultsThenSavedValues() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // While the file is empty the activity shows its built-in default paths, a search total of
        // 50, and both boxes checked.
        assertEquals("/音乐侠/歌曲/", text(activity, R.id.setting_TextView_Song_PATH2));
        assertEquals("/音乐侠/歌词/", text(activity, R.id.setting_TextView_Lrc_PATH2));
        assertEquals("50条", text(activity, R.id.setting_TextView_Search_TOTAL2));
        assertTrue(((CheckBox) activity.findViewById(R.id.setting_checkBox_GX)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.setting_checkBox_YJ)).isChecked());

        // commit writes synchronously, so the new values are in place before the next activity is
        // created.
        prefs().edit().putString("songPath", "/a/").putString("lrcPath", "/b/").putString("searchTotal", "20")
                .putBoolean("upDate", false).putBoolean("sentence", false).commit();
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("/a/", text(activity, R.id.setting_TextView_Song_PATH2));
        assertEquals("/b/", text(activity, R.id.setting_TextView_Lrc_PATH2));
        // searchTotal is stored as a bare number string, and the screen appends the unit itself:
        // "20" is shown as "20条".
        assertEquals("20条", text(activity, R.id.setting_TextView_Search_TOTAL2));
        assertFalse(((CheckBox) activity.findViewById(R.id.setting_checkBox_GX)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.setting_checkBox_YJ)).isChecked());
    }

    @Test
    public void checkBoxesSaveAtOnce() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // A click turns the box from checked to unchecked and saves it at once. The default of
        // true in the read means a value that was never written would fail the assert.
        activity.findViewById(R.id.setting_checkBox_GX).performClick();
        assertFalse(prefs().getBoolean("upDate", true));
        activity.findViewById(R.id.setting_checkBox_YJ).performClick();
        assertFalse(prefs().getBoolean("sentence", true));
    }

    @Test
    public void dialogsSaveTypedTextAndBlankRestoresDefault() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        enter(activity, R.id.setting_LinearLayout_Song_PATH, "/my/songs/");
        assertEquals("/my/songs/", prefs().getString("songPath", null));
        assertEquals("/my/songs/", text(activity, R.id.setting_TextView_Song_PATH2));

        // The dialog stores the number as typed, without the unit.
        enter(activity, R.id.setting_LinearLayout_Search_TOTAL, "30");
        assertEquals("30", prefs().getString("searchTotal", null));
        assertEquals("30条", text(activity, R.id.setting_TextView_Search_TOTAL2));

        enter(activity, R.id.setting_LinearLayout_Lrc_PATH, "/my/lrc/");
        // Input made only of spaces counts as blank. It restores the default path instead of being
        // saved, so the text is trimmed before the empty check.
        enter(activity, R.id.setting_LinearLayout_Lrc_PATH, "  ");
        assertEquals("/音乐侠/歌词/", prefs().getString("lrcPath", null));
        assertEquals("/音乐侠/歌词/", text(activity, R.id.setting_TextView_Lrc_PATH2));
        // An empty total goes back to "50", the same value shown while the file is empty.
        enter(activity, R.id.setting_LinearLayout_Search_TOTAL, "");
        assertEquals("50", prefs().getString("searchTotal", null));
        assertEquals("50条", text(activity, R.id.setting_TextView_Search_TOTAL2));
    }

    /**
     * A new activity is set up on every call, so theme values written just before are read. The
     * same colour is expected on all three section labels.
     */
    private void assertLabelColour(int colour) {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        for (int id : new int[]{R.id.setting_TextView_QJ, R.id.setting_TextView_XZ, R.id.setting_TextView_SS})
            assertEquals(colour, ((TextView) activity.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void labelColoursFollowTheme() {
        // Theme "今夜白" together with colour key zt "水鸭绿" gives 0xFF009688.
        prefs().edit().putString("appTheme", "今夜白").putString("zt", "水鸭绿").commit();
        assertLabelColour(0xFF009688);
        // zt is left set, so "夜间" giving 0xFFFF4081 shows that this theme takes precedence over
        // the zt colour.
        prefs().edit().putString("appTheme", "夜间").commit();
        assertLabelColour(0xFFFF4081);
    }

    @Test
    public void upArrowCloses() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Selecting the home (up) item makes the activity finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
