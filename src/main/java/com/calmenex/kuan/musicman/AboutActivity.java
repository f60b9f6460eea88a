/*
 * Shows the about screen with five tappable rows. The activity is the click listener for all of
 * them: onClick maps the row's view id to an intent and launches it at the end, except for the
 * donate row, which opens a chooser dialog instead. The theme is read from the shared "Set"
 * preferences before the layout is inflated. The donate row also has a long-press dialog that
 * copies account details to the clipboard, and any menu item closes the screen.
 */
package com.calmenex.kuan.musicman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.calmenex.kuan.musicman.utils.PrefsUtil;
import com.calmenex.kuan.musicman.utils.ToastUtil;

public class AboutActivity extends Activity implements View.OnClickListener {
    /**
     * Each row is looked up once in onCreate and only used to attach listeners; clicks are told
     * apart by view id, not by these fields.
     */
    private LinearLayout kuanLayout, authorLayout, moneyLayout, mailLayout, clubLayout;

    /**
     * Picks a color style only while appTheme holds its default value; with any other appTheme no
     * style is set and the activity keeps the theme it was declared with. Example: zt = 水鸭绿 gives
     * R.style.Teal, while an unknown or missing zt falls back to myDefault.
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

    /**
     * The list has no preselected item (-1), so the first tap acts at once: it tries to open the
     * chosen app by its URI scheme and then closes the dialog.
     */
    private void showDonateDialog() {
        new AlertDialog.Builder(AboutActivity.this)
                .setTitle("捐赠")
                .setSingleChoiceItems(new String[]{"支付宝", "QQ"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // startActivity throws when no installed app handles the scheme, and
                            // the catch turns that into a toast instead of a crash.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2FYOUR_PAYMENT_CODE%3F_s%3Dweb-other")));
                            } catch (Exception e) {
                                ToastUtil.showToast("未安装支付宝或已冻结");
                            }
                        } else if (which == 1) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://forward/url?url_prefix=aHR0cHM6Ly9tcXEudGVucGF5LmNvbS92Mi9oeWJyaWQvd3d3L21vYmlsZV9xcS9wYXltZW50L2luZGV4LnNodG1sP193dj0xMDI3JmZyb209MTMmX3ZhY2Y9cXc=&version=1&src_type=web")));
                                // The clipboard copy runs only after the launch succeeded; if
                                // startActivity throws, the number is not copied.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("text", "10000001"));
                                ToastUtil.showToast("QQ号已复制！");
                            } catch (Exception e) {
                                ToastUtil.showToast("未安装QQ或已冻结");
                            }
                        }
                        // Dismisses in every branch, including after a failed launch, because a
                        // single-choice list does not close itself.
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the donate row and unknown ids, so the launch at the end is skipped and
        // only the dialog appears.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.about_ll_kuan: {//酷安
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.coolapk.com/u/100000"));
                break;
            }
            case R.id.about_ll_author: {//作者
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000001"));
                break;
            }
            case R.id.about_ll_mail: {//邮件
                intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the handlers to email-capable apps, and the
                // chooser wrapper asks the user every time instead of using a remembered default.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"author@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Most of the problems concerning MusicMan");
                intent = Intent.createChooser(intent, "Select email application.");
                break;
            }
            case R.id.about_ll_culb: {//社团
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=10000002&card_type=group&source=qrcode"));
                break;
            }
            case R.id.about_ll_money: {//捐赠
                showDonateDialog();
                break;
            }
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home-as-up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView so the inflated views pick up the chosen
        // style.
        applyTheme();
        setContentView(R.layout.activity_about);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        kuanLayout = findViewById(R.id.about_ll_kuan);
        authorLayout = findViewById(R.id.about_ll_author);
        mailLayout = findViewById(R.id.about_ll_mail);
        moneyLayout = findViewById(R.id.about_ll_money);
        clubLayout = findViewById(R.id.about_ll_culb);

        kuanLayout.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        clubLayout.setOnClickListener(this);

        // Returning true below consumes the long press, so the ordinary click that would open the
        // donate dialog does not also fire.
        moneyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(AboutActivity.this)
                        .setTitle("查看")
                        .setMessage("支付宝账号:payee@mail.example\nQQ账号:10000001")
                        .setPositiveButton("复制支付宝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("text", "payee@mail.example"));
                                ToastUtil.showToast("复制成功！");
                            }
                        }).setNegativeButton("复制QQ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", "10000001"));
                        ToastUtil.showToast("复制成功！");
                    }
                }).show();
                return true;
            }
        });
    }
}
