/*
 * Shows a maintenance screen whose only control is a button that tries to open a group card in an
 * external messaging app through its URI scheme.
 */
package com.calmenex.kuan.musicman;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calmenex.kuan.musicman.utils.ToastUtil;

public class MaintenanceActivity extends Activity {
    private Button contactButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        contactButton = findViewById(R.id.maintenanceActivity_button);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no app handles the scheme, startActivity throws, and the catch turns that
                // into a toast so the screen stays open.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=10000002&card_type=group&source=qrcode"));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("未安装或已冻结QQ！");
                }
            }
        });
    }
}
