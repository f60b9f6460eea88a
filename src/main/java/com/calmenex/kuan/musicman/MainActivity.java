package com.calmenex.kuan.musicman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calmenex.kuan.musicman.callback.MapCallback;
import com.calmenex.kuan.musicman.utils.AppConfigLoader;

import java.util.HashMap;

/**
 * Launcher. Its options menu opens Settings and About; when the remote config says the app is
 * switched off, it sends the user to the maintenance screen instead.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigLoader.fetchAppConfig(new MapCallback() {
            @Override
            public void onSuccess(HashMap map) {
                if (!"true".equals(map.get("appIsRun")))
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, MaintenanceActivity.class));
                            finish();
                        }
                    });
            }

            @Override
            public void onError(Exception e) {
                // Without the config the app stays usable.
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "设置");
        menu.add(0, 2, 0, "关于");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, item.getItemId() == 1 ? SettingActivity.class : AboutActivity.class));
        return true;
    }
}
