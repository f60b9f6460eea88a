/*
 * Runs HTTP work for the app: get and getWithReferer fetch a URL's body as text, and download
 * hands a file to the system download manager. Both fetch methods start a new thread per call.
 * They send fixed language, charset, keep-alive and User-Agent headers with 8-second timeouts,
 * join the body's lines without breaks and call the StringCallback on that worker thread.
 * getWithReferer differs from get only by its Referer header. download needs the application
 * context from MyApplication and reports failures as a toast.
 */
package com.calmenex.kuan.musicman.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.calmenex.kuan.musicman.callback.StringCallback;

public class HttpHelper {
    /**
     * 以GET方式，请求网络
     *
     * @param url      网络地址
     * @param callback 请求结果回调
     */
    public static void get(final String url, final StringCallback callback) {
        // 访问网络相关的操作，耗时
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null until opened, so finally only disconnects a connection that exists.
                HttpURLConnection httpConn = null;
                try {
                    // 封装一个URL对象
                    URL aURL = new URL(url);
                    // 打开到此url的新连接对象
                    httpConn = (HttpURLConnection) aURL.openConnection();
                    // 请求方式
                    httpConn.setRequestMethod("GET");
                    // 超时
                    httpConn.setConnectTimeout(8 * 1000);
                    // 8 * 1000 = 8000 ms, applied to connecting and to each read separately.
                    httpConn.setReadTimeout(8 * 1000);
                    // header
                    httpConn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
                    // This only asks the server for UTF-8; the reader below decodes with the
                    // platform default, which is UTF-8 on Android.
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("Connection", "Keep-Alive");
                    httpConn.setRequestProperty("User-Agent",
                            "Dalvik/2.1.0 (Linux; U; Android 6.0.1; MI 4LTE MIUI/8.4.26)");

                    // 接收响应消息
                    InputStream is = httpConn.getInputStream();
                    // getInputStream throws for error statuses, so those reach onError rather than
                    // this reader.
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuffer result = new StringBuffer();
                    String buffer;
                    // readLine strips line terminators, so multi-line bodies come back joined on
                    // one line.
                    while ((buffer = br.readLine()) != null) {
                        result.append(buffer);
                    }
                    // 返回结果
                    if (callback != null)
                        callback.onSuccess(result.toString());
                } catch (Exception e) {
                    // Failures such as a malformed url, a refused connection or a timeout all
                    // reach onError here.
                    if (callback != null)
                        callback.onError(e);
                } finally {
                    if (httpConn != null)
                        httpConn.disconnect();
                }
            }
        }).start();
    }

    public static void getWithReferer(final String url, final String referer, final StringCallback callback) {
        // 访问网络相关的操作，耗时
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    // 封装一个URL对象
                    URL aURL = new URL(url);
                    // 打开到此url的新连接对象
                    httpConn = (HttpURLConnection) aURL.openConnection();
                    // 请求方式
                    httpConn.setRequestMethod("GET");
                    // 超时
                    httpConn.setConnectTimeout(8 * 1000);
                    httpConn.setReadTimeout(8 * 1000);
                    // header
                    httpConn.setRequestProperty("Referer", referer);
                    httpConn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
                    httpConn.setRequestProperty("Accept-Charset", "UTF-8");
                    httpConn.setRequestProperty("Connection", "Keep-Alive");
                    httpConn.setRequestProperty("User-Agent",
                            "Dalvik/2.1.0 (Linux; U; Android 6.0.1; MI 4LTE MIUI/8.4.26)");

                    // 接收响应消息
                    InputStream is = httpConn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuffer result = new StringBuffer();
                    String buffer;
                    while ((buffer = br.readLine()) != null) {
                        result.append(buffer);
                    }
                    // 返回结果
                    if (callback != null)
                        callback.onSuccess(result.toString());
                } catch (Exception e) {
                    if (callback != null)
                        callback.onError(e);
                } finally {
                    if (httpConn != null)
                        httpConn.disconnect();
                }
            }
        }).start();
    }

    /**
     * dirType is the public directory type passed to setDestinationInExternalPublicDir. The
     * call only enqueues the download and returns at once, and the system notifies on completion.
     */
    public static void download(String url, String dirType, String fileName) {
        // getContext returns null until MyApplication.onCreate has run, and this line and the next
        // sit outside the try.
        Context context = MyApplication.getContext();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // The Request constructor throws for URIs whose scheme is not http or https, and the
            // catch below turns that into a toast.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(dirType, fileName);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The returned download id is discarded, so this code cannot query or cancel the
            // download later.
            downloadManager.enqueue(request);
        } catch (Exception e) {
            ToastUtil.showToast("出错 code:" + ErrorCodes.DOWNLOAD_ERROR + "   " + e.getMessage());
        }
    }
}
