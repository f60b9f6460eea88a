/*
 * An ImageView that can load its picture from a URL. setImageURL downloads and decodes the image
 * on a new thread, then posts a message to messageHandler. The handler sets the bitmap or shows a
 * failure toast on the thread the view was created on.
 */
package com.calmenex.kuan.musicman.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created with the view and bound to the creating thread's Looper, so the view must be built
     * on a thread with a Looper, normally the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes match setImageURL: 1 carries the bitmap, 2 an IOException, 3 a status other
            // than 200; other codes are ignored.
            switch (msg.what) {
                case 1: //图片下载成功
                    // decodeStream returns null for undecodable data, and that null is passed on
                    // as is.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    setImageBitmap(bitmap);
                    break;
                case 2: //网络连接失败
                    Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3: //服务器错误
                    Toast.makeText(getContext(), "服务器发生错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 从网络获取图片，并显示
     *
     * @param strUrl 图片的地址
     */
    public void setImageURL(final String strUrl) {
        // Each call starts its own thread, so with overlapping calls the image from whichever
        // finishes last is shown.
        new Thread() {
            @Override
            public void run() {
                BufferedInputStream bis = null;
                HttpURLConnection httpConn = null;
                try {
                    URL url = new URL(strUrl);
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestMethod("GET");
                    httpConn.setConnectTimeout(10 * 1000);
                    if (httpConn.getResponseCode() == 200) {
                        bis = new BufferedInputStream(httpConn.getInputStream());
                        Bitmap bitmap = BitmapFactory.decodeStream(bis);
                        Message msg = Message.obtain();
                        msg.obj = bitmap;
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                    } else {
                        messageHandler.sendEmptyMessage(3);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(2);
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        }.start();
    }
}
