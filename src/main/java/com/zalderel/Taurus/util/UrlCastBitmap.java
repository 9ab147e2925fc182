package com.zalderel.Taurus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalderel.Taurus.EventBus.EventBusMag;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a share image. BITMAP holds the last one fetched (null when the fetch failed); then
 * "friends" (n = 1) or "timeline" (n = 2) is posted.
 */
public class UrlCastBitmap {

    public static Bitmap BITMAP;

    public void returnBitmap(final String url, final int n) {
        //网络请求不能在主线程
        new Thread() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream is = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    Log.e("UrlCastBitmap", "no image from " + url);
                }
                BITMAP = bitmap;
                EventBus.getDefault().post(new EventBusMag(n == 1 ? "friends" : "timeline"));
            }
        }.start();
    }
}
