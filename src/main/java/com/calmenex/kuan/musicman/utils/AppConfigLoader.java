/*
 * Fetches a remote configuration record over HTTP and turns it into a map of ten named strings.
 * fetchConfigJson runs one GET on a new thread and hands the raw body to a StringCallback.
 * fetchAppConfig supplies that callback, parses the body and forwards either a HashMap or the
 * error to its MapCallback. Every callback runs on that worker thread, so code that updates views
 * from it has to switch to the main thread.
 */
package com.calmenex.kuan.musicman.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import com.calmenex.kuan.musicman.callback.MapCallback;
import com.calmenex.kuan.musicman.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigLoader {
    public static void fetchAppConfig(final MapCallback callback) {
        fetchConfigJson(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // Every key is read with getString, which throws when a key is absent, so one
                // missing key yields onError and no partial map.
                HashMap<String, String> map = new HashMap<>();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    map.put("Versions", jsonObject.getString("Versions"));
                    map.put("ad_content", jsonObject.getString("ad_content"));
                    map.put("ad_pf", jsonObject.getString("ad_pf"));
                    map.put("ad_switch", jsonObject.getString("ad_switch"));
                    map.put("ad_title", jsonObject.getString("ad_title"));
                    map.put("ad_url", jsonObject.getString("ad_url"));
                    map.put("appIsRun", jsonObject.getString("appIsRun"));
                    map.put("notice", jsonObject.getString("notice"));
                    map.put("upDateContent", jsonObject.getString("upDateContent"));
                    map.put("upDateUrl", jsonObject.getString("upDateUrl"));

                    callback.onSuccess(map);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // Network, timeout and HTTP errors from fetchConfigJson pass through unchanged.
                callback.onError(e);
            }
        });
    }

    /**
     * A null callback is allowed: the request still runs and its result is dropped.
     */
    public static void fetchConfigJson(final StringCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The service address is the bmob.url system property, so a stand-in can serve it.
                    URL url = new URL(System.getProperty("bmob.url", "https://api.bmob.cn") + "/1/classes/KuAn/VWcX666S");
                    conn = (HttpURLConnection) url.openConnection();

                    // 请求方式
                    conn.setRequestMethod("GET");
                    // 超时
                    conn.setConnectTimeout(8000);
                    // Both limits are 8000 ms and apply separately, so a slow exchange can take
                    // longer than 8 s in all.
                    conn.setReadTimeout(8000);

                    // header
                    conn.setRequestProperty("X-Bmob-Application-Id", "YOUR_BMOB_APPLICATION_ID");
                    conn.setRequestProperty("X-Bmob-REST-API-Key", "YOUR_BMOB_REST_API_KEY");
                    conn.setRequestProperty("Content-Type", "application/json");

                    // 接收响应消息
                    InputStream is = conn.getInputStream();
                    // Error statuses never reach this reader: getInputStream throws for them and
                    // the catch below reports onError.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer response = new StringBuffer();
                    String line;
                    // readLine drops line breaks, so a multi-line body arrives as one joined line.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    if (callback != null)
                        callback.onSuccess(response.toString());
                } catch (Exception e) {
                    if (callback != null)
                        callback.onError(e);
                } finally {
                    // Runs on success and failure alike; conn stays null if the URL could not be
                    // built.
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }
}
