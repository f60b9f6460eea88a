/*
 * Lets the user edit preferences in the shared "Set" file: two checkboxes and three text values
 * (song path, lyrics path, search count). onCreate applies the theme, inflates the layout and
 * looks up every view. It then colors the section labels and fills the views from preferences, and
 * only afterwards attaches listeners. Checkbox changes are written as they happen, while each text
 * row opens showInputDialog, which writes the preference and updates that row's label together.
 */
package com.calmenex.kuan.musicman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenex.kuan.musicman.utils.PrefsUtil;

public class SettingActivity extends Activity {
    /**
     * The three label fields are section headings tinted by refreshTextColors; the other three
     * show the current stored values.
     */
    private TextView labelQj, labelXz, labelSs, songPathText, lrcPathText, searchTotalText;
    private CheckBox updateCheckBox, sentenceCheckBox;
    private LinearLayout songPathLayout, lrcPathLayout, searchTotalLayout;

    /**
     * A color style is chosen from zt only while appTheme has its default value, with myDefault
     * for an unknown zt; otherwise the declared theme stays.
     */
    private void applyTheme() {
        if (PrefsUtil.getString("Set", "appTheme", "今夜白").equals("今夜白")) {
            int themeRes = R.style.myDefault; //默认
            String currentTheme = PrefsUtil.getString("Set", "zt", "默认");
            if (currentTheme.equals("质感灰"))
                themeRes = R.style.Gray;
            else if (currentTheme.equals("水鸭绿"))
                themeRes = R.style.Teal;
            else if (currentTheme.equals("谷歌蓝"))
                themeRes = R.style.Google;
            else if (currentTheme.equals("哔哩粉"))
                themeRes = R.style.Bilibili;
            setTheme(themeRes);
        }
    }

    private void refreshTextColors() {
        // Colors are ARGB ints with full alpha. When appTheme is not its default, this value is
        // kept whatever zt says, so the labels keep the default accent.
        int textColor = 0xFFFF4081; //默认，谷歌蓝也用此颜色
        if (PrefsUtil.getString("Set", "appTheme", "今夜白").equals("今夜白")) {
            String currentTheme = PrefsUtil.getString("Set", "zt", "默认");
            if (currentTheme.equals("质感灰"))
                textColor = 0xFF757575;
            else if (currentTheme.equals("水鸭绿"))
                textColor = 0xFF009688;
            else if (currentTheme.equals("哔哩粉"))
                textColor = 0xFFEC407A;
        }
        labelQj.setTextColor(textColor);
        labelSs.setTextColor(textColor);
        labelXz.setTextColor(textColor);
    }

    private void bindListeners() {
        // Each toggle is saved immediately; there is no separate save step, so leaving the screen
        // never loses a change.
        updateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.putBoolean("Set", "upDate", isChecked);
            }
        });

        sentenceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.putBoolean("Set", "sentence", isChecked);
            }
        });

        songPathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int picks which preference the dialog writes: 1 song path, 2 lyrics path, 3
                // search count.
                showInputDialog("歌曲路径", "空为默认路径", 1);
            }
        });

        lrcPathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog("歌词路径", "空为默认路径", 2);
            }
        });

        searchTotalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog("搜索条数", "空为默认条数", 3);
            }
        });
    }

    /**
     * These defaults must match the ones showInputDialog restores on empty input, or a cleared
     * value would show differently after reopening. searchTotal is kept as a string, and the 条
     * suffix is only added for display.
     */
    private void loadSettings() {
        songPathText.setText(PrefsUtil.getString("Set", "songPath", "/音乐侠/歌曲/"));
        lrcPathText.setText(PrefsUtil.getString("Set", "lrcPath", "/音乐侠/歌词/"));
        searchTotalText.setText(PrefsUtil.getString("Set", "searchTotal", "50") + "条");
        updateCheckBox.setChecked(PrefsUtil.getBoolean("Set", "upDate", true));
        sentenceCheckBox.setChecked(PrefsUtil.getBoolean("Set", "sentence", true));
    }

    public void showInputDialog(String title, String hint, final int type) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.save_dialog, null);
        final EditText editText = dialogView.findViewById(R.id.save_ed);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Because of trim, input made only of spaces counts as empty and resets the value
                // to its default instead of being stored.
                String input = editText.getText().toString().trim();
                if (input.equals("") || input == null) {
                    // 输入为空时恢复默认值
                    if (type == 1) {
                        PrefsUtil.putString("Set", "songPath", "/音乐侠/歌曲/");
                        songPathText.setText("/音乐侠/歌曲/");
                    } else if (type == 2) {
                        PrefsUtil.putString("Set", "lrcPath", "/音乐侠/歌词/");
                        lrcPathText.setText("/音乐侠/歌词/");
                    } else if (type == 3) {
                        PrefsUtil.putString("Set", "searchTotal", "50");
                        searchTotalText.setText("50条");
                    }
                } else if (type == 1) {
                    PrefsUtil.putString("Set", "songPath", input);
                    songPathText.setText(input);
                } else if (type == 2) {
                    PrefsUtil.putString("Set", "lrcPath", input);
                    lrcPathText.setText(input);
                } else if (type == 3) {
                    // Stored as text; the number keyboard set below limits what can be typed, but
                    // nothing here parses the value.
                    PrefsUtil.putString("Set", "searchTotal", input);
                    searchTotalText.setText(input + "条");
                }
            }
        });
        alertDialog.show();
        // The hint and input type are set on the same EditText after show, which still applies
        // because the dialog holds that view.
        editText.setHint(hint);
        if (type == 3) {
            // Only the search count row gets a numeric keyboard; both path rows accept free text.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView so the layout inflates with the chosen style.
        applyTheme();
        setContentView(R.layout.activity_setting);

        labelQj = findViewById(R.id.setting_TextView_QJ);
        labelXz = findViewById(R.id.setting_TextView_XZ);
        labelSs = findViewById(R.id.setting_TextView_SS);
        songPathText = findViewById(R.id.setting_TextView_Song_PATH2);
        lrcPathText = findViewById(R.id.setting_TextView_Lrc_PATH2);
        searchTotalText = findViewById(R.id.setting_TextView_Search_TOTAL2);
        updateCheckBox = findViewById(R.id.setting_checkBox_GX);
        sentenceCheckBox = findViewById(R.id.setting_checkBox_YJ);
        songPathLayout = findViewById(R.id.setting_LinearLayout_Song_PATH);
        lrcPathLayout = findViewById(R.id.setting_LinearLayout_Lrc_PATH);
        searchTotalLayout = findViewById(R.id.setting_LinearLayout_Search_TOTAL);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // These three calls dereference the fields above, so they must come after the lookups.
        // loadSettings runs before bindListeners so its setChecked calls do not reach the
        // write-back listeners.
        refreshTextColors();
        loadSettings();
        bindListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
