package com.unionpay.upomp.yidatec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an image (the image verification code) and hands it to a handler: message 1 with the
 * Bitmap, or message 2 when it could not be loaded.
 */
public class ImageCodeLoader implements Runnable {
    private final String url;
    private final Handler handler;

    public ImageCodeLoader(String url, boolean fromSdcard, Handler handler, int width, int height) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = HttpRequestTask.openConnection(url, "GET");
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        handler.obtainMessage(bitmap == null ? 2 : 1, 0, 0, bitmap).sendToTarget();
    }
}
